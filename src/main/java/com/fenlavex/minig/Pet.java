/*
 * Flies a pet toward one of three targets: its own sleep spot, a random point, or the player at
 * game.moy.pos. move() picks the target from two timers, turns the drawn heading newAng gradually
 * toward the true direction through angVelocity(), and advances along newAng. updateAnimations()
 * loops frames 0 to 3, or holds frame 4 while the pet is asleep. number indexes the six sleep
 * spots and assets.petTexture.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Pet {
	//x and y is at the center of the pet
		
	private int number;
	private float animT;
	private int frame;
	private float velocity;
	private float angVel;
	private float angle;
	private float newAng;
	private float remainder;
	private float angVelLimit;
	private float sleepT;
	private float moveRandomT;
	private float timeToMoveRandom;

	private float delta;
	Random generator = new Random();
	Random gen = new Random();
	public boolean sleeping;
	Vector2 pos = new Vector2();
	Vector2 target = new Vector2();

	Vector2 randomTar = new Vector2();
	
	RenderGame game;
	SpriteBatch batch;
	AssetLoader assets;
	
	TextureRegion[] petTexture;
	
	protected static final float[] SLEEP_X = {2869, 2994, 2869, 2994, 2879, 2994};
	protected static final float[] SLEEP_Y = {140, 140, 230, 230, 310, 310};
	
	public Pet(RenderGame game, float x, float y, int number){
		this.number = number;
		this.game = game;
		batch = game.batch;
		assets = game.assets;
		// Each pet gets its own speed of 60 to 120 units per second and a turn limit of 0.7 to 1.1
		// degrees per update.
		velocity = 60 + gen.nextFloat() * 60f;
		angVelLimit = 0.7f + (gen.nextFloat() * 0.4f);
		pos.set(x, y);
		randomTar.set(50 + (gen.nextFloat() * 3900), 100 + (gen.nextFloat() * 800));
		petTexture = assets.petTexture[number];
	}
	
	/**
	 * The turn step is a tenth of the gap between angle and newAng, capped at angVelLimit and
	 * doubled while heading to sleep; there is no turn within 0.1 degrees. remainder handles
	 * wraparound: with angle 350 and newAng 10, remainder is 170, so newAng decreases through 0,
	 * wraps to 360 and goes on to 350, the 20-degree way round.
	 */
	private void angVelocity(){
		angVel = (angle - newAng) / 10;
		if (angVel < 0) angVel *= -1;
		if (sleepT > 0) {
			if (angVel >= angVelLimit*2) angVel = angVelLimit*2;
		} else {
			if (angVel >= angVelLimit) angVel = angVelLimit;
		}
		if (newAng < angle - 0.1f || newAng > angle + 0.1f) {
			if (angle + 180 > 360) remainder = angle - 180;
			else remainder = 0;
			if ((newAng > angle && newAng < angle + 180) || newAng < remainder) {
				newAng -= angVel;
				if (newAng < 0) newAng = 360;
			} else {
				newAng += angVel;
				if (newAng > 360) newAng = 0;
			}
		}
	}
	
	private void move(){
		moveRandomT -= delta;
		sleepT -= delta;
		// When both timers have run out, there is a 30% chance to sleep for 15 to 25 s. Otherwise
		// a 17 to 34 s round starts: its last 5 to 10 s head for a new random point, and the rest
		// follow the player.
		if (moveRandomT < 0 && sleepT < 0){
			if (gen.nextFloat() < 0.3f) sleepT = 15 + gen.nextFloat() * 10f;
			else {
				moveRandomT = (gen.nextFloat() * 17) + 17;
				timeToMoveRandom = 5 + gen.nextFloat() * 5f;
				randomTar.set(50 + (gen.nextFloat() * 3900), 100 + (gen.nextFloat() * 800));
			}
		}
		if (sleepT > 0) target.set(SLEEP_X[number], SLEEP_Y[number]);
		else if (moveRandomT < timeToMoveRandom) target.set(randomTar.x, randomTar.y);
		else target.set(game.moy.pos.x, game.moy.pos.y);
		target.sub(pos).nor();
		angVelocity();
		angle = target.angle();
		float speedFactor = 1f;
		// The pet travels to its sleep spot at 1.5 times speed and slows to 0.4 within 40 units.
		// Sleep begins within 3 units of the spot and ends when sleepT runs out.
		if (sleepT > 0) {
			if (pos.dst(SLEEP_X[number], SLEEP_Y[number]) < 40) speedFactor = 0.4f;
			else speedFactor = 1.5f;
		}
		if (sleeping) {
			if (sleepT < 0) sleeping = false;
		} else {
			pos.x += MathUtils.cosDeg(newAng) * velocity * delta * speedFactor;
			pos.y += MathUtils.sinDeg(newAng) * velocity * delta * speedFactor;
			if (pos.dst(SLEEP_X[number], SLEEP_Y[number]) < 3) sleeping = true;
		}
	}
	
	private void updateAnimations(){
		if (sleeping) frame = 4;
		else {
			animT += delta;
			if (animT > 0.1f){
				animT = 0;
				frame++;
				if (frame > 3) frame = 0;
			}
		}
	}
	
	public void draw(){
		// Headings between 90 and 270 degrees point left, so the sprite is mirrored.
		if (newAng < 90 || newAng > 270) batch.draw(petTexture[frame], pos.x - assets.w(petTexture[frame])/2, pos.y - assets.h(petTexture[frame])/2,
				assets.w(petTexture[frame])/2, assets.h(petTexture[frame])/2, assets.w(petTexture[frame]), assets.h(petTexture[frame]), 1, 1, 0);
		else batch.draw(petTexture[frame], pos.x - assets.w(petTexture[frame])/2, pos.y - assets.h(petTexture[frame])/2,
				assets.w(petTexture[frame])/2, assets.h(petTexture[frame])/2, assets.w(petTexture[frame]), assets.h(petTexture[frame]), -1, 1, 0);
	}
	
	public void update(float delta){
		this.delta = delta;
		move();
		updateAnimations();
	}
}
