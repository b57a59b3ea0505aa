/*
 * Runs one round of the trampoline minigame on a field 480 wide. start places Moy high up at a
 * random x. Each play call moves the trampoline toward the input, applies gravity, turns Moy back
 * at the side walls, checks for a landing on the trampoline's top and ends the game once his feet
 * reach y 0. drawPlay renders from the same pos, vel and trampolineX that play updates, so drawing
 * keeps no state of its own.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

/**
 * Moy drops from the top at a random x onto the trampoline along the bottom, which follows the
 * touch (LEFT/RIGHT on Desktop). Each landing bounces him up with a new random sideways speed;
 * reaching the ground ends the game.
 */
public class TrampolineGame extends MiniGame {

	/**
	 * These are per-second rates that play scales by delta. BOUNCE equals -GRAVITY, so every
	 * bounce rises the same height: 900 squared over 2 times 900 is 450 units above the landing
	 * point.
	 */
	protected static final float GRAVITY = -900, BOUNCE = 900;
	protected static final float SIDE_SPEED = 220, TRAMPOLINE_SPEED = 560;
	protected static final float TRAMPOLINE_Y = 60;
	/**
	 * Moy is drawn 64x96, so his feet are 48 below pos.y and his sides 32 from it.
	 */
	protected static final float FEET = 48, HALF = 32;

	Vector2 pos = new Vector2();
	Vector2 vel = new Vector2();
	float trampolineX;

	TrampolineGame(RenderGame game){
		super(game, "trampoline");
	}

	@Override
	protected Texture background(){
		return assets.trampolineBk;
	}

	@Override
	protected void drawPlay(){
		batch.draw(assets.trampolineR, trampolineX - assets.w(assets.trampolineR)/2, TRAMPOLINE_Y,
				assets.w(assets.trampolineR), assets.h(assets.trampolineR));
		// Frame 3 is used while rising, and frame 0 while falling or still.
		int frame = vel.y > 0 ? 3 : 0;
		batch.draw(assets.moyR[frame], pos.x - HALF, pos.y - FEET, HALF*2, FEET*2);
	}

	@Override
	protected void load(boolean load){
		assets.loadTrampolineGame(load);
	}

	@Override
	protected void play(){
		float half = assets.w(assets.trampolineR)/2;
		trampolineX = follow(trampolineX, half, TRAMPOLINE_SPEED);

		// Feet height is read before the move, so the landing test can see the feet cross the top
		// during this frame rather than only finding them already below it.
		float feet = pos.y - FEET;
		vel.y += GRAVITY*delta;
		pos.mulAdd(vel, delta);
		// Clamping keeps Moy inside the walls, and reversing vel.x bounces him back. For example,
		// x 20 is below 32, so it becomes 32 and vel.x -100 turns into 100.
		if(pos.x < HALF || pos.x > 480 - HALF){
			pos.x = Math.max(HALF, Math.min(480 - HALF, pos.x));
			vel.x = -vel.x;
		}

		float top = TRAMPOLINE_Y + assets.h(assets.trampolineR);
		// A landing needs four things: Moy falling, his feet at or above the top before the move,
		// his feet below it after the move, and his centre within half the trampoline plus 16.
		// Testing for the crossing rather than for overlap keeps one landing from scoring on
		// several frames.
		if(vel.y < 0 && feet >= top && pos.y - FEET < top && Math.abs(pos.x - trampolineX) < half + HALF/2){
			// The feet are set exactly on the top, so the next frame starts above it.
			pos.y = top + FEET;
			// Sideways speed is uniform in -220..220, and upward speed is always BOUNCE.
			vel.set((gen.nextFloat()*2 - 1)*SIDE_SPEED, BOUNCE);
			addPoints(1);
			sound(assets.jumpS);
		}

		// This check runs after the landing test, so a bounce in the same frame wins over reaching
		// the ground.
		if(pos.y - FEET <= 0) loadGameOver();
	}

	@Override
	protected void start(){
		trampolineX = 240;
		// x is uniform in 32..448, so Moy starts fully inside the walls.
		pos.set(HALF + gen.nextFloat()*(480 - 2*HALF), 700);
		vel.set(0, 0);
	}
}
