/*
 * Builds the long-lived assets in the constructor. It opens one texture atlas and looks up each
 * named region in it, creates the sound effects and the default font, and reads the two victory
 * skeletons with a SkeletonJson bound to that same atlas. Larger textures are handled on demand
 * instead: each minigame's loadX(boolean) passes its background field through background(),
 * loadInstructions swaps the single instructions image, and loadMusic swaps the single music
 * stream. The minigames read these package-private fields directly through their assets reference.
 * Textures are created here, so the constructor has to run on the thread that owns the OpenGL
 * context.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads the shared atlas, sounds, font and skeletons once. Each minigame's background, the
 * instructions and the music are loaded only while they are needed.
 */
public class AssetLoader {
	/**
	 * Track names indexed by loadMusic's argument; each name becomes data/music/<name>.wav.
	 */
	protected static final String[] MUSIC = { "hub", "minigame" };

	/**
	 * Every region below, and the skeleton attachments read in the constructor, point into this
	 * atlas's pages, so it has to outlive them all.
	 */
	TextureAtlas atlas;
	/**
	 * Each is looked up once, by the name spelled in the constructor. findRegion gives null for a
	 * name the atlas lacks, and that shows up only when the region is drawn or measured.
	 * instructionsR is the exception: loadInstructions sets and clears it.
	 */
	TextureRegion blackR, blockCloudR, button_leftR, button_rightR, button_upR, capR, cap_propR,
			car_cloudR, diamondR, farmHatR, farmHat_propR, groundR, haloR, icon_rateR, icon_shopR,
			instructionsR, jumpScoreR, lifeR, mathBalloonR, mathScoreR, mathTargetR, mountainsR,
			muzzleFireR, petHouseR, pong_ballR, pong_enemyR, pong_paddleR, portrait_closedR,
			portrait_frameR, portrait_lockR, portrait_propR, potR, pot_propR, recordR, rugR,
			saucerR, skiCabinR, skiCoinR, skiMoyR, skiTreeR, skyR, snakeAppleR, snakeBodyR,
			snakeHeadR, soundOffR, soundOnR, steam_hatR, steam_propR, submarineEnemyR,
			submarineExplosionR, submarineMissileR, submarinePlayerR, submarineShotR, wackEvilR,
			wackGoodR, wackHammerR, wackOverlayR, witch_broomR, witch_hatR, shopTileR, shopCloseR,
			shopOwnedR, jumpPlatformR, basketBallR, basketHoopR, footballR, simonPadR,
			falldownBallR, falldownRowR, golfBallR, golfHoleR, skateboardR, skatingObstacleR,
			fruitR, fruitBasketR, beeR, beePillarR, bubbleR, blockR, danceArrowR, danceButtonR,
			trampolineR, copterR, copterBlockR, drawDotR, drawLineR, matchCardR;
	/**
	 * The array lengths fix how many indexed regions regions() fetches: coinR takes coin at
	 * indices 0 to 9, and iconGameR takes one per game, as counted by RenderGame.GAMES_MADE.
	 */
	TextureRegion[] coinR = new TextureRegion[10], worldR = new TextureRegion[4],
			moyR = new TextureRegion[4], wingR = new TextureRegion[4], vikingR = new TextureRegion[4],
			iconGameR = new TextureRegion[RenderGame.GAMES_MADE], submarineFishR = new TextureRegion[2];
	/**
	 * Row i holds indices 0 to 4 of the region named pet followed by i, for i from 0 to 5.
	 */
	TextureRegion[][] petTexture = new TextureRegion[6][5];
	/**
	 * Each is null until the matching loadX(true) call, and null again after loadX(false).
	 */
	Texture mathBk, pongBk, skiBk, snakeBk, submarineBk, wackBk, jumpBk, basketBk, footballBk,
			simonBk, falldownBk, golfBk, skatingBk, fruitBk, beeBk, bubbleBk, blockBk, danceBk,
			trampolineBk, tileBk, copterBk, drawBk, matchBk;
	/**
	 * Disposed only through loadInstructions; instructionsR wraps it.
	 */
	private Texture instructions;

	Sound boat_collision, coinS, flapS, jumpS, mathS, missileS, pongS, portalS, snake_biteS,
			submarineExplosionS, victoryS;
	/**
	 * Filled in the constructor as prop0 to prop2 and wack0 to wack1.
	 */
	Sound[] propS = new Sound[3], wackS = new Sound[2];
	Music music;
	/**
	 * The MUSIC index now held in music; -1 means nothing is loaded, so the first loadMusic call
	 * always loads.
	 */
	private int musicLoaded = -1;

	BitmapFont font;
	SkeletonData victPortData, victLandData;

