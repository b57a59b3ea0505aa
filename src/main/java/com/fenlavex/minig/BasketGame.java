/*
 * Each frame, play moves the hoop along its bounce range, then either waits for a tap or steps the
 * thrown ball under gravity. The throw's sideways speed is solved so that the ball comes down
 * through the rim height above the tapped x. A score is checked only on the downward crossing of
 * RIM_Y. A ball that leaves the screen is reset through waitBall and costs a life if it did not
 * score.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

/**
 * The hoop slides from side to side in the upper half. A tap throws the waiting ball up toward
 * the tapped x, and only a ball dropping down through the rim scores.
 */
public class BasketGame extends MiniGame {

	protected static final float GRAVITY = -1500;
	protected static final float THROW = 1350;
	protected static final float HOOP_SPEED = 140, RIM_Y = 560;
	protected static final float WAIT_X = 240, WAIT_Y = 120;

	Vector2 ball = new Vector2();
	Vector2 vel = new Vector2();
	float hoopX;
	int hoopDir;
	boolean waiting;
	/**
	 * Set by the first scoring crossing, so a throw scores at most once; waitBall clears it.
	 */
	private boolean scored;

	BasketGame(RenderGame game){
		super(game, "basket");
	}

	private void waitBall(){
		ball.set(WAIT_X, WAIT_Y);
		vel.set(0, 0);
		waiting = true;
		scored = false;
	}

	@Override
	protected Texture background(){
		return assets.basketBk;
	}

	@Override
	protected void drawPlay(){
		float r = assets.w(assets.basketBallR)/2;
		batch.draw(assets.basketBallR, ball.x - r, ball.y - r, r*2, r*2);
		batch.draw(assets.basketHoopR, hoopX - assets.w(assets.basketHoopR)/2, RIM_Y - assets.h(assets.basketHoopR),
				assets.w(assets.basketHoopR), assets.h(assets.basketHoopR));
	}

	@Override
	protected void load(boolean load){
		assets.loadBasket(load);
	}

	@Override
	protected void play(){
		float rim = assets.w(assets.basketHoopR)/2;
		hoopX += hoopDir*HOOP_SPEED*delta;
		// The hoop turns back at 20 px plus half its width from the left edge, and at 460 minus
		// half its width.
		if(hoopX < rim + 20) hoopDir = 1;
		if(hoopX > 460 - rim) hoopDir = -1;

		if(waiting){
			if(justTouched){
				// The ball comes back down through the rim's height right above the tapped x.
				float t = (THROW + (float)Math.sqrt(THROW*THROW + 2*GRAVITY*(RIM_Y - WAIT_Y)))/-GRAVITY;
				// e.g. the later root is (1350 + sqrt(502500))/1500, about 1.37 s, so a tap at x =
				// 380 gives vel.x of about 102 px/s.
				vel.set((x - WAIT_X)/t, THROW);
				waiting = false;
			}
			return;
		}

		float prevY = ball.y;
		vel.y += GRAVITY*delta;
		ball.mulAdd(vel, delta);
		// The centre has to cross the rim's height going down, inside the rim.
		if(!scored && vel.y < 0 && prevY >= RIM_Y && ball.y < RIM_Y && Math.abs(ball.x - hoopX) < rim){
			scored = true;
			addPoints(2);
			sound(assets.coinS);
		}

		float r = assets.w(assets.basketBallR)/2;
		// A throw ends once the ball is fully below the bottom or past either side.
		if(ball.y < -r || ball.x < -r || ball.x > 480 + r){
			if(!scored) loseLife();
			waitBall();
		}
	}

	@Override
	protected void start(){
		lives = 3;
		hoopX = 240;
		hoopDir = 1;
		waitBall();
	}
}
