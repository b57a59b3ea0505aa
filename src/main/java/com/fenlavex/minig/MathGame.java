/*
 * Runs a balloon-tapping number minigame: balloons carrying values from -5 to 5 rise from below
 * the screen, and tapping them adds their values to a score until it equals a random target.
 * update is the per-frame entry point. It maps the touch into a 480x800 space, advances the fades,
 * begins the batch and draws the scene. Then it runs exactly one of three modes: the instructions
 * overlay, live play, or the game-over overlay. drawGame ends the batch only when neither overlay
 * is showing, so the overlay code keeps drawing into the same open batch and ends it itself.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class MathGame {
	public boolean active;
	/**
	 * Indices into alpha and targetAlpha. ALPHA_SPEED is in alpha units per second, so the
	 * instructions fade takes 1 s and the game-over fade takes 0.5 s.
	 */
	protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
	protected static final float ALPHA_SPEED[] = { 1f, 2f };

	/**
	 * Parallel arrays indexed by cloud, 0 to 2, all updated in drawClouds.
	 */
	private float[] cloudsY = new float[] { 600, 400, 500 };
	private float[] cloudsX = new float[] { -200, -200, -200 };
	private float[] cloudsSpeed = new float[] { 3, 5, 10 };
	private float[] cloudsSize = new float[] { .5f, .8f, 1f };
	private int score, target;
	private float spawnCD;
	private boolean instructions, gameOver;
	float delta;
	Random gen = new Random();
	/**
	 * setAlpha moves each alpha toward its targetAlpha; the other code only sets the targets.
	 */
	private float[] alpha = { 1f, 0f }, targetAlpha = { 1f, 0f };
	RenderGame game;
	SpriteBatch batch;
	AssetLoader assets;
	/**
	 * Button hit areas in the 480x800 space, shared by the instructions and game-over screens.
	 */
	Circle playCircle = new Circle(328, 211, 60);
	Circle exitCircle = new Circle(139, 211, 60);
	Array<Balloon> balloons = new Array<Balloon>();

	// Game over fields
	SkeletonRenderer renderer;
	Skeleton victorySkel;
	AnimationState victoryState;

	MathGame(RenderGame game) {
		this.game = game;
		batch = game.batch;
		assets = game.assets;
		renderer = new SkeletonRenderer();

		victorySkel = new Skeleton(assets.victPortData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(
				assets.victPortData));
	}

	/**
	 * Starts the game-over fade from 0 up to 1 and restarts the "Rain" animation looping on track
	 * 0.
	 */
	private void loadGameOver() {
		if (game.soundOn)
			assets.victoryS.play();
		if (score > 0)
			game.diamonds++;
		gameOver = true;
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 0f;
		targetAlpha[ALPHA_OVER] = 1f;
	}

	private void setNewTarget() {
		// nextInt(20) gives 0 to 19, so the target is 10 to 29.
		target = gen.nextInt(20) + 10;
	}

	/**
	 * Candidate centres lie in x 50–430 and y -300 to -100, below the screen. A spot within 190 of
	 * any balloon's centre is rejected without resetting spawnCD, which stays negative, so update
	 * retries with a new random spot on the next frame.
	 */
	private void spawnBalloon() {
		boolean free = true;
		float x = gen.nextFloat() * 380 + 50;
		float y = gen.nextFloat() * 200 - 300;
		for (Balloon b : balloons) {
			if (b.outerBound.contains(x, y)) {
				free = false;
			}
		}
		if (free) {
			spawnCD = 1;
			balloons.add(new Balloon(x, y));
		}
	}

	public void dispose() {
		active = false;
		assets.loadMath(false);
		game.disposeMiniGame();
	}

	/**
	 * A cloud past x 485 restarts at -200 with y of 400–1000, scale of 0.6–1.3 and speed of 2–22
	 * per second.
	 */
	public void drawClouds() {
		for (int i = 0; i < 3; i++) {
			cloudsX[i] += cloudsSpeed[i] * delta;
			if (cloudsX[i] > 485) {
				cloudsX[i] = -200;
				cloudsY[i] = 400 + gen.nextFloat() * 600;
				cloudsSize[i] = gen.nextFloat() * .7f + .6f;
				cloudsSpeed[i] = gen.nextFloat() * 20f + 2;
			}
			batch.draw(assets.blockCloudR, cloudsX[i], cloudsY[i],
					assets.w(assets.blockCloudR) * cloudsSize[i],
					assets.h(assets.blockCloudR) * cloudsSize[i]);
		}
	}

	public void drawGame() {
		// The background covers the whole 480x800 area, so it is drawn without blending.
		batch.disableBlending();
		batch.draw(assets.mathBk, 0, 0, 480, 800);
		batch.enableBlending();

		drawClouds();

		for (Balloon b : balloons) {
			b.draw();
		}

		// Show score
		batch.end();
		// The projection has to change between end and begin; the HUD is drawn in fixed 480x800
		// coordinates.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		batch.begin();
		batch.draw(assets.mathScoreR,
				240f - assets.w(assets.mathScoreR) / 2, 8,
				assets.w(assets.mathScoreR), assets.h(assets.mathScoreR));
		batch.draw(assets.mathTargetR,
				245f - assets.w(assets.mathTargetR) / 2, 710,
				assets.w(assets.mathTargetR), assets.h(assets.mathTargetR));

		assets.font.getData().setScale(1f);
		assets.font.draw(batch, Integer.toString(target), 0, 773,
				480, Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 0, 85,
				480, Align.center, true);

		if (!instructions && !gameOver)
			batch.end();
	}

	public void newGame(boolean instructions, boolean gameover) {
		this.instructions = instructions;
		this.gameOver = gameover;
		balloons.clear();
		setNewTarget();
		score = 0;
	}

	public void reset() {
		newGame(true, false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}

	/**
	 * Example: with delta 0.016 the game-over alpha falls 0.032 per frame, so it takes about 31
	 * frames to go from 1 to 0. When a fade down reaches its target, the instructions flag or the
	 * gameOver flag is cleared.
	 */
	public void setAlpha() {
		for (int i = 0; i < ALPHA_SPEED.length; i++) {
			if (targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				if (alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					if (i == ALPHA_INSTR) {
						assets.loadInstructions(-1);
						instructions = false;
					} else if (i == ALPHA_OVER) {
						gameOver = false;
					}
				}
			} else if (targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i])
					alpha[i] = targetAlpha[i];
			}
		}
	}

	public void update(float delta) {
		this.delta = delta;
		// Example: on a 1080x1920 screen, a touch at (540, 960) maps to (240, 400); y is flipped
		// because the input origin is at the top.
		float touchX = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		float touchY = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f
				/ Gdx.graphics.getHeight();
		boolean justTouched = Gdx.input.justTouched();

		if (Gdx.input.isKeyPressed(Keys.BACK) && game.delay < 0) {
			dispose();
			return;
		}

		setAlpha();
		Gdx.graphics.getGL20().glClearColor(0, 0, 0, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();
		drawGame();

		// Instructions
		if (instructions) {
			batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
			batch.draw(assets.blackR, 0, 0, 480, 800);
			batch.draw(assets.instructionsR, 34, 152,
					assets.w(assets.instructionsR),
					assets.h(assets.instructionsR));

			if (justTouched) {
				if (playCircle.contains(touchX, touchY)) {
					targetAlpha[ALPHA_INSTR] = 0;
				}
				if (exitCircle.contains(touchX, touchY)) {
					dispose();
					assets.loadInstructions(-1);
				}
			}
			batch.setColor(Color.WHITE);
			batch.end();
			return;
		}

		if (!gameOver) {
			spawnCD -= delta;
			if (spawnCD < 0)
				spawnBalloon();
			// Iterating backwards keeps removeIndex from skipping the next balloon. One tap pops
			// every balloon whose circle contains the touch.
			for (int i = balloons.size - 1; i >= 0; i--) {
				Balloon b = balloons.get(i);
				b.update(delta);
				if (justTouched && b.bounds.contains(touchX, touchY)) {
					if (game.soundOn)
						assets.mathS.play();
					score += b.value;
					balloons.removeIndex(i);
				}
			}

			// Only exact equality ends the round; a score that passes the target continues until
			// later taps bring it back.
			if (target == score) {
				game.coins += score;
				loadGameOver();
			}

			// drawGame already ended the batch on this path.
			return;
		} else {
			// Game over
			batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			batch.draw(assets.blackR, 0, 0, 480, 800);

			victoryState.update(delta);
			victoryState.apply(victorySkel);
			victorySkel.updateWorldTransform();
			victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
			renderer.draw(batch, victorySkel);

			assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			assets.font.getData().setScale(1.3f);
			assets.font.draw(batch, Integer.toString(score), 0,
					391, 411, Align.center, true);
			assets.font.setColor(1, 1, 1, 1);

			if (justTouched) {
				if (playCircle.contains(touchX, touchY)) {
					// gameOver stays true so the overlay fades out over the fresh round; setAlpha
					// clears it once the alpha reaches 0.
					newGame(false, true);
					targetAlpha[ALPHA_OVER] = 0;
				}
				if (exitCircle.contains(touchX, touchY)) {
					dispose();
				}
			}
		}
		batch.setColor(Color.WHITE);
		batch.end();
	}

	/**
	 * A balloon rises 200 units per second and sways ±30 around origX as deg grows by 70 per
	 * second.
	 */
	private class Balloon {
		protected static final float OUTER_RAD = 190f;
		protected static final float RAD = 62f;
		private float deg;
		Circle bounds = new Circle();
		Circle outerBound = new Circle();
		protected final float PINK[] = { 211, 95, 141 }, BLUE[] = { 55, 113,
				200 }, RED[] = { 200, 55, 55 }, YELLOW[] = { 255, 221, 85 },
				GREEN[] = { 113, 200, 55 };
		protected final float[][] COLORS = { PINK, BLUE, RED, YELLOW, GREEN };
		float origX;
		float[] color;
		int value;

		Balloon(float x, float y) {
			this.origX = x;
			bounds.set(x, y, RAD);
			outerBound.set(x, y, OUTER_RAD);
			color = COLORS[gen.nextInt(COLORS.length)];
			// nextInt(11) - 5 gives -5 to 5, and the loop rerolls 0, so each balloon changes the
			// score.
			value = gen.nextInt(11) - 5;
			while (value == 0) {
				value = gen.nextInt(11) - 5;
			}
		}

		public void draw() {
			// Channels are stored from 0 to 255 and are scaled to the 0–1 range setColor takes.
			batch.setColor(color[0] / 255, color[1] / 255, color[2] / 255, 1f);
			batch.draw(assets.mathBalloonR,
					bounds.x - assets.w(assets.mathBalloonR) / 2, bounds.y
							- assets.h(assets.mathBalloonR) / 2,
					assets.w(assets.mathBalloonR), assets.h(assets.mathBalloonR));
			batch.setColor(Color.WHITE);

			assets.font.getData().setScale(1.1f);
			assets.font.draw(batch, Integer.toString(value),
					bounds.x - 100, bounds.y + 37, 200, Align.center, true);
		}

		public void update(float delta) {
			deg += 70f * delta;
			bounds.x = origX + MathUtils.sinDeg(deg) * 30f;
			bounds.y += 200f * delta;
			// outerBound follows the balloon so the spacing test in spawnBalloon uses current
			// positions.
			outerBound.set(bounds.x, bounds.y, OUTER_RAD);
		}
	}
}
