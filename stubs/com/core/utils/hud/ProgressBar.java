// Stand-in replacing the maker's HUD library: a background image with a fill image sized by percent.
package com.core.utils.hud;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ProgressBar extends HudGroup {
	final Image background, fill;
	float percent;

	/** Sized like the background drawable; starts empty. */
	public ProgressBar(Drawable background, Drawable fill) {
		this.background = new Image(background);
		this.fill = new Image(fill);
		addActor(this.background);
		addActor(this.fill);
		setSize(this.background.getWidth(), this.background.getHeight());
	}

	/** Fill width = width * percent / 100, over 0.5 s when animate, else at once. */
	public void setProgress(float percent, boolean animate) {
		this.percent = MathUtils.clamp(percent, 0, 100);
		fill.clearActions();
		float w = getWidth() * this.percent / 100;
		if (animate)
			fill.addAction(Actions.sizeTo(w, getHeight(), 0.5f));
		else
			fill.setSize(w, getHeight());
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		background.setSize(getWidth(), getHeight());
		fill.clearActions();
		fill.setSize(getWidth() * percent / 100, getHeight());
	}
}
