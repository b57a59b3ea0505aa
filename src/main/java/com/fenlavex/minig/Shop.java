/*
 * Runs the gear shop overlay that RenderGame opens with loadShop(). update() first grows size to
 * 1, then reads touches in the 800x480 space. A tap on a tile calls tap(): it takes off the worn
 * gear, puts on owned gear, or buys gear if coins allow. BACK or the close circle sets closing,
 * and size shrinks to 0 before active clears. draw() scales everything about the centre by size,
 * so touches are read only at full size, where the tiles match their drawn places. Ownership is
 * read from the preferences at construction and written back only by saveData().
 */
package com.fenlavex.minig;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;

/**
 * Sells Moy's gear 1 to 10 in RenderGame's 800x480 UI space. Gear i is at index i-1 of PRICES,
 * owned and tiles.
 */
public class Shop {
	/**
	 * PRICES[i] is the price of gear i + 1.
	 */
	protected static final int[] PRICES = { 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000 };
	/**
	 * size goes from 0 to 1 in 0.2 s.
	 */
	protected static final float SCALE_SPEED = 5;

	public boolean active;
	public float size;
	/**
	 * Set by BACK or the close circle; only loadShop() clears it.
	 */
	private boolean closing;
	private boolean[] owned = new boolean[PRICES.length];
	private TextureRegion[] gearR;
	Rectangle[] tiles = new Rectangle[PRICES.length];
	Circle closeCircle = new Circle(745, 425, 35);

	RenderGame game;
	SpriteBatch batch;
	AssetLoader assets;

	Shop(RenderGame game) {
		this.game = game;
		batch = game.batch;
		assets = game.assets;
		// The order matches PRICES and owned: index i is gear i + 1.
		gearR = new TextureRegion[] { assets.wingR[0], assets.steam_hatR, assets.potR,
				assets.car_cloudR, assets.rugR, assets.saucerR, assets.capR, assets.farmHatR,
				assets.vikingR[0], assets.witch_hatR };
		// Two rows of five tiles, gear 1 to 5 on top.
		for (int i = 0; i < tiles.length; i++) {
			// Tile i = 6, gear 7, sits at 215, 65.
			tiles[i] = new Rectangle(85 + (i % 5) * 130, 235 - (i / 5) * 170, 120, 150);
			owned[i] = game.prefs.getBoolean("owned_gear" + (i + 1));
		}
	}

	/**
	 * Draws at a position scaled by size about the screen centre, 400, 240.
	 */
	private void drawScaled(TextureRegion r, float x, float y, float w, float h) {
		// At size 0.5, x 85 is drawn at 400 + (85 - 400) * 0.5 = 242.5.
		batch.draw(r, 400 + (x - 400) * size, 240 + (y - 240) * size, w * size, h * size);
	}

	private void tap(int gear) {
		int i = gear - 1;
		// Tapping the gear being worn takes it off, which is gear 0.
		if (game.moy.gear == gear) {
			game.moy.setGear(0);
		} else if (owned[i]) {
			game.moy.setGear(gear);
		} else if (game.coins >= PRICES[i]) {
			game.coins -= PRICES[i];
			owned[i] = true;
			game.moy.setGear(gear);
			if (game.soundOn)
				assets.coinS.play();
		}
	}

	public void draw() {
		// A shop at size 0 draws nothing.
		if (size == 0)
			return;
		batch.setColor(1, 1, 1, 0.8f);
		drawScaled(assets.blackR, 40, 30, 720, 430);
		batch.setColor(1, 1, 1, 1);
		drawScaled(assets.shopCloseR, 710, 390, assets.w(assets.shopCloseR),
				assets.h(assets.shopCloseR));
		assets.font.getData().setScale(0.8f * size);
		for (int i = 0; i < tiles.length; i++) {
			Rectangle t = tiles[i];
			batch.setColor(0.5f, 0.55f, 0.65f, 1);
			drawScaled(assets.shopTileR, t.x, t.y, t.width, t.height);
			batch.setColor(1, 1, 1, 1);
			TextureRegion r = gearR[i];
			// Each gear fits in 100x100 at the tile's centre.
			float scale = Math.min(1, 100 / Math.max(assets.w(r), assets.h(r)));
			drawScaled(r, t.x + (t.width - assets.w(r) * scale) / 2,
					t.y + 35 + (100 - assets.h(r) * scale) / 2, assets.w(r) * scale,
					assets.h(r) * scale);
			// The worn gear gets a green tick, other owned gear a plain one, and the rest their
			// price.
			if (game.moy.gear == i + 1) {
				batch.setColor(0.3f, 1, 0.3f, 1);
				drawScaled(assets.shopOwnedR, t.x + 45, t.y + 3, 30, 30);
				batch.setColor(1, 1, 1, 1);
			} else if (owned[i]) {
				drawScaled(assets.shopOwnedR, t.x + 45, t.y + 3, 30, 30);
			} else {
				assets.font.setColor(0.2f, 0.2f, 0.2f, 1);
				// The price moves and scales about the centre, as drawScaled does.
				assets.font.draw(batch, Integer.toString(PRICES[i]), 400 + (t.x - 400) * size,
						240 + (t.y + 27 - 240) * size, t.width * size, Align.center, false);
				assets.font.setColor(1, 1, 1, 1);
			}
		}
	}

	public void loadShop() {
		active = true;
		closing = false;
	}

	public void saveData() {
		for (int i = 0; i < owned.length; i++) {
			game.prefs.putBoolean("owned_gear" + (i + 1), owned[i]);
		}
	}

	public void update(float delta) {
		if (closing) {
			// Closing wins over everything else: no touches are read while the shop shrinks.
			size -= delta * SCALE_SPEED;
			if (size <= 0) {
				size = 0;
				active = false;
			}
			return;
		}
		// No input is read while the shop grows.
		if (size < 1) {
			size += delta * SCALE_SPEED;
			if (size >= 1)
				size = 1;
			return;
		}
		float x = Gdx.input.getX() * 800f / Gdx.graphics.getWidth();
		float y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f / Gdx.graphics.getHeight();
		// A held BACK also closes the shop, since isKeyPressed is checked and not a fresh press.
		if (Gdx.input.isKeyPressed(Keys.BACK)) {
			closing = true;
		} else if (Gdx.input.justTouched()) {
			if (closeCircle.contains(x, y)) {
				closing = true;
			}
			for (int i = 0; i < tiles.length; i++) {
				if (tiles[i].contains(x, y))
					tap(i + 1);
			}
		}
	}
}
