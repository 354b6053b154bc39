// Stand-in replacing the maker's HUD library: builds libGDX CheckBoxes without text.
package com.core.utils.hud.builders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.core.util.Assets;

public class CheckBoxBuilder extends TableBuilder<CheckBoxBuilder> {
	boolean checked;
	String image, imageOff;

	public static CheckBoxBuilder create() {
		return new CheckBoxBuilder();
	}

	public CheckBoxBuilder checked(boolean checked) {
		this.checked = checked;
		return this;
	}

	/** Drawn while checked. */
	public CheckBoxBuilder image(String name) {
		image = name;
		return this;
	}

	/** Drawn while unchecked. */
	public CheckBoxBuilder imageOff(String name) {
		imageOff = name;
		return this;
	}

	@Override
	Actor newActor() {
		Drawable on = image == null ? null : Assets.instance().getDrawable("ui", image);
		Drawable off = imageOff == null ? on : Assets.instance().getDrawable("ui", imageOff);
		CheckBox box = new CheckBox("", new CheckBox.CheckBoxStyle(off, on == null ? off : on,
				Assets.instance().getFont("font_normal"), Color.WHITE));
		box.setChecked(checked);
		box.setSize(box.getPrefWidth(), box.getPrefHeight());
		return box;
	}
}
