/*
 * Pools copies of the effect loaded from data/particle, starts one at each requested point, and
 * draws and advances every live one per frame, returning finished effects to the pool. Requests
 * made while MAX_EFFECTS effects are live are dropped.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class Particles {

	protected static final float particleCD = 0.4f;
	protected static final int MAX_EFFECTS = 20;
	ParticleEffectPool effectPool;
	Array<ParticleEffectPool.PooledEffect> effects = new Array<ParticleEffectPool.PooledEffect>();
	float[] colors = new float[3];
	
	public Particles() {
		ParticleEffect effect = new ParticleEffect();
	    effect.load(Gdx.files.internal("data/particle"), Gdx.files.internal("data"));
	    // Initial capacity 5; the pool keeps at most MAX_EFFECTS freed effects.
	    effectPool = new ParticleEffectPool(effect, 5, MAX_EFFECTS);
	}
	
	public void createParticle(float x, float y){
		if (effects.size < MAX_EFFECTS) {
			ParticleEffectPool.PooledEffect effect = effectPool.obtain();
			effect.setPosition(x, y);
			effect.start();
		    effects.add(effect);
		}
	}
	
	public void drawParticles(SpriteBatch batch, float delta){
		for (int i = 0; i < effects.size; i++) {
		      ParticleEffectPool.PooledEffect effect = effects.get(i);
		      effect.draw(batch, delta);
		      // Finished effects are freed back to the pool and removed, so the list holds only
		      // running ones.
		      if (effect.isComplete()) {
		        effect.free();
		        effects.removeIndex(i);
		        i--; // the next effect moved into this slot
		      }
		    }
	}
}
