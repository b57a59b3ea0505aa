/*
 * Each frame, play applies a tap's lift and gravity to the bee's circle and adds a pillar pair
 * every PAIR_CD seconds. It then moves every pair left through scroll, tests the bee against both
 * pillars, and checks the screen edges. Only the lower pillar is stored. upper() derives the top
 * one from it into one reused rectangle, so drawPlay and play call it afresh for each pair.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

/**
 * The bee falls under gravity and each tap lifts it. Pairs of pillars with a gap scroll in from
 * the right; touching one, the top or the bottom ends the game.
 */
public class BeeGame extends MiniGame {

	protected static final float GRAVITY = -1500, FLAP = 520;
	protected static final float BEE_X = 120;
	protected static final float SPEED = 200, GAP = 210;
	/**
	 * A new pair comes every PAIR_CD s.
	 */
	protected static final float PAIR_CD = 1.6f;

	Circle bee = new Circle();
	private float velY;
	private float pairCD;
	/**
	 * Each pair is its lower pillar; the upper one starts GAP above it.
	 */
	Array<Rectangle> pairs = new Array<Rectangle>();
	/**
	 * Scratch rectangle reused by every upper() call; a result is valid only until the next call.
	 */
	private Rectangle upper = new Rectangle();

	BeeGame(RenderGame game){
		super(game, "bee");
	}

	private Rectangle upper(Rectangle lower){
		// e.g. a lower pillar 300 high gives an upper one from 510 up to 800, 290 high.
		return upper.set(lower.x, lower.height + GAP, lower.width, 800 - lower.height - GAP);
	}

	@Override
	protected Texture background(){
		return assets.beeBk;
	}

	@Override
	protected void drawPlay(){
		for(Rectangle p : pairs){
			batch.draw(assets.beePillarR, p.x, p.y, p.width, p.height);
			Rectangle u = upper(p);
			batch.draw(assets.beePillarR, u.x, u.y, u.width, u.height);
		}
		// Tilted by its vertical speed, up to 30 degrees.
		float w = assets.w(assets.beeR), h = assets.h(assets.beeR);
		batch.draw(assets.beeR, bee.x - w/2, bee.y - h/2, w/2, h/2, w, h, 1, 1,
				Math.max(-30, Math.min(30, velY/20)));
	}

	@Override
	protected void load(boolean load){
		assets.loadBeeGame(load);
	}

	@Override
	protected void play(){
		if(justTouched){
			velY = FLAP;
			sound(assets.flapS);
		}
		velY += GRAVITY*delta;
		bee.y += velY*delta;

		pairCD -= delta;
		if(pairCD < 0){
			pairCD = PAIR_CD;
			// Lower heights run from 120 to 450, so the upper pillar is always at least 140 high.
			pairs.add(new Rectangle(480, 0, assets.w(assets.beePillarR), 120 + gen.nextFloat()*(800 - GAP - 260)));
		}

		// Walking backwards lets removeIndex drop an off-screen pair without skipping the next
		// one.
		for(int i = pairs.size - 1; i >= 0; i--){
			Rectangle p = pairs.get(i);
			scroll(p, SPEED, bee.x - bee.radius);
			if(Intersector.overlaps(bee, p) || Intersector.overlaps(bee, upper(p))) loadGameOver();
			if(p.x + p.width < 0) pairs.removeIndex(i);
		}

		if(bee.y + bee.radius > 800 || bee.y - bee.radius < 0) loadGameOver();
	}

	@Override
	protected void start(){
		bee.set(BEE_X, 420, 20);
		velY = FLAP;
		pairCD = 0.5f;
		pairs.clear();
	}
}
