/*
 * Plays top-down golf on a course 480 wide and TOP high. play() has two phases, chosen by rolling.
 * While it is false, a touch starts aiming at dragStart. The release then sends vel toward the
 * release point at POWER times the drag length, capped at MAX_SPEED. While rolling, the ball
 * moves, bounces off the walls and loses FRICTION until it stops. A stop in the hole scores and
 * moves the hole; a stop anywhere else costs a life. drawPlay() reads the same aiming state and
 * touch to draw the aim dots. start() places the ball before placeHole(), which measures from it.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

/**
 * Top-down golf. Drag and release shoots the ball toward the release point, as fast as the drag
 * is long. A ball that comes to rest in the hole scores; anywhere else it costs a life.
 */
public class GolfGame extends MiniGame {

	/**
	 * Speed per unit of drag, capped at MAX_SPEED, lost at FRICTION per second.
	 */
	protected static final float POWER = 4, MAX_SPEED = 1100, FRICTION = 420;
	/**
	 * The course ends below the header.
	 */
	protected static final float TOP = 700;

	Vector2 ball = new Vector2();
	Vector2 vel = new Vector2();
	Vector2 hole = new Vector2();
	Vector2 dragStart = new Vector2();
	Vector2 aim = new Vector2();
	boolean aiming, rolling;

	GolfGame(RenderGame game){
		super(game, "golf");
	}

	/**
	 * Retries random spots until the hole is at least 150 from the ball; x 40 to 440 and y 60 to
	 * 640 keep it inside the course.
	 */
	private void placeHole(){
		do{
			hole.set(40 + gen.nextFloat()*400, 60 + gen.nextFloat()*(TOP - 120));
		}while(hole.dst(ball) < 150);
	}

	@Override
	protected Texture background(){
		return assets.golfBk;
	}

	@Override
	protected void drawPlay(){
		float h = assets.w(assets.golfHoleR)/2;
		batch.draw(assets.golfHoleR, hole.x - h, hole.y - h, h*2, h*2);
		float r = assets.w(assets.golfBallR)/2;
		// The aim shows as dots from the ball toward the touch.
		if(aiming){
			// Dots are 30 apart along the line from the ball to the touch.
			aim.set(x - ball.x, y - ball.y).setLength(30);
			// One dot per 100 of launch speed: a drag of 200 gives 800, so 8 dots, and MAX_SPEED
			// caps them at 11.
			int dots = (int)(Math.min(dragStart.dst(x, y)*POWER, MAX_SPEED)/100);
			for(int i = 1; i <= dots; i++)
				batch.draw(assets.golfBallR, ball.x + aim.x*i - r/2, ball.y + aim.y*i - r/2, r, r);
		}
		batch.draw(assets.golfBallR, ball.x - r, ball.y - r, r*2, r*2);
	}

	@Override
	protected void load(boolean load){
		assets.loadGolfGame(load);
	}

	@Override
	protected void play(){
		float r = assets.w(assets.golfBallR)/2;
		if(!rolling){
			if(justTouched){
				aiming = true;
				dragStart.set(x, y);
			}else if(aiming && !Gdx.input.isTouched()){
				aiming = false;
				float speed = Math.min(dragStart.dst(x, y)*POWER, MAX_SPEED);
				// A zero-length drag, or a release on the ball, launches nothing and costs
				// nothing; only aiming ends.
				if(speed > 0 && ball.dst(x, y) > 0){
					vel.set(x - ball.x, y - ball.y).setLength(speed);
					rolling = true;
					sound(assets.pongS);
				}
			}
			return;
		}

		ball.mulAdd(vel, delta);
		// Clamping back inside before flipping the velocity keeps the ball from staying past the
		// wall and flipping again next step.
		if(ball.x < r || ball.x > 480 - r){
			ball.x = Math.max(r, Math.min(480 - r, ball.x));
			vel.x = -vel.x;
		}
		if(ball.y < r || ball.y > TOP - r){
			ball.y = Math.max(r, Math.min(TOP - r, ball.y));
			vel.y = -vel.y;
		}

		// Speed drops by 420 each second, so a full 1100 shot rolls about 2.6 s.
		float speed = vel.len() - FRICTION*delta;
		if(speed > 0){
			vel.setLength(speed);
			return;
		}
		// A shot ends only when the ball stops; it scores if the centre lies within the hole's
		// radius.
		rolling = false;
		if(ball.dst(hole) < assets.w(assets.golfHoleR)/2){
			addPoints(10);
			sound(assets.coinS);
			placeHole();
		}else{
			loseLife();
		}
	}

	@Override
	protected void start(){
		lives = 3;
		ball.set(240, 120);
		aiming = false;
		rolling = false;
		placeHole();
	}
}
