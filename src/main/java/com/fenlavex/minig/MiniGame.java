/*
 * update() runs the frame loop for every portrait minigame. It maps the touch into the 480x800
 * virtual screen and leaves on BACK once game.delay is below 0. It fades the two overlays with
 * setAlpha() and draws the background, the game's objects and the header. Then it handles the
 * instructions overlay or the game-over overlay, or else calls the subclass's play(). Subclasses
 * supply the five abstract methods and use the helpers for points, lives, time, steering and
 * scrolling. newGame() zeroes score and lives before start(), so games with lives set them in
 * start(). dispose() saves the record, unloads the game's assets and hands control back to
 * RenderGame.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

/**
 * What the portrait minigames share, done the way SkiGame, SnakeGame and WackGame each do it:
 * the instructions and game-over overlays, the record and score header and the lives. A game adds
 * its own state in start(), its play step in play() and its drawing in drawPlay().
 */
public abstract class MiniGame {

	/**
	 * Indexes into alpha and targetAlpha; ALPHA_SPEED gives their fade per second, so instructions
	 * fade in 1 s and game over in 0.5 s.
	 */
	protected static final int ALPHA_INSTR = 0;
	protected static final int ALPHA_OVER = 1;
	protected static final float[] ALPHA_SPEED = {1,2};

	public boolean active;
	protected boolean instructions;
	protected boolean gameOver;
	/**
	 * The overlays' current opacity; setAlpha moves each toward its targetAlpha.
	 */
	private float[] alpha = {1,0};
	private float[] targetAlpha = {1,0};
	/**
	 * The touch in the 480x800 virtual screen with y up, read at the start of every update.
	 */
	protected float x, y;
	protected boolean justTouched;
	protected float delta;
	protected int score, record, lives;
	/**
	 * Seconds left in the timed games.
	 */
	protected float time;
	private String name;
	/**
	 * The play and exit buttons of both overlays, in virtual-screen coordinates.
	 */
	Circle playCircle = new Circle(328,211,60);
	Circle exitCircle = new Circle(139,211,60);
	Random gen = new Random();

	Skeleton victorySkel;
	AnimationState victoryState;
	SkeletonRenderer renderer;

	RenderGame game;
	SpriteBatch batch;
	AssetLoader assets;

