/*
 * Rows live in fixed arrays that are recycled in a loop. Each frame they rise by the current
 * speed, and any row above 800 is moved ROWS*SPACING down with a new gap. The ball is moved by
 * tilt and gravity, kept on the floor, then pushed out of any row whose solid part it overlaps.
 * passed marks which rows have already scored.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

/**
 * Rows with one gap rise from the bottom, a little faster over time. The ball, steered by tilt,
 * rests on them and scores for each row it falls through; carried above the top edge, it ends the
 * game.
 */
public class Falldown extends MiniGame {

	protected static final float GRAVITY = -1400;
	protected static final float SIDE_SPEED = 330;
	/**
	 * The rows rise at RISE px/s, RISE_GAIN faster every second, up to RISE_MAX.
	 */
	protected static final float RISE = 90, RISE_GAIN = 3, RISE_MAX = 260;
	protected static final float GAP = 90, SPACING = 170;
	protected static final int ROWS = 6;

	Vector2 ball = new Vector2();
	private float velY;
	float rise;
	float[] rowY = new float[ROWS], gapX = new float[ROWS];
	/**
	 * Cleared when a row is placed, so a recycled row can score again.
	 */
	boolean[] passed = new boolean[ROWS];

	Falldown(RenderGame game){
		super(game, "falldown");
	}

	private void placeRow(int i, float y){
		rowY[i] = y;
		gapX[i] = gen.nextFloat()*(480 - GAP);
		passed[i] = false;
	}

	@Override
	protected Texture background(){
		return assets.falldownBk;
	}

	@Override
	protected void drawPlay(){
		float h = assets.h(assets.falldownRowR);
		for(int i = 0; i < ROWS; i++){
			batch.draw(assets.falldownRowR, 0, rowY[i], gapX[i], h);
			batch.draw(assets.falldownRowR, gapX[i] + GAP, rowY[i], 480 - gapX[i] - GAP, h);
		}
		float r = assets.w(assets.falldownBallR)/2;
		batch.draw(assets.falldownBallR, ball.x - r, ball.y - r, r*2, r*2);
	}

	@Override
	protected void load(boolean load){
		assets.loadFalldown(load);
	}

	@Override
	protected void play(){
		float r = assets.w(assets.falldownBallR)/2;
		float h = assets.h(assets.falldownRowR);
		// Starting from 90 px/s, the cap of 260 is reached after about 57 s.
		rise = Math.min(RISE_MAX, rise + RISE_GAIN*delta);
		for(int i = 0; i < ROWS; i++){
			// Rows stay SPACING apart: e.g. with the others at 631, 461, 291, 121 and -49, a row
			// reaching 801 is placed at 801 - 1020 = -219.
			rowY[i] += rise*delta;
			// A row that leaves the top comes back below the lowest one.
			if(rowY[i] > 800) placeRow(i, rowY[i] - ROWS*SPACING);
		}

		ball.x = Math.max(r, Math.min(480 - r, ball.x + tilt()*SIDE_SPEED*delta));
		velY += GRAVITY*delta;
		ball.y += velY*delta;
		if(ball.y < r){
			ball.y = r;
			velY = 0;
		}

		for(int i = 0; i < ROWS; i++){
			// Only a ball wholly inside the gap falls through; otherwise it collides with the row.
			boolean inGap = ball.x - r > gapX[i] && ball.x + r < gapX[i] + GAP;
			// Touching the solid part of a row puts the ball on top of it, or under it when most of
			// the ball is below.
			if(!inGap && ball.y - r < rowY[i] + h && ball.y + r > rowY[i]){
				if(ball.y > rowY[i] + h/2){
					ball.y = rowY[i] + h + r;
					velY = 0;
				}else{
					ball.y = rowY[i] - r;
				}
			}
			// A row scores once the ball is fully below it.
			if(!passed[i] && ball.y + r < rowY[i]){
				passed[i] = true;
				addPoints(1);
			}
		}

		if(ball.y - r > 800) loadGameOver();
	}

	@Override
	protected void start(){
		for(int i = 0; i < ROWS; i++)
			placeRow(i, -SPACING*i);
		ball.set(240, 500);
		velY = 0;
		rise = RISE;
	}
}
