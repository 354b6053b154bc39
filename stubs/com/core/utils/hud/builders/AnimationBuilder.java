// Stand-in replacing the maker's HUD library: builds SpineActors.
package com.core.utils.hud.builders;

import com.badlogic.gdx.scenes.scene2d.Actor;
import engine.graphics.actors.SpineActor;

public class AnimationBuilder extends TableBuilder<AnimationBuilder> {
	String skeleton, skin, animation;
	boolean loop;
	float skeletonScale = 1;

	public static AnimationBuilder create() {
		return new AnimationBuilder();
	}

	public AnimationBuilder skeleton(String name) {
		skeleton = name;
		return this;
	}

	public AnimationBuilder skin(String name) {
		skin = name;
		return this;
	}

	public AnimationBuilder animation(String name) {
		animation = name;
		return this;
	}

	public AnimationBuilder loop(boolean loop) {
		this.loop = loop;
		return this;
	}

	public AnimationBuilder skeletonScale(float scale) {
		skeletonScale = scale;
		return this;
	}

	@Override
	Actor newActor() {
		SpineActor actor = new SpineActor(skeleton);
		if (skin != null)
			actor.setSkin(skin);
		if (animation != null)
			actor.setAnimation(animation, loop);
		actor.setSkeletonScale(skeletonScale);
		return actor;
	}
}
