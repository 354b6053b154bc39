// Stand-in replacing the maker's HUD library: makes plain table builders.
package com.core.utils.hud.builders;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.core.utils.hud.HudButton;

public final class TableBuilderFactory {
	private TableBuilderFactory() {
	}

	/** A builder of a plain HudButton. */
	public static TableBuilder<?> create() {
		return new Plain();
	}

	static final class Plain extends TableBuilder<Plain> {
		@Override
		Actor newActor() {
			return new HudButton();
		}
	}
}
