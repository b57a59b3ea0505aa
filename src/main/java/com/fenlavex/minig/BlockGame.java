/*
 * The tower is a list of rectangles in world coordinates whose last entry is the top, and block is
 * the sliding or falling piece above it. play eases viewY toward the tower top, and drawing
 * subtracts viewY. The block slides until a tap, then drops at FALL px/s. Once its bottom reaches
 * the top, the overlapping span becomes a new tower block and nextBlock sets up the next slider at
 * that width.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

/**
 * A block slides from side to side above the tower and a tap drops it. Only the part that
 * overlaps the block below stays, so the tower narrows; a block that misses ends the game.
 */
public class BlockGame extends MiniGame {

	/**
	 * The block slides at SLIDE px/s, SLIDE_GAIN faster for each block placed.
	 */
	protected static final float SLIDE = 180, SLIDE_GAIN = 8, FALL = 900;
	/**
	 * The slider rides HOVER above the tower, and the view keeps the top of the tower at most at
	 * VIEW_TOP.
	 */
	protected static final float HOVER = 80, VIEW_TOP = 450;

	Array<Rectangle> tower = new Array<Rectangle>();
	Rectangle block = new Rectangle();
	private int dir;
	boolean dropping;
	float viewY;
	/**
	 * Decorative clouds, moved in drawPlay and wrapped to just off the left edge once past 480.
	 */
	private float[] cloudX = {-200, 100, 300}, cloudY = {650, 350, 500}, cloudSpeed = {12, 20, 7};

	BlockGame(RenderGame game){
		super(game, "block");
	}

	private void drawBlock(Rectangle b){
		batch.draw(assets.blockR, b.x, b.y - viewY, b.width, b.height);
	}

	private void nextBlock(){
		Rectangle top = tower.peek();
		// The slider starts flush with a random side and is as wide as the top block.
		block.set(gen.nextBoolean() ? 0 : 480 - top.width, top.y + top.height + HOVER, top.width, top.height);
		dir = block.x == 0 ? 1 : -1;
		dropping = false;
	}

	@Override
	protected Texture background(){
		return assets.blockBk;
	}

	@Override
	protected void drawPlay(){
		for(int i = 0; i < 3; i++){
			cloudX[i] += cloudSpeed[i]*delta;
			if(cloudX[i] > 480) cloudX[i] = -assets.w(assets.blockCloudR);
			batch.draw(assets.blockCloudR, cloudX[i], cloudY[i], assets.w(assets.blockCloudR), assets.h(assets.blockCloudR));
		}
		for(Rectangle b : tower)
			drawBlock(b);
		drawBlock(block);
	}

	@Override
	protected void load(boolean load){
		assets.loadBlockGame(load);
	}

	@Override
	protected void play(){
		Rectangle top = tower.peek();
		float view = Math.max(0, top.y + top.height - VIEW_TOP);
		// Closes a 4*delta share of the gap each frame, capped at the whole gap when a frame is
		// long.
		viewY += (view - viewY)*Math.min(1, 4*delta);

		if(!dropping){
			// e.g. with 5 blocks in the tower the slider moves at 180 + 8*5 = 220 px/s.
			block.x += dir*(SLIDE + SLIDE_GAIN*tower.size)*delta;
			if(block.x < 0) dir = 1;
			if(block.x + block.width > 480) dir = -1;
			if(justTouched) dropping = true;
			return;
		}

		block.y -= FALL*delta;
		if(block.y > top.y + top.height) return;
		// e.g. a top from 140 to 340 and a block from 200 to 400 leave a new block from 200 to
		// 340, 140 wide.
		float left = Math.max(block.x, top.x);
		float right = Math.min(block.x + block.width, top.x + top.width);
		if(right <= left){
			loadGameOver();
			return;
		}
		tower.add(new Rectangle(left, top.y + top.height, right - left, top.height));
		addPoints(1);
		sound(assets.jumpS);
		nextBlock();
	}

	@Override
	protected void start(){
		tower.clear();
		tower.add(new Rectangle(140, 60, 200, assets.h(assets.blockR)));
		viewY = 0;
		nextBlock();
	}
}
