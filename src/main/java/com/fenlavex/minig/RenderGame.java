/*
 * Runs the hub world that links a set of minigames. update() turns the touch into 800x480
 * interface units, then either forwards the frame to the one active minigame or moves the world:
 * portraits, pets, the Moy character, the touch buttons, the shop and the camera. draw() renders
 * the world through the camera, then redraws the buttons, the shop and the counters in fixed
 * 800x480 screen space. Sound, rating, diamonds, coins and gear are read from Preferences in the
 * constructor and written back by saveData(). initiate() must run before loadGame() or any
 * minigame-mode update, because the minigame fields stay null until then.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

public class RenderGame {
	BubbleGame bubbleGame;
	BlockGame blockGame;
	BeeGame beeGame;
	FruitGame fruitGame;
	SubmarineGame submarineGame;
	SimonGame simonGame;
	PongGame pongGame;
	SnakeGame snakeGame;
	MatchGame matchGame;
	BasketGame basketGame;
	
	Skeleton moonSkel, sunSkel;
	AnimationState sunState, moonState;
	FootballGame footballGame;
	Skeleton washerSkel;
	AnimationState washerState;
	
	/**
	 * Value adTimer is set to after an interstitial is requested; showInterstitial only asks for
	 * one when adTimer is below zero.
	 */
	protected static final int ADS_CD = 200;
	/**
	 * Frame index into assets.coinR, cycling 0..9 in updateCoin.
	 */
	private int coinF;
	private float coinT;
	/**
	 * coinT is reset to 0 rather than reduced by this value, so the leftover time is dropped: at
	 * 60 fps (delta about 0.0167) the frame advances every 5th frame, about every 0.083 s.
	 */
	protected static final float COIN_CD = 0.08f;
	JumpGame jumpGame;
	String name = "";
	public float delay;
	DanceGame danceGame;
	/**
	 * Matches the 23 portraits built by spawnPortraits and the cases 0..22 in loadGame.
	 */
	protected static final int GAMES_MADE = 23;
	SkiGame skiGame;
	TileGame tileGame;
	TrampolineGame trampolineGame;
	/**
	 * alpha moves toward targetAlpha in setAlpha at ALPHA_SPEED units per second per index: from 0
	 * to 1, index 0 takes about 0.67 s and index 1 about 0.33 s.
	 */
	private float[] alpha = { 0, 0 };
	private float[] targetAlpha = { 0, 0 };
	protected static final float ALPHA_SPEED[] = { 1.5f, 3 };
	Array<Portrait> portrait = new Array<Portrait>();
	private float delta;
	/**
	 * Counts toward the ad gate in showInterstitial; starts at 30 and is set to ADS_CD after each
	 * request.
	 */
	float adTimer = 30;
	Array<Pet> pet = new Array<Pet>();
	DrawGame drawGame;
	/**
	 * Scratch vector reused by updateCamera so no Vector2 is allocated each frame.
	 */
	Vector2 tmp = new Vector2();
	/**
	 * Camera target while entering a minigame, set from the portrait Moy walked into.
	 */
	Vector2 zoomTar = new Vector2();
	Falldown falldownGame;
	/**
	 * Offset of the mountain strip, moved by a quarter of each camera move in
	 * drawParallaxMountains.
	 */
	private float mountainX, mountainY;
	public boolean enteringMini;
	/**
	 * x and y hold the touch in 800x480 interface units with y pointing up, as the button circles
	 * expect.
	 */
	private float x;
	private float y;
	CopterGame copterGame;
	/**
	 * World coordinates of the touch, read only by the desktop debug print in update.
	 */
	Vector3 mouse = new Vector3();
	/**
	 * Hit areas in interface units, centred on the shop, sound and rate icons drawn in draw().
	 */
	Circle shopCirc = new Circle(750, 435, 35), soundCirc = new Circle(750,
			361, 35), rateCirc = new Circle(750, 275, 35);
	Game game;
	public boolean justTouched;
	public boolean miniGame;
	WackGame wackGame;
	SkatingGame skatingGame;
	MathGame mathGame;
	GolfGame golfGame;
	OrthographicCamera cam;
	Preferences prefs;
	Communicator communicator;
	AssetLoader assets;
	SpriteBatch batch;
	Language lang;
	public boolean soundOn, ratedApp;
	SkeletonRenderer renderer;
	public int diamonds, coins;
	Moy moy;
	Shop shop;
	/**
	 * Last camera position seen by drawParallaxMountains, used to measure how far the camera moved
	 * since the previous frame.
	 */
	private float prevCam, prevCamY;

	public RenderGame(Game game, Communicator communicator,
			AssetLoader assetLoader, Preferences prefs, SpriteBatch batch,
			Language lang, OrthographicCamera cam) {
		this.game = game;
		this.cam = cam;
		this.prefs = prefs;
		this.communicator = communicator;
		assets = assetLoader;
		this.batch = batch;
		this.lang = lang;
		renderer = new SkeletonRenderer();
		moy = new Moy(this);
		shop = new Shop(this);
		// Starting from the current camera position makes the first parallax delta zero.
		prevCam = cam.position.x;
		prevCamY = cam.position.y;

		// Preferences.getBoolean returns false for a missing key, so the missing-key case is
		// handled here to make sound default to on.
		if (!prefs.contains("soundOn")) {
			soundOn = true;
		} else {
			soundOn = prefs.getBoolean("soundOn");
		}
		moy.setGear(prefs.getInteger("gear"));

		// Portraits do not depend on saved data; pets are spawned only after diamonds is loaded,
		// because their thresholds read it.
		spawnPortraits();
		ratedApp = prefs.getBoolean("ratedApp");
		diamonds = prefs.getInteger("diamonds");
		coins = prefs.getInteger("coins");
		spawnPets();
	}

	/**
	 * Draws at fixed interface coordinates, so the batch must already hold the 800x480 screen
	 * projection, as both calls in draw() ensure.
	 */
	private void drawCoins() {
		assets.font.getData().setScale(0.8f);
		assets.font.setColor(1, 1, 1, 1);
		assets.font.draw(batch, Integer.toString(coins), 58, 470);
		assets.font.draw(batch, Integer.toString(diamonds), 58, 420);
		batch.draw(assets.coinR[coinF], 5, 430, assets.w(assets.coinR[coinF]),
				assets.h(assets.coinR[coinF]));
		batch.draw(assets.diamondR, 5, 385, assets.w(assets.diamondR) * 0.8f,
				assets.h(assets.diamondR) * 0.8f);
	}

	/**
	 * Four 1024-wide copies cover x from 0 to 4096. Because the strip moves a quarter as far as
	 * the camera, a 40-unit camera pan shifts it 10 units the same way, so on screen it slides by
	 * 30 and appears farther away than the terrain.
	 */
	private void drawParallaxMountains() {
		float dx = cam.position.x - prevCam;
		prevCam = cam.position.x;
		float dy = cam.position.y - prevCamY;
		prevCamY = cam.position.y;
		batch.draw(assets.mountainsR, mountainX, mountainY,
				assets.w(assets.mountainsR), assets.h(assets.mountainsR));
		batch.draw(assets.mountainsR, mountainX + 1024, mountainY,
				assets.w(assets.mountainsR), assets.h(assets.mountainsR));
		batch.draw(assets.mountainsR, mountainX + 1024 * 2, mountainY,
				assets.w(assets.mountainsR), assets.h(assets.mountainsR));
		batch.draw(assets.mountainsR, mountainX + (1024 * 3), mountainY,
				assets.w(assets.mountainsR), assets.h(assets.mountainsR));
		mountainX += (dx / 4);
		mountainY += (dy / 4);
	}

	private void setOrientation(boolean vertical) {
		if (vertical) {
			batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		} else {
			batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		}
		communicator.setOrientation(vertical);
	}

	/**
	 * Each check needs the pet count below its own slot and the diamonds past a threshold, so
	 * repeat calls only add newly unlocked pets and never duplicates. With 12 diamonds pets 0, 1
	 * and 2 appear; if diamonds later reach 20, the next call adds only pet 3.
	 */
	private void spawnPets() {
		if (pet.size < 1) {
			// Starting Pet
			pet.add(new Pet(this, 100, 100, 0));
		}
		if (pet.size < 2 && diamonds > 4) {
			pet.add(new Pet(this, 300, 200, 1));
		}
		if (pet.size < 3 && diamonds > 9) {
			pet.add(new Pet(this, 1000, 200, 2));
		}
		if (pet.size < 4 && diamonds > 14) {
			pet.add(new Pet(this, 2000, 500, 3));
		}
		if (pet.size < 5 && diamonds > 29) {
			pet.add(new Pet(this, 3000, 200, 4));
		}
		if (pet.size < 6 && diamonds > 49) {
			pet.add(new Pet(this, 2500, 500, 5));
		}
	}

	/**
	 * Lays out 8 + 8 + 6 + 1 = 23 portraits in rows at y 175, 500 and 800 plus one at x 3200,
	 * numbering them 0..22 so each portrait's game index matches a case in loadGame.
	 */
	private void spawnPortraits() {
		int g = 0;
		for (int i = 0; i < 8; i++) {
			portrait.add(new Portrait(this, 100 + i * 350, 175, g));
			g++;
		}
		for (int i = 0; i < 8; i++) {
			portrait.add(new Portrait(this, 275 + i * 350, 500, g));
			g++;
		}
		for (int i = 0; i < 6; i++) {
			portrait.add(new Portrait(this, 125 + i * 600, 800, g));
			g++;
		}
		portrait.add(new Portrait(this, 3200, 350, g));
		g++;
	}

	/**
	 * Only the first active game in this chain gets the frame. The chain's order differs from
	 * loadGame's numbering; this matters only if more than one game were active at once.
	 */
	private void updateActiveMiniGame() {
		if (jumpGame.active) {
			jumpGame.update(delta);
		} else if (skiGame.active) {
			skiGame.update(delta);
		} else if (basketGame.active) {
			basketGame.update(delta);
		} else if (simonGame.active) {
			simonGame.update(delta);
		} else if (pongGame.active) {
			pongGame.update(delta);
		} else if (falldownGame.active) {
			falldownGame.update(delta);
		} else if (mathGame.active) {
			mathGame.update(delta);
		} else if (wackGame.active) {
			wackGame.update(delta);
		} else if (golfGame.active) {
			golfGame.update(delta);
		} else if (skatingGame.active) {
			skatingGame.update(delta);
		} else if (submarineGame.active) {
			submarineGame.update(delta);
		} else if (bubbleGame.active) {
			bubbleGame.update(delta);
		} else if (blockGame.active) {
			blockGame.update(delta);
		} else if (danceGame.active) {
			danceGame.update(delta);
		} else if (fruitGame.active) {
			fruitGame.update(delta);
		} else if (footballGame.active) {
			footballGame.update(delta);
		} else if (beeGame.active) {
			beeGame.update(delta);
		} else if (trampolineGame.active) {
			trampolineGame.update(delta);
		} else if (copterGame.active) {
			copterGame.update(delta);
		} else if (drawGame.active) {
			drawGame.update(delta);
		} else if (snakeGame.active) {
			snakeGame.update(delta);
		} else if (tileGame.active) {
			tileGame.update(delta);
		} else if (matchGame.active) {
			matchGame.update(delta);
		}
	}

	/**
	 * While entering a minigame, zoom shrinks by 0.6 per second and the camera eases 4% per frame
	 * toward zoomTar; otherwise zoom snaps back to 1 and the camera eases 8% per frame toward Moy.
	 * Both easings depend on frame rate.
	 */
	private void updateCamera() {
		if (enteringMini) {
			cam.zoom -= delta * 0.6f;
		} else {
			if (cam.zoom < 1) {
				cam.zoom = 1;
			}
		}
		tmp.set(cam.position.x, cam.position.y);
		if (enteringMini) {
			tmp.lerp(zoomTar, 0.04f);
		} else {
			tmp.lerp(moy.pos, 0.08f);
		}
		cam.position.x = tmp.x;
		cam.position.y = tmp.y;
		// The half view is 400*zoom by 240*zoom. These bounds keep the view between x 0 and 4096
		// and between y 0 and 1024 at any zoom: at zoom 1 the max x is 3696 (3696 + 400 = 4096);
		// at zoom 0.5 it is 3896 (3896 + 200 = 4096).
		if (cam.position.x < 400 * cam.zoom) {
			cam.position.x = 400 * cam.zoom;
		} else if (cam.position.x > 400 - 400 * cam.zoom + (4800 - 1104)) {
			cam.position.x = 400 - 400 * cam.zoom + (4800 - 1104);
		}
		if (cam.position.y < 240 * cam.zoom) {
			cam.position.y = 240 * cam.zoom;
		} else if (cam.position.y > 240 - 240 * cam.zoom + (1024 - 240)) {
			cam.position.y = 240 - 240 * cam.zoom + (1024 - 240);
		}

		cam.update();
	}

	/**
	 * Advances the spinning coin drawn by drawCoins.
	 */
	private void updateCoin() {
		coinT += delta;
		if (coinT > COIN_CD) {
			coinT = 0;
			coinF++;
			if (coinF > 9) {
				coinF = 0;
			}
		}
	}

	/**
	 * Returns to the world. It switches the music back from track 1 chosen by loadGame, and adds
	 * any pets unlocked by diamonds earned in the game. Clearing enteringMini lets updateCamera
	 * restore zoom 1, and the landscape projection is restored. The interstitial still respects
	 * the adTimer gate.
	 */
	public void disposeMiniGame() {
		delay = 0.5f;
		assets.loadMusic(0);
		spawnPets();
		enteringMini = false;
		miniGame = false;
		setOrientation(false);
		moy.leftMiniGame();
		showInterstitial();
	}

	public void draw() {
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		batch.begin();
		// A shop of size 1 covers the screen, so the world is skipped and only the shop and
		// counters are drawn.
		if (shop.active && shop.size == 1) {
			shop.draw();
			drawCoins();
			batch.end();
			return;
		}
		batch.end();
		batch.begin();
		batch.setProjectionMatrix(cam.combined);
		// The sky is drawn with blending off, and blending is restored before the transparent
		// layers.
		batch.disableBlending();
		batch.draw(assets.skyR, 0, 0, assets.w(assets.skyR),
				assets.h(assets.skyR));
		batch.draw(assets.skyR, 1024, 0, assets.w(assets.skyR),
				assets.h(assets.skyR));
		batch.draw(assets.skyR, 1024 * 2, 0, assets.w(assets.skyR),
				assets.h(assets.skyR));
		batch.draw(assets.skyR, 1024 * 3, 0, assets.w(assets.skyR),
				assets.h(assets.skyR));
		batch.enableBlending();
		drawParallaxMountains();
		batch.draw(assets.worldR[0], 0, 42, assets.w(assets.worldR[0]),
				assets.h(assets.worldR[0]));
		batch.draw(assets.worldR[1], 1024, 30, assets.w(assets.worldR[1]),
				assets.h(assets.worldR[1]));
		batch.draw(assets.worldR[2], 1024 * 2, 33,
				assets.w(assets.worldR[2]), assets.h(assets.worldR[2]));
		batch.draw(assets.worldR[3], 1024 * 3, 59,
				assets.w(assets.worldR[3]), assets.h(assets.worldR[3]));
		batch.draw(assets.petHouseR, 2800, 90,
				assets.w(assets.petHouseR),
				assets.h(assets.petHouseR));
		batch.draw(assets.groundR, 0, -15, 1024, 128);
		batch.draw(assets.groundR, 1024, -15, 1024, 128);
		batch.draw(assets.groundR, 1024 * 2, -15, 1024, 128);
		batch.draw(assets.groundR, 1024 * 3, -15, 1024, 128);
		for (Portrait p : portrait) {
			p.draw();
		}
		// Sleeping pets are drawn before Moy and awake pets after, so Moy appears in front of
		// sleeping pets and behind awake ones.
		for (Pet p : pet) {
			if (p.sleeping) {
				p.draw();
			}
		}
		moy.draw();
		for (Pet p : pet) {
			if (p.sleeping) {
			} else {
				p.draw();
			}
		}

		// The projection matrix is changed between end() and begin(), because begin() is what
		// applies it to drawing.
		batch.end();
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		batch.begin();
		// The batch tint persists, so it is set back to opaque before the icons.
		batch.setColor(1, 1, 1, 0.5f);
		batch.draw(assets.button_leftR, 5, 3,
				assets.w(assets.button_leftR) * 0.9f,
				assets.h(assets.button_leftR) * 0.9f);
		batch.draw(assets.button_rightR, 155, 3,
				assets.w(assets.button_rightR) * 0.9f,
				assets.h(assets.button_rightR) * 0.9f);
		batch.draw(assets.button_upR, 665, 3,
				assets.w(assets.button_upR) * 0.9f,
				assets.h(assets.button_upR) * 0.9f);
		batch.setColor(1, 1, 1, 1);
		batch.draw(assets.icon_shopR, 720, 410,
				assets.w(assets.icon_shopR),
				assets.h(assets.icon_shopR));
		if (soundOn) {
			batch.draw(assets.soundOnR, 725, 336,
					assets.w(assets.soundOnR),
					assets.h(assets.soundOnR));
		} else {
			batch.draw(assets.soundOffR, 725, 336, assets
					.w(assets.soundOffR), assets.h(assets.soundOffR));
		}
		// The rate icon disappears once rated; update also ignores rateCirc in that case.
		if (!ratedApp) {
			batch.draw(assets.icon_rateR, 724, 248,
					assets.w(assets.icon_rateR),
					assets.h(assets.icon_rateR));
		}
		if (shop.active) {
			shop.draw();
		}
		drawCoins();
		batch.end();
	}

	/**
	 * Creates all 23 minigame objects; updateActiveMiniGame and loadGame dereference them without
	 * null checks.
	 */
	public void initiate() {
		jumpGame = new JumpGame(this);
		skiGame = new SkiGame(this);
		basketGame = new BasketGame(this);
		footballGame = new FootballGame(this);
		simonGame = new SimonGame(this);
		pongGame = new PongGame(this);
		falldownGame = new Falldown(this);
		mathGame = new MathGame(this);
		wackGame = new WackGame(this);
		golfGame = new GolfGame(this);
		skatingGame = new SkatingGame(this);
		submarineGame = new SubmarineGame(this);
		fruitGame = new FruitGame(this);
		beeGame = new BeeGame(this);
		danceGame = new DanceGame(this);
		bubbleGame = new BubbleGame(this);
		blockGame = new BlockGame(this);
		trampolineGame = new TrampolineGame(this);
		tileGame = new TileGame(this);
		copterGame = new CopterGame(this);
		drawGame = new DrawGame(this);
		snakeGame = new SnakeGame(this);
		matchGame = new MatchGame(this);
	}

	/**
	 * Sets miniGame first, so the next update routes to updateActiveMiniGame. Pong (5) and
	 * submarine (11) run in landscape; every other case uses portrait. For a g outside 0..22 no
	 * game becomes active, so the frames pass with nothing updated.
	 */
	public void loadGame(int g) {
		assets.loadInstructions(g);
		miniGame = true;
		assets.loadMusic(1);
		switch (g) {
		case 0:
			// Jump
			assets.loadJumpGame(true);
			setOrientation(true);
			jumpGame.reset();
			jumpGame.active = true;
			break;
		case 1:
			assets.loadSkiGame(true);
			setOrientation(true);
			skiGame.reset();
			skiGame.active = true;
			break;
		case 2:
			// Basketball
			assets.loadBasket(true);
			setOrientation(true);
			basketGame.reset();
			basketGame.active = true;
			break;
		case 3:
			assets.loadFootballGame(true);
			setOrientation(true);
			footballGame.reset();
			footballGame.active = true;
			break;
		case 4:
			assets.loadSimon(true);
			setOrientation(true);
			simonGame.reset();
			simonGame.active = true;
			break;
		case 5:
			assets.loadPong(true);
			setOrientation(false);
			pongGame.reset();
			pongGame.active = true;
			break;
		case 6:
			assets.loadFalldown(true);
			setOrientation(true);
			falldownGame.reset();
			falldownGame.active = true;
			break;
		case 7:
			assets.loadMath(true);
			setOrientation(true);
			mathGame.reset();
			mathGame.active = true;
			break;
		case 8:
			assets.loadWackGame(true);
			setOrientation(true);
			wackGame.reset();
			wackGame.active = true;
			break;
		case 9:
			assets.loadGolfGame(true);
			setOrientation(true);
			golfGame.reset();
			golfGame.active = true;
			break;
		case 10:
			assets.loadSkatingGame(true);
			setOrientation(true);
			skatingGame.reset();
			skatingGame.active = true;
			break;
		case 11:
			assets.loadSubmarine(true);
			setOrientation(false);
			submarineGame.reset();
			submarineGame.active = true;
			break;
		case 12:
			assets.loadFruitGame(true);
			setOrientation(true);
			fruitGame.reset();
			fruitGame.active = true;
			break;
		case 13:
			assets.loadBeeGame(true);
			setOrientation(true);
			beeGame.reset();
			beeGame.active = true;
			break;
		case 14:
			assets.loadBubble(true);
			setOrientation(true);
			bubbleGame.reset();
			bubbleGame.active = true;
			break;
		case 15:
			assets.loadBlockGame(true);
			setOrientation(true);
			blockGame.reset();
			blockGame.active = true;
			break;
		case 16:
			assets.loadDanceGame(true);
			setOrientation(true);
			danceGame.reset();
			danceGame.active = true;
			break;
		case 17:
			assets.loadTrampolineGame(true);
			setOrientation(true);
			trampolineGame.reset();
			trampolineGame.active = true;
			break;
		case 18:
			assets.loadTileGame(true);
			setOrientation(true);
			tileGame.reset();
			tileGame.active = true;
			break;
		case 19:
			assets.loadCopterGame(true);
			setOrientation(true);
			copterGame.reset();
			copterGame.active = true;
			break;
		case 20:
			assets.loadDrawGame(true);
			setOrientation(true);
			drawGame.reset();
			drawGame.active = true;
			break;
		case 21:
			assets.loadSnakeGame(true);
			setOrientation(true);
			snakeGame.reset();
			snakeGame.active = true;
			break;
		case 22:
			assets.loadMatchGame(true);
			setOrientation(true);
			matchGame.reset();
			matchGame.active = true;
			break;
		}
	}

	/**
	 * The shop saves its own state first; flush() writes everything at once. ratedApp is not
	 * written here because the rate dialog stores it the moment the user agrees.
	 */
	public void saveData() {
		shop.saveData();
		prefs.putInteger("diamonds", diamonds);
		prefs.putInteger("coins", coins);
		prefs.putInteger("gear", moy.gear);
		prefs.putBoolean("soundOn", soundOn);
		prefs.flush();
	}

	/**
	 * Clamps at the target, so a large delta never overshoots: alpha 0.9 heading to 1 at speed 3
	 * with delta 0.1 would reach 1.2 and is set to 1.
	 */
	public void setAlpha() {
		for (int i = 0; i < alpha.length; i++) {
			if (targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				if (alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
				}
			} else if (targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
				}
			}
		}
	}

	public void showInterstitial() {
		if (adTimer < 0) {
			communicator.showInterstitial();
			adTimer = ADS_CD;
		}
	}

	/**
	 * Touch x uses integer arithmetic, so it is truncated to whole interface units: on a 1600-wide
	 * screen a touch at pixel 1001 becomes 500. y uses float arithmetic and is flipped so 0 is the
	 * bottom.
	 */
	public void update(float delta) {
		this.delta = delta;
		x = Gdx.input.getX() * 800 / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f
				/ Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		if (miniGame) {
			updateActiveMiniGame();
		} else {
			mouse.set(x, Gdx.graphics.getHeight() - y, 0);
			cam.unproject(mouse);

			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				if (justTouched) {
					System.out.println("UI x: " + x + " y: " + y
							+ "\nMouse x: " + mouse.x + " y: " + mouse.y);
				}
			}
			updateCoin();
			if (!shop.active) {
				for (Portrait p : portrait) {
					p.update(delta);

					// Entry needs Moy standing inside the portrait and enough diamonds for that
					// game. The enteringMini test stops the entry from firing again on each frame
					// while the zoom-in plays.
					if (p.bounds.contains(moy.pos)) {
						if (diamonds >= Portrait.DIAMONDS_NEEDED[p.game]
								&& !enteringMini) {
							moy.enterMiniGame(p.game);
							zoomTar.set(p.pos.x + 80, p.pos.y + 94);
						}
					}
				}
				for (Pet p : pet) {
					p.update(delta);
				}
				moy.update(delta);
				if (justTouched) {
					// Every world touch first tries the ad gate, then checks the buttons in the
					// order shop, sound, rate, so only one of them acts per touch.
					showInterstitial();
					if (shopCirc.contains(x, y)) {
						shop.loadShop();
					} else if (soundCirc.contains(x, y)) {
						soundOn = !soundOn;
					} else if (rateCirc.contains(x, y) && !ratedApp) {
						communicator.confirm(new ConfirmInterface() {

							// Stores the rating at once, so the icon and hit area stay disabled
							// even if saveData is never called, then opens the store listing.
							@Override
							public void yes() {
								ratedApp = true;
								prefs.putBoolean("ratedApp", true);
								prefs.flush();
								communicator
										.openURL("market://details?id=com.fenlavex.minig.android");
							}

							@Override
							public void no() {

							}
						}, lang.rate_game);
					}

				}
				// The camera only follows Moy while the shop is closed; with the shop open, only
				// the shop updates.
				updateCamera();
			} else {
				shop.update(delta);
			}
		}
	}
}