	/**
	 * name keys the record in the preferences as name_record.
	 */
	MiniGame(RenderGame game, String name){
		this.game = game;
		this.name = name;
		batch = game.batch;
		assets = game.assets;
		renderer = new SkeletonRenderer();
		// Preferences return 0 for a key never stored, so a first game starts with a record of 0.
		record = game.prefs.getInteger(name + "_record");
		victorySkel = new Skeleton(assets.victPortData);
		// The victory animation is placed at the screen centre.
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(assets.victPortData));
	}

	protected abstract Texture background();

	/**
	 * Draws the game's own objects over its background.
	 */
	protected abstract void drawPlay();

	/**
	 * Calls the game's own load in AssetLoader.
	 */
	protected abstract void load(boolean load);

	/**
	 * One step of play, run only while neither overlay shows.
	 */
	protected abstract void play();

	/**
	 * Sets the game's own state for a new game.
	 */
	protected abstract void start();

	/**
	 * Points always raise the score and the coins together.
	 */
	protected void addPoints(int points){
		score += points;
		game.coins += points;
	}

	/**
	 * Counts time down; at 0 the game ends.
	 */
	protected void countDown(){
		time -= delta;
		if(time <= 0){
			// Clamped so drawTime never shows a negative count; repeat calls are harmless, since
			// loadGameOver guards itself.
			time = 0;
			loadGameOver();
		}
	}

	protected void drawTime(){
		assets.font.getData().setScale(1.2f);
		// Rounded up, so 0.3 s left still shows 1.
		assets.font.draw(batch, Integer.toString((int)Math.ceil(time)), 0, 700, 480, Align.center, true);
	}

	/**
	 * An x that follows the touch, and LEFT/RIGHT on Desktop, kept half a width from the sides.
	 */
	protected float follow(float current, float half, float speed){
		// A touch sets the position outright; the keys then move it speed*delta a step.
		if(Gdx.input.isTouched()) current = x;
		if(Gdx.app.getType() == ApplicationType.Desktop){
			if(Gdx.input.isKeyPressed(Keys.LEFT)) current -= speed*delta;
			else if(Gdx.input.isKeyPressed(Keys.RIGHT)) current += speed*delta;
		}
		// With half 50 the result stays in 50 to 430.
		return Math.max(half, Math.min(480 - half, current));
	}

	/**
	 * Ends the game once, however many end conditions meet in one step.
	 */
	protected void loadGameOver(){
		// Several end conditions in one step, such as two lost lives, give one sound and one
		// diamond.
		if(gameOver) return;
		sound(assets.victoryS);
		// One diamond for any game that scored at all.
		if(score>0) game.diamonds++;
		gameOver = true;
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		// The game-over overlay fades in from nothing.
		alpha[ALPHA_OVER] = 0;
		targetAlpha[ALPHA_OVER] = 1;
	}

	/**
	 * Costs one life; the last one ends the game.
	 */
	protected void loseLife(){
		lives--;
		sound(assets.boat_collision);
		// At or below 0, so a second hit in the same step still ends the game only once.
		if(lives <= 0) loadGameOver();
	}

	/**
	 * The record is stored only here, while it is raised every game-over frame.
	 */
	public void dispose(){
		// The record is written only here, so a raised record is kept only if the game is left
		// through dispose.
		game.prefs.putInteger(name + "_record", record);
		active = false;
		load(false);
		game.disposeMiniGame();
	}

	private void drawGame(){
		batch.disableBlending();
		// The background is drawn with blending off, since it covers the whole screen.
		batch.draw(background(),0,0,480,800);
		batch.enableBlending();

		drawPlay();

		batch.draw(assets.recordR, 22,723, assets.w(assets.recordR), assets.h(assets.recordR));
		batch.draw(assets.jumpScoreR, 336,723, assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));
		assets.font.getData().setScale(.8f);
		assets.font.draw(batch, Integer.toString(record), 10, 768, 147, Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 295, 768, 200, Align.center, true);

		// One heart per life, 60 apart from about x 180; a game with no lives shows none.
		for(int i = 0; i < lives; i++)
			batch.draw(assets.lifeR, 180-assets.w(assets.lifeR)*0.4f + i*60, 660,
					assets.w(assets.lifeR)*.8f,assets.h(assets.lifeR)*.8f);
	}

	public void newGame(boolean instructions, boolean gameOver){
		this.instructions = instructions;
		this.gameOver = gameOver;
		score = 0;
		// 0 lives by default, so games that use lives must set them in start().
		lives = 0;
		start();
	}

	/**
	 * Moves r left at speed for this step; its back edge going by line scores a point.
	 */
	protected void scroll(Rectangle r, float speed, float line){
		float back = r.x + r.width;
		r.x -= speed*delta;
		// Scores only on the step that takes the back edge from at or past the line to before it:
		// back at 101, moved to 95, passes a line at 100. Each rectangle therefore pays once.
		if(back >= line && r.x + r.width < line) addPoints(1);
	}

	public void reset(){
		// Opens with the instructions overlay shown fully, with no fade-in.
		newGame(true,false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}

	public void setAlpha(){
		for(int i = 0; i < ALPHA_SPEED.length; i++){
			if(targetAlpha[i] < alpha[i]){
				// On reaching its target, an overlay's flag is cleared: instructions also unload
				// their art, and game over stops drawing.
				alpha[i] -= delta * ALPHA_SPEED[i];
				if(alpha[i] <= targetAlpha[i]){
					alpha[i] = targetAlpha[i];
					if(i == ALPHA_INSTR){
						assets.loadInstructions(-1);
						instructions = false;
					}else if(i == ALPHA_OVER){
						gameOver = false;
					}
				}
			}else if(targetAlpha[i] > alpha[i]){
				alpha[i] += delta * ALPHA_SPEED[i];
				if(alpha[i] >= targetAlpha[i]) alpha[i] = targetAlpha[i];
			}
		}
	}

	/**
	 * Sounds play only while the sound is on.
	 */
	protected void sound(Sound s){
		if(game.soundOn) s.play();
	}

	/**
	 * -1 to 1, negative to the left: LEFT/RIGHT on Desktop, as SkiGame does, and the tilt
	 * elsewhere, full at a reading of 4.
	 */
	protected float tilt(){
		if(Gdx.app.getType() == ApplicationType.Desktop){
			if(Gdx.input.isKeyPressed(Keys.LEFT)) return -1;
			if(Gdx.input.isKeyPressed(Keys.RIGHT)) return 1;
			return 0;
		}
		// A reading of -4 gives 1 and 4 gives -1, and larger readings are clamped.
		return Math.max(-1, Math.min(1, Gdx.input.getAccelerometerX() / -4));
	}

	public void update(float delta) {

		this.delta = delta;

		x = Gdx.input.getX()*480f/Gdx.graphics.getWidth();
		// Input y grows downward, so it is flipped to make y grow upward.
		y = (Gdx.graphics.getHeight()-Gdx.input.getY())*800f/Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();

		// BACK leaves at any moment, mid-game too, once game.delay is below 0.
		if(Gdx.input.isKeyPressed(Keys.BACK))
			if(game.delay < 0){
				dispose();
				return;
			}

		// Runs before drawing, so a flag cleared this frame already changes what is drawn.
		setAlpha();

		batch.begin();
		drawGame();

		if(instructions){
			batch.setColor(1,1,1,alpha[ALPHA_INSTR]);
			batch.draw(assets.blackR,0,0,480,800);
			batch.draw(assets.instructionsR, 34, 152,
					assets.w(assets.instructionsR),assets.h(assets.instructionsR));

			if(justTouched){
				// Only starts the fade; instructions stays true, so play waits until the overlay
				// is gone.
				if(playCircle.contains(x, y))
					targetAlpha[ALPHA_INSTR] = 0;
				if(exitCircle.contains(x, y)){
					dispose();
					assets.loadInstructions(-1);
				}
			}
		}else if(gameOver){
			batch.setColor(1,1,1,alpha[ALPHA_OVER]);
			batch.draw(assets.blackR,0,0,480,800);
			victoryState.update(delta);
			victoryState.apply(victorySkel);
			victorySkel.updateWorldTransform();
			victorySkel.getColor().set(1,1,1,alpha[ALPHA_OVER]);
			renderer.draw(batch,victorySkel);
			assets.font.setColor(1,1,1,alpha[ALPHA_OVER]);
			assets.font.getData().setScale(1.3f);
			assets.font.draw(batch, Integer.toString(score),0,391,411, Align.center, true);
			assets.font.setColor(1,1,1,1);

			// Raised on every game-over frame and written only in dispose().
			if(score > record) record = score;

			if(justTouched){
				if(playCircle.contains(x, y)){
					// gameOver stays true so the overlay keeps drawing while it fades out.
					// setAlpha clears it when alpha reaches 0.
					newGame(false,true);
					// Fades the game-over overlay out over the new game.
					targetAlpha[ALPHA_OVER] = 0;
				}
				if(exitCircle.contains(x, y))
					dispose();
			}
		}else{
			// Play runs only when neither overlay is up.
			play();
		}
		// Resets the tint left by an overlay, so the next frame starts untinted.
		batch.setColor(1,1,1,1);
		batch.end();
	}
}
