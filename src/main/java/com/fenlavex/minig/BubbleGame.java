/*
 * bubbles and speeds are parallel lists whose entries share an index, so removeBubble always drops
 * both. play spawns a bubble at random intervals, then walks the list backwards, moving each one.
 * A tap inside a bubble pops it; a bubble fully above the top is removed and costs a life.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

/**
 * Bubbles rise from the bottom at random x and speed. A tap pops one in a burst of particles; a
 * bubble that leaves the top costs a life.
 */
public class BubbleGame extends MiniGame {

	Array<Circle> bubbles = new Array<Circle>();
	FloatArray speeds = new FloatArray();
	private float spawnCD;
	Particles particles;

	BubbleGame(RenderGame game){
		super(game, "bubble");
		particles = new Particles();
	}

	private void removeBubble(int i){
		bubbles.removeIndex(i);
		speeds.removeIndex(i);
	}

	@Override
	protected Texture background(){
		return assets.bubbleBk;
	}

	@Override
	protected void drawPlay(){
		for(Circle b : bubbles)
			batch.draw(assets.bubbleR, b.x - b.radius, b.y - b.radius, b.radius*2, b.radius*2);
		particles.drawParticles(batch, delta);
	}

	@Override
	protected void load(boolean load){
		assets.loadBubble(load);
	}

	@Override
	protected void play(){
		spawnCD -= delta;
		if(spawnCD < 0){
			spawnCD = 0.45f + gen.nextFloat()*0.6f;
			float r = assets.w(assets.bubbleR)/2;
			// x keeps the whole bubble on screen, and y starts it just below the bottom edge.
			bubbles.add(new Circle(r + gen.nextFloat()*(480 - 2*r), -r, r));
			speeds.add(120 + gen.nextFloat()*150);
		}

		for(int i = bubbles.size - 1; i >= 0; i--){
			Circle b = bubbles.get(i);
			b.y += speeds.get(i)*delta;
			// The loop goes on after a pop, so one tap pops every bubble under it.
			if(justTouched && b.contains(x, y)){
				particles.createParticle(b.x, b.y);
				sound(assets.mathS);
				addPoints(1);
				removeBubble(i);
			}else if(b.y - b.radius > 800){
				loseLife();
				removeBubble(i);
			}
		}
	}

	@Override
	protected void start(){
		lives = 3;
		spawnCD = 0.3f;
		bubbles.clear();
		speeds.clear();
	}
}