	public AssetLoader() {
		atlas = new TextureAtlas(Gdx.files.internal("data/minig.atlas"));
		blackR = region("black");
		blockCloudR = region("blockCloud");
		button_leftR = region("button_left");
		button_rightR = region("button_right");
		button_upR = region("button_up");
		capR = region("cap");
		cap_propR = region("cap_prop");
		car_cloudR = region("car_cloud");
		diamondR = region("diamond");
		farmHatR = region("farmHat");
		farmHat_propR = region("farmHat_prop");
		groundR = region("ground");
		haloR = region("halo");
		icon_rateR = region("icon_rate");
		icon_shopR = region("icon_shop");
		jumpScoreR = region("jumpScore");
		lifeR = region("life");
		mathBalloonR = region("mathBalloon");
		mathScoreR = region("mathScore");
		mathTargetR = region("mathTarget");
		mountainsR = region("mountains");
		muzzleFireR = region("muzzleFire");
		petHouseR = region("petHouse");
		pong_ballR = region("pong_ball");
		pong_enemyR = region("pong_enemy");
		pong_paddleR = region("pong_paddle");
		portrait_closedR = region("portrait_closed");
		portrait_frameR = region("portrait_frame");
		portrait_lockR = region("portrait_lock");
		portrait_propR = region("portrait_prop");
		potR = region("pot");
		pot_propR = region("pot_prop");
		recordR = region("record");
		rugR = region("rug");
		saucerR = region("saucer");
		skiCabinR = region("skiCabin");
		skiCoinR = region("skiCoin");
		skiMoyR = region("skiMoy");
		skiTreeR = region("skiTree");
		skyR = region("sky");
		snakeAppleR = region("snakeApple");
		snakeBodyR = region("snakeBody");
		// SnakeGame flips the head in place, so it gets a region of its own.
		snakeHeadR = new TextureRegion(region("snakeHead"));
		soundOffR = region("soundOff");
		soundOnR = region("soundOn");
		steam_hatR = region("steam_hat");
		steam_propR = region("steam_prop");
		submarineEnemyR = region("submarineEnemy");
		submarineExplosionR = region("submarineExplosion");
		submarineMissileR = region("submarineMissile");
		submarinePlayerR = region("submarinePlayer");
		submarineShotR = region("submarineShot");
		wackEvilR = region("wackEvil");
		wackGoodR = region("wackGood");
		wackHammerR = region("wackHammer");
		wackOverlayR = region("wackOverlay");
		witch_broomR = region("witch_broom");
		witch_hatR = region("witch_hat");
		shopTileR = region("shopTile");
		shopCloseR = region("shopClose");
		shopOwnedR = region("shopOwned");
		jumpPlatformR = region("jumpPlatform");
		basketBallR = region("basketBall");
		basketHoopR = region("basketHoop");
		footballR = region("football");
		simonPadR = region("simonPad");
		falldownBallR = region("falldownBall");
		falldownRowR = region("falldownRow");
		golfBallR = region("golfBall");
		golfHoleR = region("golfHole");
		skateboardR = region("skateboard");
		skatingObstacleR = region("skatingObstacle");
		fruitR = region("fruit");
		fruitBasketR = region("fruitBasket");
		beeR = region("bee");
		beePillarR = region("beePillar");
		bubbleR = region("bubble");
		blockR = region("block");
		danceArrowR = region("danceArrow");
		danceButtonR = region("danceButton");
		trampolineR = region("trampoline");
		copterR = region("copter");
		copterBlockR = region("copterBlock");
		drawDotR = region("drawDot");
		drawLineR = region("drawLine");
		matchCardR = region("matchCard");
		regions(coinR, "coin");
		regions(worldR, "world");
		regions(moyR, "moy");
		regions(wingR, "wing");
		regions(vikingR, "viking");
		regions(iconGameR, "iconGame");
		regions(submarineFishR, "submarineFish");
		// Fills pet0 to pet5, five indexed frames each.
		for (int i = 0; i < petTexture.length; i++) {
			regions(petTexture[i], "pet" + i);
		}

		boat_collision = sound("boat_collision");
		coinS = sound("coin");
		flapS = sound("flap");
		jumpS = sound("jump");
		mathS = sound("math");
		missileS = sound("missile");
		pongS = sound("pong");
		portalS = sound("portal");
		snake_biteS = sound("snake_bite");
		submarineExplosionS = sound("submarineExplosion");
		victoryS = sound("victory");
		for (int i = 0; i < propS.length; i++) {
			propS[i] = sound("prop" + i);
		}
		for (int i = 0; i < wackS.length; i++) {
			wackS[i] = sound("wack" + i);
		}

		// The library's default font. Every screen shares it, which is why DrawGame sets its scale
		// and colour before drawing with it.
		font = new BitmapFont();
		// Bound to the atlas, so the skeletons' attachments resolve to its regions rather than to
		// separate textures.
		SkeletonJson json = new SkeletonJson(atlas);
		victPortData = json.readSkeletonData(Gdx.files.internal("data/victory_port.json"));
		victLandData = json.readSkeletonData(Gdx.files.internal("data/victory_land.json"));
	}

