// Stand-in replacing the maker's HUD library: a sized HUD group that can place actors by alignment.
package com.core.utils.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class HudButton extends HudGroup {
	public HudButton() {
	}

	public HudButton(float width, float height) {
		setSize(width, height);
	}

	/** Adds the actor with its align point on this group's align point. */
	public void addAligned(Actor actor, int align) {
		addActor(actor);
		float x = Align.isLeft(align) ? 0 : Align.isRight(align) ? getWidth() : getWidth() / 2;
		float y = Align.isBottom(align) ? 0 : Align.isTop(align) ? getHeight() : getHeight() / 2;
		actor.setPosition(x, y, align);
	}
}
