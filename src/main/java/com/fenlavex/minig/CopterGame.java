/*
 * play builds a vertical speed from the held input and spawns a block every BLOCK_CD seconds. It
 * moves the blocks left through scroll and tests each against the copter's rectangle. It then ends
 * the game if the copter leaves the screen vertically.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

/**
 * The copter keeps its x; holding a touch (or UP) lifts it and letting go lets it fall, as the
 * submarine does. Blocks at random heights scroll in from the right.
 */
public class CopterGame extends MiniGame {

	/**
	 * Per-frame steps at 60 fps, scaled by delta*60 as in SubmarineGame, with the speed capped at
	 * MAX_SPEED either way.
	 */
	protected static final float GRAVITY = -14f, ASCEND = 18f, MAX_SPEED = 300;
	protected static final float COPTER_X = 100, SPEED = 240, BLOCK_CD = 1.1f;

	Rectangle copter = new Rectangle();
	float accY;
	private float blockCD;
	Array<Rectangle> blocks = new Array<Rectangle>();

	CopterGame(RenderGame game){
		super(game, "copter");
	}

	@Override
	protected Texture background(){
		return assets.copterBk;
	}

	@Override
	protected void drawPlay(){
		for(Rectangle b : blocks)
			batch.draw(assets.copterBlockR, b.x, b.y, b.width, b.height);
		batch.draw(assets.copterR, copter.x, copter.y, copter.width, copter.height);
	}

	@Override
	protected void load(boolean load){
		assets.loadCopterGame(load);
	}

	@Override
	protected void play(){
		// e.g. at 60 fps holding adds 18 px/s per frame, so from rest the cap of 300 is reached in
		// about 17 frames.
		if(Gdx.input.isTouched() || Gdx.input.isKeyPressed(Keys.UP)){
			accY = Math.min(MAX_SPEED, accY + ASCEND*delta*60);
		}else{
			accY = Math.max(-MAX_SPEED, accY + GRAVITY*delta*60);
		}
		copter.y += accY*delta;

		blockCD -= delta;
		if(blockCD < 0){
			blockCD = BLOCK_CD;
			float h = 120 + gen.nextFloat()*120;
			// Heights run from 120 to 240, and y keeps the whole block on screen.
			blocks.add(new Rectangle(480, gen.nextFloat()*(800 - h), assets.w(assets.copterBlockR), h));
		}

		for(int i = blocks.size - 1; i >= 0; i--){
			Rectangle b = blocks.get(i);
			scroll(b, SPEED, copter.x);
			if(b.overlaps(copter)) loadGameOver();
			// Blocks whose right edge is past the left side are dropped; walking backwards keeps
			// the indices valid.
			if(b.x + b.width < 0) blocks.removeIndex(i);
		}

		if(copter.y < 0 || copter.y + copter.height > 800) loadGameOver();
	}

	@Override
	protected void start(){
		copter.set(COPTER_X, 400, assets.w(assets.copterR), assets.h(assets.copterR));
		accY = 0;
		blockCD = 0.5f;
		blocks.clear();
	}
}
