/*
 * Runs an endless climber. play() steers Moy across a screen that wraps at 480, using tilt(). It
 * applies gravity and bounces him off any platform his feet fall onto. Once he rises past MID,
 * every platform scrolls down by the excess instead. Platforms that drop below the screen go back
 * on top of the stack. The eight platforms are reused forever, and landed marks those that have
 * already paid their point. Falling off the bottom ends the game. start() builds the stack and
 * puts Moy on the lowest platform, moving up.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Moy bounces by himself from platform to platform, steered by tilt. The view climbs with him, so
 * the platforms that leave the bottom come back above.
 */
public class JumpGame extends MiniGame {

	protected static final float GRAVITY = -1200;
	protected static final float BOUNCE = 850;
	protected static final float SIDE_SPEED = 320;
	/**
	 * Moy is drawn 96 high, so his feet are 48 below pos.y. At most half the screen shows above
	 * him, since the view climbs once he passes MID.
	 */
	protected static final float FEET = 48, MID = 400;
	protected static final float GAP = 110;
	protected static final int PLATFORMS = 8;

	Vector2 pos = new Vector2();
	/**
	 * Vertical speed, positive while rising.
	 */
	private float velY;
	Rectangle[] platforms = new Rectangle[PLATFORMS];
	/**
	 * landed[i] is cleared each time platform i is placed again, so a platform that comes back
	 * pays again.
	 */
	boolean[] landed = new boolean[PLATFORMS];

	JumpGame(RenderGame game){
		super(game, "jump");
		for(int i = 0; i < PLATFORMS; i++)
			platforms[i] = new Rectangle(0, 0, assets.w(assets.jumpPlatformR), assets.h(assets.jumpPlatformR));
	}

	private void placePlatform(int i, float y){
		// x from 0 to 480 - width keeps the whole platform on screen.
		platforms[i].setPosition(gen.nextFloat()*(480-platforms[i].width), y);
		landed[i] = false;
	}

	@Override
	protected Texture background(){
		return assets.jumpBk;
	}

	@Override
	protected void drawPlay(){
		for(Rectangle p : platforms)
			batch.draw(assets.jumpPlatformR, p.x, p.y, p.width, p.height);
		// Rising shows the jump pose. Near a side edge Moy is drawn on both sides, since the sides
		// wrap.
		int frame = velY > 0 ? 3 : 0;
		float w = assets.w(assets.moyR[frame]);
		for(int side = -1; side <= 1; side++)
			batch.draw(assets.moyR[frame], pos.x - w/2 + side*480, pos.y - FEET, w, assets.h(assets.moyR[frame]));
	}

	@Override
	protected void load(boolean load){
		assets.loadJumpGame(load);
	}

	@Override
	protected void play(){
		pos.x += tilt()*SIDE_SPEED*delta;
		// Wraps x into 0 to 480, matching the copies drawn 480 to either side.
		if(pos.x < 0) pos.x += 480;
		if(pos.x > 480) pos.x -= 480;

		// Feet height before this step, so the landing test sees a crossing of the platform top
		// and not just a position.
		float feet = pos.y - FEET;
		velY += GRAVITY*delta;
		pos.y += velY*delta;
		// Only a fall can land: the feet have to cross a platform's top in this step.
		if(velY < 0){
			for(int i = 0; i < PLATFORMS; i++){
				Rectangle p = platforms[i];
				float top = p.y + p.height;
				// The 15 px margin lets a landing count a little past either end of the platform.
				if(feet >= top && pos.y - FEET <= top && pos.x > p.x - 15 && pos.x < p.x + p.width + 15){
					pos.y = top + FEET;
					// Every landing sets velY to BOUNCE; with GRAVITY -1200 he rises about
					// 850²/2400 ≈ 301 above the platform, more than GAP.
					velY = BOUNCE;
					sound(assets.jumpS);
					if(!landed[i]){
						landed[i] = true;
						addPoints(1);
					}
				}
			}
		}

		if(pos.y > MID){
			// Moy stays at MID and the world moves instead: reaching 430 moves every platform down
			// 30.
			float climb = pos.y - MID;
			pos.y = MID;
			for(int i = 0; i < PLATFORMS; i++){
				platforms[i].y -= climb;
				// A platform wholly below 0 goes up by PLATFORMS*GAP, 880, so the eight stay GAP
				// apart as a ring.
				if(platforms[i].y < -platforms[i].height)
					placePlatform(i, platforms[i].y + PLATFORMS*GAP);
			}
		}

		// Ends once pos.y is below -48, when his feet are at -96, under the screen.
		if(pos.y < -FEET) loadGameOver();
	}

	@Override
	protected void start(){
		for(int i = 0; i < PLATFORMS; i++)
			placePlatform(i, 60 + i*GAP);
		// Moy starts on the lowest platform, which gives no point.
		platforms[0].x = 240 - platforms[0].width/2;
		// Marked landed, so bouncing off the start platform pays nothing.
		landed[0] = true;
		// Stands on the first platform's top, at 60 + height, with pos.y FEET above the feet.
		pos.set(240, 60 + platforms[0].height + FEET);
		velY = BOUNCE;
	}
}
