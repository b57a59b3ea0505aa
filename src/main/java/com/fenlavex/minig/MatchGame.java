/*
 * Runs a timed memory game. deal() puts each value 0 to 7 into faces twice and shuffles them.
 * turn() flips a face-down card and compares it with the first card of the try. A match keeps both
 * cards up and pays 2, and a full board is dealt again. A miss stores second and starts turnBackT;
 * until it runs out, play() ignores touches, and then both cards turn down. countDown() ends the
 * game after TIME seconds. drawPlay() tints each face-up card with COLORS[face] and writes face +
 * 1 on it.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntArray;

/**
 * Sixteen cards face down, eight pairs. Two alike stay up; two different turn back after half a
 * second. A cleared board is dealt again until the timer runs out.
 */
public class MatchGame extends MiniGame {

	protected static final float TIME = 60, TURN_BACK = 0.5f;
	protected static final float[][] COLORS = { {1,0.3f,0.3f}, {1,0.6f,0.2f}, {1,0.95f,0.3f},
			{0.4f,0.9f,0.3f}, {0.3f,0.8f,0.9f}, {0.3f,0.4f,1}, {0.7f,0.4f,1}, {1,0.5f,0.8f} };

	/**
	 * A 4x4 grid, 112 apart across and 145 up; card i is in column i%4 and row i/4, so card 5 sits
	 * at 134, 255.
	 */
	Rectangle[] cards = new Rectangle[16];
	IntArray faces = new IntArray();
	boolean[] up = new boolean[16];
	/**
	 * The cards turned in this try, -1 while none.
	 */
	int first, second;
	private float turnBackT;

	MatchGame(RenderGame game){
		super(game, "match");
		for(int i = 0; i < 16; i++)
			cards[i] = new Rectangle(22 + (i%4)*112, 110 + (i/4)*145, assets.w(assets.matchCardR), assets.h(assets.matchCardR));
	}

	private void deal(){
		faces.clear();
		for(int i = 0; i < 16; i++){
			// i/2 gives 0, 0, 1, 1, … 7, 7: eight pairs.
			faces.add(i/2);
			up[i] = false;
		}
		faces.shuffle();
		first = -1;
		second = -1;
	}

	private void turn(int card){
		up[card] = true;
		sound(assets.pongS);
		if(first < 0){
			first = card;
			return;
		}
		// Reached only with first set, so card is the second card of the try.
		if(faces.get(first) != faces.get(card)){
			second = card;
			turnBackT = TURN_BACK;
			return;
		}
		// A match clears first; second was never set, so the next touch starts a new try.
		first = -1;
		addPoints(2);
		// Any card still down ends the check; a full board deals again, and the clock runs on.
		for(boolean u : up)
			if(!u) return;
		deal();
	}

	@Override
	protected Texture background(){
		return assets.matchBk;
	}

	@Override
	protected void drawPlay(){
		assets.font.getData().setScale(1.2f);
		assets.font.setColor(0.1f, 0.1f, 0.1f, 1);
		for(int i = 0; i < 16; i++){
			Rectangle c = cards[i];
			if(up[i]){
				float[] color = COLORS[faces.get(i)];
				batch.setColor(color[0], color[1], color[2], 1);
			}
			batch.draw(assets.matchCardR, c.x, c.y, c.width, c.height);
			batch.setColor(1,1,1,1);
			if(up[i])
				assets.font.draw(batch, Integer.toString(faces.get(i) + 1), c.x, c.y + c.height/2 + 10, c.width, Align.center, false);
		}
		assets.font.setColor(1,1,1,1);
		drawTime();
	}

	@Override
	protected void load(boolean load){
		assets.loadMatchGame(load);
	}

	@Override
	protected void play(){
		// While a miss waits to turn back, touches are ignored, so no third card can turn.
		if(second >= 0){
			turnBackT -= delta;
			if(turnBackT <= 0){
				up[first] = false;
				up[second] = false;
				first = -1;
				second = -1;
			}
		}else if(justTouched){
			for(int i = 0; i < 16; i++)
				if(!up[i] && cards[i].contains(x, y)) turn(i);
		}
		// The clock also runs during the turn-back wait.
		countDown();
	}

	@Override
	protected void start(){
		time = TIME;
		deal();
	}
}
