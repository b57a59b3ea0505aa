/*
 * Runs a side-scroller with Moy fixed at MOY_X. play() allows a jump only when height is 0. It
 * moves velY and height under GRAVITY and rebuilds the moy collider each step. Obstacles spawn at
 * x 480 every 0.9 to 2 s and move left through MiniGame.scroll(), which pays a point as each one
 * passes moy.x. Hitting one removes it and costs a life, and ones past the left edge are dropped.
 * speed grows by SPEED_GAIN each second, up to SPEED_MAX. drawPlay() draws the board and Moy at
 * GROUND + height.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

/**
 * Moy skates near the bottom left while obstacles roll in from the right, faster over time. A tap
 * jumps, from the ground only.
 */
public class SkatingGame extends MiniGame {

	/**
	 * A jump rises about 900²/4400 ≈ 184 px and lasts about 0.82 s.
	 */
	protected static final float GRAVITY = -2200, JUMP = 900;
	protected static final float MOY_X = 100, GROUND = 150;
	/**
	 * Obstacles roll at SPEED px/s, SPEED_GAIN faster every second, up to SPEED_MAX.
	 */
	protected static final float SPEED = 280, SPEED_GAIN = 6, SPEED_MAX = 600;

	/**
	 * The height of Moy's feet above GROUND.
	 */
	float height;
	private float velY;
	float speed;
	private float spawnCD;
	Rectangle moy = new Rectangle();
	Array<Rectangle> obstacles = new Array<Rectangle>();

	SkatingGame(RenderGame game){
		super(game, "skating");
	}

	@Override
	protected Texture background(){
		return assets.skatingBk;
	}

	@Override
	protected void drawPlay(){
		for(Rectangle o : obstacles)
			batch.draw(assets.skatingObstacleR, o.x, o.y, o.width, o.height);
		float board = assets.h(assets.skateboardR);
		batch.draw(assets.skateboardR, MOY_X - assets.w(assets.skateboardR)/2, GROUND + height,
				assets.w(assets.skateboardR), board);
		// Frame 3 while in the air.
		int frame = height > 0 ? 3 : 0;
		batch.draw(assets.moyR[frame], MOY_X - assets.w(assets.moyR[frame])/2, GROUND + height + board,
				assets.w(assets.moyR[frame]), assets.h(assets.moyR[frame]));
	}

	@Override
	protected void load(boolean load){
		assets.loadSkatingGame(load);
	}

	@Override
	protected void play(){
		// The landing clamp sets height to exactly 0, so this test is true only on the ground.
		if(justTouched && height == 0){
			velY = JUMP;
			sound(assets.jumpS);
		}
		velY += GRAVITY*delta;
		height += velY*delta;
		// Landing stops the fall, so gravity does not build up speed while standing.
		if(height <= 0){
			height = 0;
			velY = 0;
		}
		// The collider is narrower than the sprite, so only a real touch counts.
		moy.set(MOY_X - 20, GROUND + height, 40, 90);

		// Reaches SPEED_MAX after (600 - 280)/6 ≈ 53 s.
		speed = Math.min(SPEED_MAX, speed + SPEED_GAIN*delta);
		spawnCD -= delta;
		if(spawnCD < 0){
			spawnCD = 0.9f + gen.nextFloat()*1.1f;
			obstacles.add(new Rectangle(480, GROUND, assets.w(assets.skatingObstacleR), assets.h(assets.skatingObstacleR)));
		}

		// Walks backwards so that removeIndex does not skip an obstacle.
		for(int i = obstacles.size - 1; i >= 0; i--){
			Rectangle o = obstacles.get(i);
			// The line is the collider's left edge, so a point comes only once an obstacle is
			// wholly past Moy; one that hit him was already removed.
			scroll(o, speed, moy.x);
			if(o.overlaps(moy)){
				obstacles.removeIndex(i);
				loseLife();
			}else if(o.x + o.width < 0){
				obstacles.removeIndex(i);
			}
		}
	}

	@Override
	protected void start(){
		lives = 3;
		height = 0;
		velY = 0;
		speed = SPEED;
		// The first obstacle comes after 1 s.
		spawnCD = 1;
		obstacles.clear();
	}
}
