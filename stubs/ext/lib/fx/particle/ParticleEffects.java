// Stand-in for the maker's particle helper: effects are taken from the pool registered under a name,
// shown in a group for their life, then freed.
package ext.lib.fx.particle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.ObjectMap;

public class ParticleEffects {
	static final ObjectMap<String, ParticleEffectPool> pools = new ObjectMap<>();

	public static void register(String name, ParticleEffectPool pool) {
		pools.put(name, pool);
	}

	public static Effect obtain(String name) {
		return new Effect(pools.get(name).obtain());
	}

	public static class Effect extends Actor {
		final ParticleEffectPool.PooledEffect effect;

		Effect(ParticleEffectPool.PooledEffect effect) {
			this.effect = effect;
		}

		public void spawn(Group group, float x, float y) {
			setPosition(x, y);
			effect.setPosition(x, y);
			effect.start();
			group.addActor(this);
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			effect.update(delta);
			if (effect.isComplete()) {
				remove();
				effect.free();
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			effect.draw(batch);
		}
	}
}
