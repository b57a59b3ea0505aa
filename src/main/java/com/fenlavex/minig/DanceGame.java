/*
 * play first handles input for each lane, then raises the speed and spawns an arrow at the top of
 * the button row. It then moves every arrow up, removing those wholly past the target row with a
 * life lost. press removes the first arrow in list order that overlaps the target row in its lane,
 * which is the oldest one there, so one press clears at most one arrow.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Arrows rise in four lanes, left, down, up and right, to a target row near the top. The lane's
 * button along the bottom, or its arrow key, clears an arrow that overlaps the row; an arrow that
 * passes the row costs a life.
 */
public class DanceGame extends MiniGame {

	protected static final int[] KEYS = { Keys.LEFT, Keys.DOWN, Keys.UP, Keys.RIGHT };
	/**
	 * The arrow region points up; these turn it for each lane.
	 */
	protected static final float[] ROTATION = { 90, 180, 0, 270 };
	protected static final float TARGET_Y = 560, LANE = 120;
	/**
	 * Arrows rise at SPEED px/s, SPEED_GAIN faster every second.
	 */
	protected static final float SPEED = 220, SPEED_GAIN = 3;

	/**
	 * Each arrow is its lane in x and its bottom edge in y.
	 */
	Array<Vector2> arrows = new Array<Vector2>();
	Rectangle[] buttons = new Rectangle[4];
	/**
	 * Reset to SPEED by start and raised without limit; e.g. after 60 s arrows rise at 400 px/s.
	 */
	float speed;
	private float spawnCD;

	DanceGame(RenderGame game){
		super(game, "dance");
		for(int i = 0; i < 4; i++)
			buttons[i] = new Rectangle(i*LANE, 0, LANE, 120);
	}

	private void drawArrow(int lane, float y){
		float s = assets.w(assets.danceArrowR);
		batch.draw(assets.danceArrowR, lane*LANE + (LANE - s)/2, y, s/2, s/2, s, s, 1, 1, ROTATION[lane]);
	}

	private void press(int lane){
		float s = assets.w(assets.danceArrowR);
		for(int i = 0; i < arrows.size; i++){
			Vector2 a = arrows.get(i);
			// A hit needs the arrow's bottom within one arrow size of TARGET_Y, above or below.
			if(a.x == lane && a.y + s > TARGET_Y && a.y < TARGET_Y + s){
				arrows.removeIndex(i);
				addPoints(1);
				sound(assets.coinS);
				return;
			}
		}
	}

	@Override
	protected Texture background(){
		return assets.danceBk;
	}

	@Override
	protected void drawPlay(){
		float b = assets.w(assets.danceButtonR);
		for(int i = 0; i < 4; i++){
			batch.draw(assets.danceButtonR, buttons[i].x + (LANE - b)/2, 5, b, b);
			// Faint copies of each lane's arrow mark the target row; the colour is restored so
			// that later draws are opaque.
			batch.setColor(1,1,1,0.35f);
			drawArrow(i, TARGET_Y);
			batch.setColor(1,1,1,1);
		}
		for(Vector2 a : arrows)
			drawArrow((int)a.x, a.y);
	}

	@Override
	protected void load(boolean load){
		assets.loadDanceGame(load);
	}

	@Override
	protected void play(){
		for(int i = 0; i < 4; i++){
			if((justTouched && buttons[i].contains(x, y)) || Gdx.input.isKeyJustPressed(KEYS[i]))
				press(i);
		}

		speed += SPEED_GAIN*delta;
		spawnCD -= delta;
		if(spawnCD < 0){
			spawnCD = 0.5f + gen.nextFloat()*0.5f;
			// The lane is stored as a whole number in a float, which keeps a.x == lane exact.
			arrows.add(new Vector2(gen.nextInt(4), 120));
		}

		for(int i = arrows.size - 1; i >= 0; i--){
			Vector2 a = arrows.get(i);
			a.y += speed*delta;
			if(a.y > TARGET_Y + assets.w(assets.danceArrowR)){
				arrows.removeIndex(i);
				loseLife();
			}
		}
	}

	@Override
	protected void start(){
		lives = 3;
		speed = SPEED;
		spawnCD = 0.5f;
		arrows.clear();
	}
}
