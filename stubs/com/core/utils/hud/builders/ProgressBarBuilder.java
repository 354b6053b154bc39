// Stand-in replacing the maker's HUD library: builds ProgressBars from "ui" regions.
package com.core.utils.hud.builders;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.core.util.Assets;
import com.core.utils.hud.ProgressBar;

public class ProgressBarBuilder extends TableBuilder<ProgressBarBuilder> {
	String background, fill;
	float value;

	public static ProgressBarBuilder create() {
		return new ProgressBarBuilder();
	}

	public ProgressBarBuilder background(String name) {
		background = name;
		return this;
	}

	public ProgressBarBuilder fill(String name) {
		fill = name;
		return this;
	}

	/** Starting fill in percent. */
	public ProgressBarBuilder value(float percent) {
		value = percent;
		return this;
	}

	@Override
	Actor newActor() {
		ProgressBar bar = new ProgressBar(Assets.instance().getDrawable("ui", background), Assets.instance().getDrawable("ui", fill));
		bar.setProgress(value, false);
		return bar;
	}
}