	/**
	 * A background is released before it is loaded again, so entering a game twice keeps one
	 * texture.
	 */
	private Texture background(Texture old, String name, boolean load) {
		if (old != null) {
			old.dispose();
		}
		// Returning null on false lets the caller's assignment drop the disposed texture in the
		// same step; e.g. loadJumpGame(false) leaves jumpBk null.
		if (load) {
			return new Texture(Gdx.files.internal("data/backgrounds/" + name + ".png"));
		}
		return null;
	}

	private TextureRegion region(String name) {
		return atlas.findRegion(name);
	}

	/**
	 * Fills every slot of r, from 0 to r.length - 1, with the atlas region named name at that
	 * index; a slot with no such region stays null.
	 */
	private void regions(TextureRegion[] r, String name) {
		for (int i = 0; i < r.length; i++) {
			r[i] = atlas.findRegion(name, i);
		}
	}

	/**
	 * Each call creates a new Sound from data/sounds/<name>.wav; the constructor calls it once per
	 * effect.
	 */
	private Sound sound(String name) {
		return Gdx.audio.newSound(Gdx.files.internal("data/sounds/" + name + ".wav"));
	}

	/**
	 * Region height and width in pixels, as floats, so draw calls can use the atlas size as the
	 * drawing size.
	 */
	public float h(TextureRegion r) {
		return r.getRegionHeight();
	}

	public float w(TextureRegion r) {
		return r.getRegionWidth();
	}

	/**
	 * g is the portrait index; -1 releases the image.
	 */
	public void loadInstructions(int g) {
		// The old image is released first even when the same index is asked for again, so at most
		// one instructions texture exists at a time.
		if (instructions != null) {
			instructions.dispose();
			instructions = null;
			instructionsR = null;
		}
		// e.g. loadInstructions(3) reads data/instructions/3.png and wraps the whole texture in
		// instructionsR.
		if (g >= 0) {
			instructions = new Texture(Gdx.files.internal("data/instructions/" + g + ".png"));
			instructionsR = new TextureRegion(instructions);
		}
	}

	/**
	 * 0 is the hub's track, 1 the minigames'. Game plays it while the sound is on.
	 */
	public void loadMusic(int track) {
		// Asking for the track already loaded keeps the current stream instead of creating a new
		// one.
		if (track == musicLoaded) {
			return;
		}
		// The previous stream is disposed before the new one replaces it; track must be 0 or 1 to
		// index MUSIC.
		if (music != null) {
			music.dispose();
		}
		music = Gdx.audio.newMusic(Gdx.files.internal("data/music/" + MUSIC[track] + ".wav"));
		music.setLooping(true);
		musicLoaded = track;
	}

	/**
	 * Every loadX below follows one pattern: loadX(true) releases any old background and reads
	 * data/backgrounds/<name>.png, while loadX(false) releases it and leaves the field null.
	 */
	public void loadJumpGame(boolean load) {
		jumpBk = background(jumpBk, "jump", load);
	}

	public void loadSkiGame(boolean load) {
		skiBk = background(skiBk, "ski", load);
	}

	public void loadBasket(boolean load) {
		basketBk = background(basketBk, "basket", load);
	}

	public void loadFootballGame(boolean load) {
		footballBk = background(footballBk, "football", load);
	}

	public void loadSimon(boolean load) {
		simonBk = background(simonBk, "simon", load);
	}

	public void loadPong(boolean load) {
		pongBk = background(pongBk, "pong", load);
	}

	public void loadFalldown(boolean load) {
		falldownBk = background(falldownBk, "falldown", load);
	}

	public void loadMath(boolean load) {
		mathBk = background(mathBk, "math", load);
	}

	public void loadWackGame(boolean load) {
		wackBk = background(wackBk, "wack", load);
	}

	public void loadGolfGame(boolean load) {
		golfBk = background(golfBk, "golf", load);
	}

	public void loadSkatingGame(boolean load) {
		skatingBk = background(skatingBk, "skating", load);
	}

	public void loadSubmarine(boolean load) {
		submarineBk = background(submarineBk, "submarine", load);
	}

	public void loadFruitGame(boolean load) {
		fruitBk = background(fruitBk, "fruit", load);
	}

	public void loadBeeGame(boolean load) {
		beeBk = background(beeBk, "bee", load);
	}

	public void loadBubble(boolean load) {
		bubbleBk = background(bubbleBk, "bubble", load);
	}

	public void loadBlockGame(boolean load) {
		blockBk = background(blockBk, "block", load);
	}

	public void loadDanceGame(boolean load) {
		danceBk = background(danceBk, "dance", load);
	}

	public void loadTrampolineGame(boolean load) {
		trampolineBk = background(trampolineBk, "trampoline", load);
	}

	public void loadTileGame(boolean load) {
		tileBk = background(tileBk, "tile", load);
	}

	public void loadCopterGame(boolean load) {
		copterBk = background(copterBk, "copter", load);
	}

	public void loadDrawGame(boolean load) {
		drawBk = background(drawBk, "draw", load);
	}

	public void loadSnakeGame(boolean load) {
		snakeBk = background(snakeBk, "snake", load);
	}

	public void loadMatchGame(boolean load) {
		matchBk = background(matchBk, "match", load);
	}
}
