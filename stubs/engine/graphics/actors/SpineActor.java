// Plain stand-in for the Spine runtime's actor (a renderer, not rebuilt here): it keeps skeleton,
// skin, animation, loop, time scale and skeleton scale, advances its time in act, and draws only a
// blank placeholder region named "<skeleton>_<skin>" (or "<skeleton>") from the "ui" atlas.
package engine.graphics.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.core.util.Assets;

public class SpineActor extends Actor {
	String skeleton;
	String skin;
	String animation;
	boolean loop;
	float time;
	float timeScale = 1;
	float skeletonScale = 1;

	public SpineActor(String skeleton) {
		this.skeleton = skeleton;
	}

	public void setSkin(String skin) {
		this.skin = skin;
	}

	public void setAnimation(String name, boolean loop) {
		animation = name;
		this.loop = loop;
		time = 0;
	}

	/** With keep set, the same animation already playing goes on from where it is. */
	public void playAnimation(String name, boolean loop, boolean keep) {
		if (keep && name.equals(animation)) {
			this.loop = loop;
			return;
		}
		setAnimation(name, loop);
	}

	public void setTimeScale(float timeScale) {
		this.timeScale = timeScale;
	}

	public void setSkeletonScale(float skeletonScale) {
		this.skeletonScale = skeletonScale;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		time += delta * timeScale;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		TextureRegion region = Assets.instance().getRegion("ui", skin == null ? skeleton : skeleton + "_" + skin);
		if (region == null)
			return;
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		float w = region.getRegionWidth(), h = region.getRegionHeight();
		batch.draw(region, getX() - w / 2, getY() - h / 2, w / 2, h / 2, w, h,
				getScaleX() * skeletonScale, getScaleY() * skeletonScale, getRotation());
	}
}
