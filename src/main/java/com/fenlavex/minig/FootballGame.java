/*
 * Each frame, play checks a tap against the ball, applies gravity and moves the ball. It reflects
 * the ball off the side walls and ends the game when the ball reaches GROUND. A kick replaces the
 * whole velocity, so it works whether the ball is rising or falling.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

/**
 * Keepy-uppy: a tap on the falling ball kicks it up and away from the tapped point. It bounces
 * off the sides, and touching the ground ends the game.
 */
public class FootballGame extends MiniGame {

	protected static final float GRAVITY = -1300;
	protected static final float KICK = 950;
	/**
	 * Sideways speed per unit between the tap and the ball's centre.
	 */
	protected static final float SPIN = 9;
	protected static final float GROUND = 60;

	Vector2 ball = new Vector2();
	Vector2 vel = new Vector2();

	FootballGame(RenderGame game){
		super(game, "football");
	}

	@Override
	protected Texture background(){
		return assets.footballBk;
	}

	@Override
	protected void drawPlay(){
		float r = assets.w(assets.footballR)/2;
		batch.draw(assets.footballR, ball.x - r, ball.y - r, r*2, r*2);
	}

	@Override
	protected void load(boolean load){
		assets.loadFootballGame(load);
	}

	@Override
	protected void play(){
		float r = assets.w(assets.footballR)/2;
		// The touch circle is a little larger than the ball.
		if(justTouched && ball.dst(x, y) < r + 15){
			// e.g. a tap 10 px left of the centre gives vel.x = 90, sending the ball right.
			vel.set((ball.x - x)*SPIN, KICK);
			addPoints(1);
			sound(assets.pongS);
		}

		vel.y += GRAVITY*delta;
		ball.mulAdd(vel, delta);
		if(ball.x < r){
			ball.x = r;
			vel.x = -vel.x;
		}else if(ball.x > 480 - r){
			ball.x = 480 - r;
			vel.x = -vel.x;
		}

		if(ball.y - r <= GROUND) loadGameOver();
	}

	@Override
	protected void start(){
		ball.set(240, 400);
		vel.set(0, 600);
	}
}
