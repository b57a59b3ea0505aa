/*
 * Draws one minigame portrait that bobs up and down with two spinning propellers, shown locked or
 * unlocked by comparing renderGame.diamonds with a per-game threshold. update advances the bob and
 * propeller state each frame and draw reads it, so update should run before draw to keep them in
 * step.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class Portrait {
	RenderGame renderGame;
	SpriteBatch batch;
	Vector2 pos = new Vector2();
	private float floatDeg;
	private float floatOff;
	private float propRotSpeed = 10;
	private float propRot;
	private boolean propUp;
	Circle bounds = new Circle();
	public int game;
	AssetLoader assets;
	/**
	 * Indexed by game (26 entries, so game must be 0 to 25); the portrait counts as locked while
	 * diamonds is below the entry.
	 */
	protected final static int[] DIAMONDS_NEEDED = 
		{0, -642, -642, -7, -13, -18, -25, -31, -36, -42, -49, -55, -61, -67, -74, -80, -87, -97, -108, -116, -125, -137, -149, -160, -182, -199 };
	
	Portrait(RenderGame renderGame, float x, float y, int game) {
		this.renderGame = renderGame;
		this.batch = renderGame.batch;
		this.game = game;
		assets = renderGame.assets;
		pos.x = x;
		pos.y = y;
		// Centred at a fixed offset from pos with radius 55; it does not follow floatOff.
		bounds.set(x + 80, y + 99, 55);
	}
	
	public void draw() {
		if(renderGame.diamonds < DIAMONDS_NEEDED[game]) {
			batch.draw(assets.portrait_closedR, pos.x + 25, pos.y + 10 + floatOff, 
					assets.w(assets.portrait_closedR), assets.h(assets.portrait_closedR));
			batch.draw(assets.diamondR, pos.x + 60, pos.y + 27+ floatOff, 
					assets.w(assets.diamondR) * .8f, assets.h(assets.diamondR) * .8f);
			assets.font.setColor(1,1,1,1);
			assets.font.getData().setScale(.8f);
			assets.font.draw(batch, Integer.toString(DIAMONDS_NEEDED[game]), pos.x + 31, pos.y + 100 + floatOff, 100, Align.center, true);
		} else {
			// draw actual icon if unlocked
			batch.draw(assets.iconGameR[game], pos.x + 25, pos.y + 11 +floatOff, 
					assets.w(assets.iconGameR[game]), assets.h(assets.iconGameR[game]));
		}
		batch.draw(assets.portrait_frameR, pos.x, pos.y + floatOff, 
				assets.w(assets.portrait_frameR), assets.h(assets.portrait_frameR));
		if(renderGame.diamonds < DIAMONDS_NEEDED[game])	// draw lock if not unlocked
			batch.draw(assets.portrait_lockR, pos.x + 12, pos.y + 102 + floatOff, 
				assets.w(assets.portrait_lockR), assets.h(assets.portrait_lockR));

		// The argument after the size is the x scale, so propRot squeezes each propeller
		// horizontally about its centre between 0 and 1 with no rotation, giving a spinning look.
		batch.draw(assets.portrait_propR, 
				pos.x + 1, pos.y + 192 + floatOff, 
				assets.w(assets.portrait_propR) / 2, assets.h(assets.portrait_propR) / 2,
				assets.w(assets.portrait_propR), assets.h(assets.portrait_propR), 
				propRot, 1, 0 );
		batch.draw(assets.portrait_propR, 
				pos.x + 103, pos.y + 192 + floatOff, 
				assets.w(assets.portrait_propR) / 2, assets.h(assets.portrait_propR) / 2,
				assets.w(assets.portrait_propR), assets.h(assets.portrait_propR), 
				propRot, 1, 0 );

	}
	
	public void update(float delta) {
		floatDeg += 50 * delta;
		// sinDeg takes any angle, so floatDeg can grow without wrapping; at 50 degrees per second
		// the bob spans plus or minus 5 pixels over 7.2 seconds.
		floatOff = MathUtils.sinDeg(floatDeg) * 5;
		// propeller
		if(propUp) {
			// At speed 10 propRot crosses 0 to 1 in 0.1 seconds, so a full flip out and back takes
			// 0.2 seconds.
			propRot += propRotSpeed * delta;
			if( propRot >= 1 ) {
				propRot = 1;
				propUp = false;
			}
		} else {
			propRot -= propRotSpeed * delta;
			if( propRot <= 0 ) {
				propRot = 0;
				propUp = true;
			}
		}
	}

}
