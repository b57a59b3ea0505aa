/*
 * Implements libGDX's ApplicationListener. create() builds the preferences, the language, the
 * AssetLoader, a SpriteBatch and an 800x480 camera. It hands all of them to RenderGame and calls
 * initiate() before the first music load. Each render() counts RenderGame's delay and adTimer down
 * by the frame time, clears the screen and updates RenderGame. The hub is drawn, and BACK handled,
 * only while no minigame runs. Every frame the music is played or paused to follow soundOn.
 * pause() saves RenderGame's data.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Locale;

/**
 * The start on every platform: creates RenderGame and drives it each frame. The platform's
 * services come in through the Communicator.
 */
public class Game implements ApplicationListener {
	/**
	 * Names the preferences file; with another name the game would read none of the saved coins,
	 * gear or records.
	 */
	protected static final String PREFS = "com.fenlavex.minig";

	Communicator communicator;
	Preferences prefs;
	Language lang;
	AssetLoader assets;
	SpriteBatch batch;
	OrthographicCamera cam;
	RenderGame renderGame;

	public Game(Communicator communicator) {
		this.communicator = communicator;
	}

	@Override
	public void create() {
		prefs = Gdx.app.getPreferences(PREFS);
		lang = new Language(Locale.getDefault().getLanguage());
		assets = new AssetLoader();
		batch = new SpriteBatch();
		cam = new OrthographicCamera(800, 480);
		// Centring at 400, 240 puts the 800x480 view's lower-left corner at 0, 0.
		cam.position.set(400, 240, 0);
		cam.update();
		renderGame = new RenderGame(this, communicator, assets, prefs, batch, lang, cam);
		renderGame.initiate();
		assets.loadMusic(0);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void pause() {
		renderGame.saveData();
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		// Both timers run down every frame, minigames included; delay below 0 is what lets BACK
		// act, both here and in MiniGame.update.
		renderGame.delay -= delta;
		renderGame.adTimer -= delta;
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		renderGame.update(delta);
		if (!renderGame.miniGame) {
			renderGame.draw();
			// BACK in the hub asks before leaving; yes saves everything first.
			if (!renderGame.shop.active && renderGame.delay < 0
					&& Gdx.input.isKeyJustPressed(Keys.BACK)) {
				// The dialog comes from the platform's Communicator; no() does nothing, so the
				// player stays in the hub.
				communicator.confirm(new ConfirmInterface() {

					@Override
					public void yes() {
						renderGame.saveData();
						Gdx.app.exit();
					}

					@Override
					public void no() {

					}
				}, lang.exit);
			}
		}
		// Checked every frame, so turning sound off pauses the music within one frame; play() is
		// called only while it is not already playing.
		if (renderGame.soundOn) {
			if (!assets.music.isPlaying())
				assets.music.play();
		} else {
			assets.music.pause();
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}
}
