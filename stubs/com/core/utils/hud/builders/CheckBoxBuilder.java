// Stand-in replacing the maker's HUD library: builds libGDX CheckBoxes without text.
package com.core.utils.hud.builders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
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
		CheckBox box = new CheckBox("", new CheckBox.CheckBoxStyle(Assets.instance().getDrawable("ui", imageOff),
				Assets.instance().getDrawable("ui", image), Assets.instance().getFont("font_normal"), Color.WHITE));
		box.setChecked(checked);
		box.setSize(box.getPrefWidth(), box.getPrefHeight());
		return box;
	}
}
