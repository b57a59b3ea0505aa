/*
 * Runs a memory sequence game. nextRound() adds a random pad and sets showing mode. In it, play()
 * lights the pads of the sequence in turn with light(), STEP apart, until all have been shown.
 * Then taps are checked in order against the sequence through tapped. A wrong pad ends the game,
 * and finishing the sequence pays one point and starts a longer round. lit and litT drive
 * drawPlay(), which shows the lit pad at full alpha and dims the others.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.IntArray;

/**
 * Four coloured pads. Each round adds one random pad to the sequence and shows it pad by pad;
 * then the player taps it back.
 */
public class SimonGame extends MiniGame {

	protected static final float[][] COLORS = { {0.2f,0.8f,0.2f}, {0.9f,0.2f,0.2f}, {0.95f,0.85f,0.2f}, {0.2f,0.4f,0.95f} };
	/**
	 * Each shown pad lights for FLASH s, and the next comes STEP s after it.
	 */
	protected static final float FLASH = 0.4f, STEP = 0.65f, TAP_FLASH = 0.2f;

	Rectangle[] pads = new Rectangle[4];
	IntArray sequence = new IntArray();
	boolean showing;
	/**
	 * shown is the next index to flash, tapped the number of correct taps this round, and lit the
	 * bright pad, -1 for none.
	 */
	private int shown, tapped, lit;
	private float showT, litT;

	SimonGame(RenderGame game){
		super(game, "simon");
		float size = assets.w(assets.simonPadR);
		for(int i = 0; i < 4; i++)
			pads[i] = new Rectangle(40 + (i%2)*(size+20), 390 - (i/2)*(size+20), size, size);
	}

	private void light(int pad, float time){
		lit = pad;
		litT = time;
		sound(assets.mathS);
	}

	private void nextRound(){
		sequence.add(gen.nextInt(4));
		showing = true;
		shown = 0;
		// The first flash comes STEP after nextRound, which also gives a pause after the last
		// correct tap.
		showT = STEP;
	}

	@Override
	protected Texture background(){
		return assets.simonBk;
	}

	@Override
	protected void drawPlay(){
		for(int i = 0; i < 4; i++){
			batch.setColor(COLORS[i][0], COLORS[i][1], COLORS[i][2], i == lit ? 1 : 0.4f);
			batch.draw(assets.simonPadR, pads[i].x, pads[i].y, pads[i].width, pads[i].height);
		}
		batch.setColor(1,1,1,1);
	}

	@Override
	protected void load(boolean load){
		assets.loadSimon(load);
	}

	@Override
	protected void play(){
		litT -= delta;
		// Clearing lit here turns any flash off, both shown ones and tap ones.
		if(litT <= 0) lit = -1;

		if(showing){
			showT -= delta;
			if(showT < 0){
				// A sequence of 3 takes four STEPs, about 2.6 s: three flashes, then the step that
				// ends showing.
				if(shown < sequence.size){
					light(sequence.get(shown++), FLASH);
					showT = STEP;
				}else{
					showing = false;
					tapped = 0;
				}
			}
		}else if(justTouched){
			for(int i = 0; i < 4; i++){
				if(!pads[i].contains(x, y)) continue;
				light(i, TAP_FLASH);
				// Compared with the pad expected next; tapped counts the correct taps so far.
				if(i != sequence.get(tapped)){
					loadGameOver();
				}else if(++tapped == sequence.size){
					addPoints(1);
					nextRound();
				}
			}
		}
	}

	@Override
	protected void start(){
		sequence.clear();
		// No pad lit at the start; nextRound then makes a one-pad sequence to show.
		lit = -1;
		nextRound();
	}
}
