// Stand-in for the maker's particle pool: loads a libGDX particle effect from particle/<file> (images
// from the folder named by atlas) and registers a libGDX ParticleEffectPool for it under the file name.
package engine.graphics.actors.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import ext.lib.fx.particle.ParticleEffects;

public class ParticlePool {
	public ParticlePool(String file, String atlas, int initial, int max) {
		ParticleEffect effect = new ParticleEffect();
		effect.load(Gdx.files.internal("particle/" + file), Gdx.files.internal(atlas));
		ParticleEffects.register(file, new ParticleEffectPool(effect, initial, max));
	}
}
