/*
 * Shared harness for the minigame tests. setUp points libGDX at headless files and makes every
 * SpriteBatch a mock. start then builds Game with mocked GL, audio, graphics, input, application
 * and communicator before calling create. Tests drive the game only through frame, frames, click
 * and key, which set what the mocked Input reports and then call Game.render. get and set read and
 * write private fields by reflection.
 */
package com.fenlavex.minig;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;

/**
 * Starts Game as the launcher does, on libGDX's headless files with GL, the batch, audio and input
 * mocked. The window turns with setOrientation as the desktop one does, and a click at x, y in the
 * window's own units (800x480 or 480x800) is one frame.
 */
abstract class GameTest {
	/**
	 * This path survives start, so a second start reads what the first one saved.
	 */
	File prefsFile;
	Game game;
	RenderGame rg;
	Communicator communicator;
	Input input;
	SpriteBatch batch;
	int width, height;
	/**
	 * This is the frame time Graphics reports; a test may raise it to run a long timer out in a
	 * few frames.
	 */
	float delta = 1 / 60f;
	/**
	 * Every SpriteBatch constructed while this is open is a mock, until tearDown closes it.
	 */
	private MockedConstruction<SpriteBatch> batches;

	@BeforeEach
	void setUp() throws Exception {
		GdxNativesLoader.load();
		Gdx.files = new HeadlessFiles();
		// The file is created only to get a unique name and is deleted at once, so each test
		// begins with no saved progress.
		prefsFile = File.createTempFile("minig", ".prefs");
		prefsFile.delete();
		batches = Mockito.mockConstruction(SpriteBatch.class,
				(b, context) -> when(b.getProjectionMatrix()).thenReturn(new Matrix4()));
		start();
	}

	@AfterEach
	void tearDown() {
		batches.close();
		prefsFile.delete();
	}

	/**
	 * Starts the game afresh on the same preferences file, as a restart does.
	 */
	void start() {
		width = 800;
		height = 480;
		// Each start makes fresh mocks, so verify counts do not carry over a restart.
		Gdx.gl = Gdx.gl20 = mock(GL20.class);
		Audio audio = mock(Audio.class);
		// Every load gets its own mock, so each sound and music can be verified separately.
		when(audio.newSound(any())).thenAnswer(i -> mock(Sound.class));
		when(audio.newMusic(any())).thenAnswer(i -> mock(Music.class));
		Gdx.audio = audio;
		Graphics graphics = mock(Graphics.class);
		// These answers read the fields at call time, so a setOrientation call changes what later
		// frames see.
		when(graphics.getWidth()).thenAnswer(i -> width);
		when(graphics.getHeight()).thenAnswer(i -> height);
		when(graphics.getDeltaTime()).thenAnswer(i -> delta);
		when(graphics.getGL20()).thenAnswer(i -> Gdx.gl20);
		Gdx.graphics = graphics;
		input = mock(Input.class);
		Gdx.input = input;
		Application app = mock(Application.class);
		// The Desktop type is returned so the game also reads the LEFT and RIGHT keys the tests
		// press.
		when(app.getType()).thenReturn(Application.ApplicationType.Desktop);
		when(app.getPreferences(anyString()))
				.thenReturn(new HeadlessPreferences(new FileHandle(prefsFile)));
		Gdx.app = app;
		communicator = mock(Communicator.class);
		// As on the desktop window, portrait is 480x800 and landscape is 800x480.
		doAnswer(i -> {
			boolean vertical = i.getArgument(0);
			width = vertical ? 480 : 800;
			height = vertical ? 800 : 480;
			return null;
		}).when(communicator).setOrientation(anyBoolean());
		game = new Game(communicator);
		game.create();
		rg = game.renderGame;
		batch = rg.batch;
	}

	void frame() {
		game.render();
	}

	void frames(float seconds) {
		// Renders one frame per delta step until seconds is reached, for example about 60 frames
		// for 1 second at 1/60. Because the steps are float additions, the count can be one more
		// or one fewer than expected.
		for (float t = 0; t < seconds; t += delta)
			game.render();
	}

	void click(float x, float y) {
		when(input.getX()).thenReturn((int) x);
		// Input y counts from the top, so y is flipped against the current height. For example,
		// click(328, 211) in a 480x800 window reports y 589.
		when(input.getY()).thenReturn((int) (height - y));
		when(input.justTouched()).thenReturn(true);
		when(input.isTouched()).thenReturn(true);
		// The touch lasts exactly one frame and is then released. getX and getY keep their last
		// values afterwards.
		frame();
		when(input.justTouched()).thenReturn(false);
		when(input.isTouched()).thenReturn(false);
	}

	void key(int key, boolean down) {
		// Both pressed and just-pressed follow down until the next key call. A key held across
		// several frames therefore also reads as just pressed on each of them.
		when(input.isKeyPressed(key)).thenReturn(down);
		when(input.isKeyJustPressed(key)).thenReturn(down);
	}

	/**
	 * Opens portrait g as RenderGame does once Moy's fade ends, and presses play.
	 */
	void play(int g) {
		rg.loadGame(g);
		// Games 5 and 11 open in landscape, so their play button is elsewhere. The following 1.1 s
		// pass before the test takes over.
		if (g == 5 || g == 11)
			click(503, 75);
		else
			click(328, 211);
		frames(1.1f);
	}

	static Object get(Object o, String name) throws Exception {
		Field f = field(o.getClass(), name);
		return f.get(o);
	}

	static void set(Object o, String name, Object value) throws Exception {
		field(o.getClass(), name).set(o, value);
	}

	/**
	 * Walks up the superclasses, so fields declared in MiniGame are found too. If no class up to
	 * Object has the field, the last lookup's exception is thrown.
	 */
	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null)
					throw e;
				c = c.getSuperclass();
			}
		}
	}
}
