/*
 * Drives the player character: update() turns touch zones or arrow keys into walking, a fixed jump
 * arc when gear is 0, or thrust-and-gravity flight when gear is above 0, then clamps the position.
 * draw() renders the body and the gear sprite picked by the gear number. update() stores delta for
 * the helpers, so it must run before draw() in a frame. enterMiniGame() fades alpha to 0, and once
 * it gets there setAlpha() calls game.loadGame; leftMiniGame() fades back to 1 and resets vertical
 * motion. setGear() picks the ground height, which is higher for the vehicle gears 4, 5, 6 and 10.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Moy {
	//x, y is at the center the player
	protected static final float GRAVITY = -14f;
	/**
	 * ASCEND and GRAVITY are per-frame steps at 60 fps, scaled by delta * 60 in update(). maxAcc
	 * and terminalAcc cap accY, which is added to pos.y per second, so it acts as the vertical
	 * speed in gear flight.
	 */
	protected static final float ASCEND = 14f;
	protected static final float maxAcc = 270f;
	protected static final float terminalAcc = -180f;
	protected static final float SPEED = 250f;
	protected static final float JUMP_FORCE = 480f;
	/**
	 * Ground levels for pos.y, the body's center; setGear() uses VEHICLE_GROUND for gears 4, 5, 6
	 * and 10.
	 */
	protected static final float NORMAL_GROUND = 127f;
	protected static final float VEHICLE_GROUND = 155f;
	/**
	 * Highest pos.y allowed in gear flight; reaching it also zeroes accY.
	 */
	protected static final float TOP_COLLISION = 964f;

	//Walking animation
	private int frame;
	/**
	 * Direction of the walking frame's back-and-forth run between 0 and 2.
	 */
	private boolean frameUp = true;
	private float frameCD;

	//Vehicle animation
	private float propRot = 0.8f;
	/**
	 * propRot is passed as the propeller sprite's x scale, so sweeping it between 0 and 1 makes
	 * the blade appear to spin; 0.8 is its resting value on the ground.
	 */
	private float propRotSpeed = 18f;
	private boolean propUp, flying;
	private float floatDeg; // for those gears that use sinusoidal function
	/**
	 * Shared by the winged cap (1) and the Viking helmet (9): wingT times each frame, and wingF
	 * cycles from 0 to 3.
	 */
	private float wingT;
	private int wingF;
	private float haloDeg;

	//Physics
	private float ground = NORMAL_GROUND;
	private boolean jumping, moving;
	Vector2 pos = new Vector2();
	/**
	 * jumpVel is the vertical speed of the plain jump with gear 0; accY is the vertical speed of
	 * gear flight.
	 */
	private float jumpVel, accY;
	/**
	 * Passed as the x scale to mirror every sprite, and multiplied into the horizontal offsets so
	 * gear stays on the correct side.
	 */
	private int facingRight = 1; //-1 is left

	//Others
	Random gen = new Random();
	/**
	 * alpha eases toward targetAlpha at 0.8 per second; while it is below 1, update() skips input
	 * and physics.
	 */
	private float targetAlpha = 1f;
	private float alpha = 1f;
	private int gameToLoad;
	/**
	 * Seconds until the next propeller or flap sound may play.
	 */
	private float propCD;
	RenderGame game;
	SpriteBatch batch;
	AssetLoader assets;

	private float delta;

	/**
	 * Touch zones in an 800 by 480 space with the origin at bottom left, matching the conversion
	 * in update().
	 */
	Rectangle leftRect = new Rectangle(0, 0, 134, 130);
	Rectangle rightRect = new Rectangle(155, 0, 134, 130);
	Rectangle upRect = new Rectangle(662, 0, 134, 130);

	Moy(RenderGame game){
		this.game = game;
		batch = game.batch;
		assets = game.assets;
		pos.x = 100;
		pos.y = ground;
	}

	//Vehicle or helmet
	public int gear;

	//Vehicle
	private void drawGear(){
		// Each case draws the gear around pos, with horizontal offsets multiplied by facingRight
		// so they mirror with the body. Head gears 2, 3, 7 and 8 draw a hat plus a propeller
		// scaled by propRot; gears 1 and 9 flip through four frames; vehicles 4, 5, 6 and 10 bob
		// on floatDeg.
		switch (gear) {
		//Propeller hat
		case 2:
			updatePropeller();
			batch.draw(assets.steam_hatR, (pos.x - assets.w(assets.steam_hatR)/2) - facingRight*3, pos.y + 8, 
					assets.w(assets.steam_hatR)/2, assets.h(assets.steam_hatR)/2, 
					assets.w(assets.steam_hatR), assets.h(assets.steam_hatR), facingRight, 1, 0);
			batch.draw(assets.steam_propR, (pos.x - assets.w(assets.steam_propR)/2) + 1.5f*facingRight, pos.y + 60, 
					assets.w(assets.steam_propR)/2, assets.h(assets.steam_propR)/2, 
					assets.w(assets.steam_propR), assets.h(assets.steam_propR), propRot, 1, 0);
			break;
			//Cap
		case 7:
			updatePropeller();
			batch.draw(assets.capR, (pos.x - assets.w(assets.capR)/2) + facingRight*13, pos.y + 19, 
					assets.w(assets.capR)/2, assets.h(assets.capR)/2, 
					assets.w(assets.capR), assets.h(assets.capR), facingRight, 1, 0);
			batch.draw(assets.cap_propR, (pos.x - assets.w(assets.cap_propR)/2) - 0.5f*facingRight, pos.y + 57, 
					assets.w(assets.cap_propR)/2, assets.h(assets.cap_propR)/2, 
					assets.w(assets.cap_propR), assets.h(assets.cap_propR), propRot, 1, 0);
			break;
			//Winged cap
		case 1:
			// Wings flap only while airborne, at half speed when accY is negative; at 0.1 s per
			// frame, a climbing flap cycle takes 0.4 s.
			if (pos.y > ground) {
				if (accY >= 0) wingT += delta;
				else wingT += 0.5f * delta;
			}
			if (wingT > 0.1f) {
				wingT = 0f;
				wingF++;
				if (wingF > 3) wingF = 0;
			}
			// The halo bobs 3 units up and down at all times, completing a cycle every 4.5 s (360
			// / 80).
			haloDeg += delta * 80f;
			batch.draw(assets.haloR, pos.x - assets.w(assets.haloR)/2 + 3*facingRight, pos.y + 40 + MathUtils.sinDeg(haloDeg)*3, 
					assets.w(assets.haloR)/2, assets.h(assets.haloR)/2, assets.w(assets.haloR), assets.h(assets.haloR), facingRight, 1, 0);
			switch (wingF) {
			case 0:
				batch.draw(assets.wingR[0], pos.x - assets.w(assets.wingR[0])/2 - 32*facingRight, pos.y - 3, 
						assets.w(assets.wingR[0])/2, assets.h(assets.wingR[0])/2, 
						assets.w(assets.wingR[0]), assets.h(assets.wingR[0]), facingRight, 1, 0);
				break;
			case 1:
				batch.draw(assets.wingR[1], pos.x - assets.w(assets.wingR[1])/2 - 27*facingRight, pos.y - 8, 
						assets.w(assets.wingR[1])/2, assets.h(assets.wingR[1])/2, 
						assets.w(assets.wingR[1]), assets.h(assets.wingR[1]), facingRight, 1, 0);
				break;
			case 2:
				batch.draw(assets.wingR[2], pos.x - assets.w(assets.wingR[2])/2 - 27*facingRight, pos.y - 29, 
						assets.w(assets.wingR[2])/2, assets.h(assets.wingR[2])/2, 
						assets.w(assets.wingR[2]), assets.h(assets.wingR[2]), facingRight, 1, 0);
				break;
			case 3:
				batch.draw(assets.wingR[3], pos.x - assets.w(assets.wingR[3])/2 - 26*facingRight, pos.y - 10, 
						assets.w(assets.wingR[3])/2, assets.h(assets.wingR[3])/2, 
						assets.w(assets.wingR[3]), assets.h(assets.wingR[3]), facingRight, 1, 0);
				break;
			}
			break;
			//Vikings helmet
		case 9:
			if (pos.y > ground) {
				if (accY >= 0) wingT += delta;
				else wingT += 0.5f * delta;
			}
			if (wingT > 0.1f) {
				wingT = 0f;
				wingF++;
				if (wingF > 3) wingF = 0;
			}
			batch.draw(assets.vikingR[wingF], pos.x - assets.w(assets.vikingR[wingF])/2 - 7*facingRight, pos.y - 12, 
					assets.w(assets.vikingR[wingF])/2, assets.h(assets.vikingR[wingF])/2, 
					assets.w(assets.vikingR[wingF]), assets.h(assets.vikingR[wingF]), facingRight, 1, 0);
			break;
			//Pot
		case 3:
			updatePropeller();
			batch.draw(assets.potR, (pos.x - assets.w(assets.potR)/2) + facingRight*8, pos.y + 16, 
					assets.w(assets.potR)/2, assets.h(assets.potR)/2, 
					assets.w(assets.potR), assets.h(assets.potR), facingRight, 1, 0);
			batch.draw(assets.pot_propR, (pos.x - assets.w(assets.pot_propR)/2) + 2.5f*facingRight, pos.y + 74, 
					assets.w(assets.pot_propR)/2, assets.h(assets.pot_propR)/2, 
					assets.w(assets.pot_propR), assets.h(assets.pot_propR), propRot, 1, 0);
			break;
			//Witch
		case 10:
			// Vehicles bob only while resting on the ground; draw() offsets the body by the same
			// sine, so rider and vehicle move together.
			if (pos.y == ground) floatDeg += delta * 80f;
			batch.draw(assets.witch_broomR, (pos.x - assets.w(assets.witch_broomR)/2) - facingRight*28, pos.y - 68 + MathUtils.sinDeg(floatDeg)*3, 
					assets.w(assets.witch_broomR)/2, assets.h(assets.witch_broomR)/2, 
					assets.w(assets.witch_broomR), assets.h(assets.witch_broomR), facingRight, 1, 0);
			break;
			//Flying rug
		case 5:
			if (pos.y == ground) floatDeg += delta * 80f;
			batch.draw(assets.rugR, (pos.x - assets.w(assets.rugR)/2) - facingRight*2, pos.y - 75 + MathUtils.sinDeg(floatDeg)*3, 
					assets.w(assets.rugR)/2, assets.h(assets.rugR)/2, 
					assets.w(assets.rugR), assets.h(assets.rugR), facingRight, 1, 0);
			break;
			//UFO
		case 6:
			if (pos.y == ground) floatDeg += delta * 80f;
			batch.draw(assets.saucerR, (pos.x - assets.w(assets.saucerR)/2) - facingRight*3, pos.y - 75 + MathUtils.sinDeg(floatDeg)*3, 
					assets.w(assets.saucerR)/2, assets.h(assets.saucerR)/2, 
					assets.w(assets.saucerR), assets.h(assets.saucerR), facingRight, 1, 0);
			break;
			//Cloud car
		case 4:
			if (pos.y == ground) floatDeg += delta * 80f;
			batch.draw(assets.car_cloudR, (pos.x - assets.w(assets.car_cloudR)/2) - facingRight*2, pos.y - 75 + MathUtils.sinDeg(floatDeg)*3, 
					assets.w(assets.car_cloudR)/2, assets.h(assets.car_cloudR)/2, 
					assets.w(assets.car_cloudR), assets.h(assets.car_cloudR), facingRight, 1, 0);
			break;
			//Farm Hat
		case 8:
			updatePropeller();
			batch.draw(assets.farmHatR, (pos.x - assets.w(assets.farmHatR)/2) + facingRight*1, pos.y + 2, 
					assets.w(assets.farmHatR)/2, assets.h(assets.farmHatR)/2, 
					assets.w(assets.farmHatR), assets.h(assets.farmHatR), facingRight, 1, 0);
			batch.draw(assets.farmHat_propR, (pos.x - assets.w(assets.farmHat_propR)/2) - 1.5f*facingRight, pos.y + 64, 
					assets.w(assets.farmHat_propR)/2, assets.h(assets.farmHat_propR)/2, 
					assets.w(assets.farmHat_propR), assets.h(assets.farmHat_propR), propRot, 1, 0);
			break;
		}
	}

	/**
	 * Only sets the launch speed; update() integrates jumpVel and lands the player.
	 */
	private void jump(){
		if (game.soundOn) assets.jumpS.play(0.4f);
		jumpVel = JUMP_FORCE;
		jumping = true;
	}

	private void limitMovement(){
		if (pos.x < 48) pos.x = 48;
		if (pos.x > 4048) pos.x = 4048;
	}	

	private void moveLeft(){
		moving = true;
		pos.x -= delta * SPEED;
		if (facingRight == 1) facingRight = -1;
		updateAnimation();
	}

	private void moveRight(){
		moving = true;
		pos.x += delta * SPEED;
		if (facingRight == -1) facingRight = 1;
		updateAnimation();
	}

	/**
	 * Moves alpha at 0.8 per second and snaps it to the target, so a full fade from 1 to 0 takes
	 * 1.25 s. Only a fade-out that reaches its target calls game.loadGame, and it does so once,
	 * since alpha then equals targetAlpha; a fade-in triggers nothing.
	 */
	private void setAlpha(){
		if (alpha < targetAlpha) {
			alpha += delta * 0.8f;
			if (alpha >= targetAlpha) alpha = targetAlpha;
		}
		else if (alpha > targetAlpha){
			alpha -= delta * 0.8f;
			if (alpha <= targetAlpha) {
				alpha = targetAlpha;
				game.loadGame(gameToLoad);
			}
		}
	}

	private void updateAnimation(){
		//No walking animation while jumping, airborne with gear or riding a floating vehicle
		if (jumping || (gear > 0 && pos.y > ground) || gear == 6 || gear == 5
				|| gear == 4 || gear == 10) {
			frame = 0;
			return;
		}
		// Walking steps the frame every 0.17 s in the order 0, 1, 2, 1, 0, reversing at each end.
		frameCD -= delta;
		if (frameCD <= 0){
			frameCD = 0.17f;
			if (frameUp) frame++;
			else frame--;
			if (frame >= 2){
				frame = 2;
				frameUp = false;
			} else if (frame <= 0){
				frame = 0;
				frameUp = true;
			}
		}
	}

	/**
	 * On the ground the propeller rests at scale 0.8. Airborne, propRot sweeps between 0 and 1 at
	 * 18 per second, halved when accY is negative, so one sweep takes about 0.056 s while
	 * climbing.
	 */
	private void updatePropeller(){
		if (pos.y == ground) {
			propRot = 0.8f;
			return;
		}
		else {
			float speedMul = 1f;
			if (accY < 0) {
				speedMul = 0.5f;
			}
			if (propUp) {
				propRot += delta * propRotSpeed * speedMul;
				if (propRot >= 1){
					propRot = 1f;
					propUp = false;
				}
			} else {
				propRot -= delta * propRotSpeed * speedMul;
				if (propRot <= 0) {
					propRot = 0f;
					propUp = true;
				}
			}
		}
	}

	/**
	 * The rug (5) and broom (10) are drawn before the body so they appear behind it; all other
	 * gear is drawn after. Frame 3 shows while a jump is still rising. The tint is reset to opaque
	 * at the end so later draws are unaffected.
	 */
	public void draw(){
		batch.setColor(1, 1, 1, alpha);
		if (jumpVel > 0 && jumping) frame = 3; //if he jumped
		if (gear == 5 || gear == 10) drawGear();
		batch.draw(assets.moyR[frame], pos.x - assets.w(assets.moyR[frame])/2, // originX and originY are relative to x and y.
				(pos.y - assets.h(assets.moyR[frame])/2) + MathUtils.sinDeg(floatDeg)*3, 
				assets.w(assets.moyR[frame])/2, assets.h(assets.moyR[frame])/2, 
				assets.w(assets.moyR[frame]), assets.h(assets.moyR[frame]), facingRight, 1, 0);
		if (gear == 10){
			batch.draw(assets.witch_hatR, pos.x - assets.w(assets.witch_hatR)/2 - facingRight*4,
					(pos.y + 4) + MathUtils.sinDeg(floatDeg)*3, assets.w(assets.witch_hatR)/2, assets.h(assets.witch_hatR)/2,
					assets.w(assets.witch_hatR), assets.h(assets.witch_hatR), facingRight, 1, 0);
		}
		if (gear != 5 && gear != 10) drawGear();
		batch.setColor(1,  1,  1,  1);
	}

	/**
	 * Starts the fade-out; setAlpha() loads gameToLoad once alpha reaches 0.
	 */
	public void enterMiniGame(int gameToLoad){
		game.enteringMini = true;
		targetAlpha = 0;
		this.gameToLoad = gameToLoad;
		if (game.soundOn) assets.portalS.play();
	}

	/**
	 * Starts the fade-in and puts the player on the ground level for the current gear, clearing
	 * any flight or jump speed.
	 */
	public void leftMiniGame(){
		targetAlpha = 1;
		accY = 0;
		jumping = false;
		floatDeg = 0;
		if (gear == 5 || gear == 6 || gear == 4 || gear == 10)
			pos.y = VEHICLE_GROUND;
		else pos.y = NORMAL_GROUND;
	}

	public void setGear(int gear){
		this.gear = gear;
		if (gear == 5 || gear == 6 || gear == 4 || gear == 10) {
			ground = VEHICLE_GROUND;
		} else {
			ground = NORMAL_GROUND;
			// Non-vehicle gears reset floatDeg so the body stops being shifted by the vehicle bob.
			floatDeg = 0;
		}
	}

	public void update(float delta){
		this.delta = delta;
		// propCD and the fade keep ticking before the early return, so a fade can finish while
		// input is frozen.
		propCD -= delta;
		setAlpha();
		if (alpha < 1) return;
		moving = false;
		flying = false;
		
		//Touch and keyboard input
		if (Gdx.app.getType() == Application.ApplicationType.Android ) {
			// Checks up to five pointers, mapping screen pixels into the 800 by 480 zone space
			// with y flipped. On a 1600 by 960 screen, a touch at (200, 900) maps to (100, 30),
			// which is inside leftRect.
			for (int i = 0; i < 5; i++){
			    float touchX = (Gdx.input.getX(i) * 800) / Gdx.graphics.getWidth();
				float touchY =  ((Gdx.graphics.getHeight() - Gdx.input.getY(i))*480f) / Gdx.graphics.getHeight();
	 			if (Gdx.input.isTouched(i)) {
	 				if (leftRect.contains(touchX, touchY)){
	 					moveLeft();
	 				} else if (rightRect.contains(touchX, touchY)){
	 					moveRight();
	 				}
	 				if (upRect.contains(touchX, touchY)){
 						if (gear > 0) flying = true;
 						else if (pos.y <= ground) jump();
 					}
	 			}
			}
		} else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			// Left takes precedence when both arrows are held.
			if (Gdx.input.isKeyPressed(Keys.LEFT)) moveLeft();
			else if (Gdx.input.isKeyPressed(Keys.RIGHT)) moveRight();
			if (Gdx.input.isKeyPressed(Keys.UP)) {
				// With gear, UP means thrust; without gear, a jump starts only from the ground.
				if (gear > 0) flying = true;
				else if (pos.y <= ground) jump();
			}
		}
		if (flying) {
			// Hat gears play one of three random propeller sounds at most every 0.15 s; the winged
			// cap and Viking helmet flap at most every 0.3 s; vehicles make no sound here.
			if (game.soundOn && propCD <= 0 && (gear == 2 || gear == 3 || gear == 7 || gear == 8 || gear == 1 || gear == 9)) {
				if (gear != 1 && gear != 9) {
					assets.propS[gen.nextInt(3)].play();
					propCD = 0.15f;
				} else {
					assets.flapS.play();
					propCD = 0.3f;
				}
			}
			// Thrust adds 14 per 60 fps frame up to 270, so climbing from 0 reaches the cap in
			// about 20 frames.
			accY += ASCEND * delta * 60f;
			if (accY > maxAcc) accY = maxAcc;
		} else {
			accY += GRAVITY * delta * 60f;
			// The terminal cap applies only above ground; for gear above 0, the branch below
			// resets accY to 0 on landing.
			if (pos.y > ground && accY < terminalAcc){
				accY = terminalAcc;
			}
		}
		limitMovement(); //keep player in the game bounds
		// Standing still returns the body to frame 0.
		if (frame != 0 && !moving) frame = 0;
		// Plain jump arc for gear 0. The second condition also pulls a gearless player who is
		// above ground but not jumping back down. From 480, the speed drops by 14 per 60 fps
		// frame, so the apex comes after about 34 frames.
		if (jumping || (gear == 0 && pos.y > ground)) {
			pos.y += jumpVel * delta;
			jumpVel += GRAVITY * delta * 60;
			if (pos.y <= ground) {
				pos.y = ground;
				jumping = false;
			}
		}
		// Gear flight integrates accY and clamps pos.y between ground and TOP_COLLISION, zeroing
		// the speed at either bound.
		if (gear > 0) {
			pos.y += accY * delta;
			if (pos.y < ground) {
				accY = 0f;
				pos.y = ground;
			}
			if (pos.y > TOP_COLLISION) {
				pos.y = TOP_COLLISION;
				accY = 0f;
			}
		}
	}
}
