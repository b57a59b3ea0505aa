/*
 * Runs a catching game on the 480x800 portrait screen. Each play() step moves the basket with
 * follow() and counts spawnCD down to add a new Fruit. It then drops every fruit: one is scored
 * when it crosses the basket rim, and one that reaches y 0 costs a life. drawPlay() tints each
 * fruit by its colour index and draws the basket centred on basketX. start() has to run before
 * play, since it sets lives, the basket and the list. Fruit reads assets and gen from its outer
 * game, so a Fruit can only be made inside a FruitGame.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

/**
 * Fruit falls from the top at random x into the basket along the bottom, which follows the touch
 * (LEFT/RIGHT on Desktop). Fruit reaching the ground costs a life.
 */
public class FruitGame extends MiniGame {

	protected static final float BASKET_Y = 70, BASKET_SPEED = 520;
	/**
	 * RGB tints picked by Fruit.color; Fruit draws its index from COLORS.length, so a new row
	 * joins the random choice at once.
	 */
	protected static final float[][] COLORS = { {1,0.3f,0.3f}, {1,0.8f,0.2f}, {0.5f,0.9f,0.3f} };

	/**
	 * The basket's centre x, which follow() keeps half a basket width from either side.
	 */
	float basketX;
	private float spawnCD;
	Array<Fruit> fruits = new Array<Fruit>();

	FruitGame(RenderGame game){
		super(game, "fruit");
	}

	@Override
	protected Texture background(){
		return assets.fruitBk;
	}

	@Override
	protected void drawPlay(){
		for(Fruit f : fruits){
			batch.setColor(COLORS[f.color][0], COLORS[f.color][1], COLORS[f.color][2], 1);
			batch.draw(assets.fruitR, f.bounds.x, f.bounds.y, f.bounds.width, f.bounds.height);
		}
		batch.setColor(1,1,1,1);
		batch.draw(assets.fruitBasketR, basketX - assets.w(assets.fruitBasketR)/2, BASKET_Y,
				assets.w(assets.fruitBasketR), assets.h(assets.fruitBasketR));
	}

	@Override
	protected void load(boolean load){
		assets.loadFruitGame(load);
	}

	@Override
	protected void play(){
		float half = assets.w(assets.fruitBasketR)/2;
		basketX = follow(basketX, half, BASKET_SPEED);

		spawnCD -= delta;
		if(spawnCD < 0){
			// The next fruit comes 0.6 to 1.4 s later; spawnCD is reset rather than added to, so
			// even a long frame spawns only one fruit.
			spawnCD = 0.6f + gen.nextFloat()*0.8f;
			fruits.add(new Fruit());
		}

		float top = BASKET_Y + assets.h(assets.fruitBasketR);
		// Walks backwards so that removeIndex does not skip the fruit that slides into slot i.
		for(int i = fruits.size - 1; i >= 0; i--){
			Fruit f = fruits.get(i);
			// The y before this step's fall, so a crossing inside one step is seen: a fruit going
			// from 200 to 180 crosses a rim at 190.
			float bottom = f.bounds.y;
			f.bounds.y -= f.speed*delta;
			// Caught when it drops past the basket's rim with its centre over the basket.
			float cx = f.bounds.x + f.bounds.width/2;
			if(bottom >= top && f.bounds.y < top && Math.abs(cx - basketX) < half){
				fruits.removeIndex(i);
				addPoints(1);
				sound(assets.coinS);
			}else if(f.bounds.y <= 0){
				// A fruit that missed the basket is removed once its bottom reaches 0, and costs a
				// life.
				fruits.removeIndex(i);
				loseLife();
			}
		}
	}

	@Override
	protected void start(){
		lives = 3;
		// 240 centres the basket on the 480-wide screen.
		basketX = 240;
		spawnCD = 0.5f;
		fruits.clear();
	}

	class Fruit{
		Rectangle bounds = new Rectangle();
		float speed;
		int color;

		Fruit(){
			float w = assets.w(assets.fruitR);
			// Spawns at the top, y 800, with x from 0 to 480 - w, so the whole fruit is on screen.
			bounds.set(gen.nextFloat()*(480 - w), 800, w, assets.h(assets.fruitR));
			// Falls at 220 to 380 px/s.
			speed = 220 + gen.nextFloat()*160;
			color = gen.nextInt(COLORS.length);
		}
	}
}
