// Stand-in replacing the maker's HUD library: builds libGDX Labels with centred text.
package com.core.utils.hud.builders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.util.Assets;

public class LabelBuilder extends TableBuilder<LabelBuilder> {
	String text, font;
	Color color = Color.WHITE;
	float fontScale = 1, wrapWidth;
	boolean wrap;

	public static LabelBuilder create() {
		return new LabelBuilder();
	}

	public LabelBuilder text(String text) {
		this.text = text;
		return this;
	}

	public LabelBuilder font(String name) {
		font = name;
		return this;
	}

	/** Hex colour such as "b8763b". */
	public LabelBuilder color(String hex) {
		color = Color.valueOf(hex);
		return this;
	}

	public LabelBuilder fontScale(float scale) {
		fontScale = scale;
		return this;
	}

	/** With wrap the label is width wide and as high as its wrapped text. */
	public LabelBuilder wrap(boolean wrap, float width) {
		this.wrap = wrap;
		wrapWidth = width;
		return this;
	}

	@Override
	Actor newActor() {
		Label label = new Label(text, new Label.LabelStyle(Assets.instance().getFont(font), color));
		label.setFontScale(fontScale * label.getStyle().font.getScaleX());
		label.setAlignment(Align.center);
		label.setWrap(wrap);
		if (wrap)
			label.setWidth(wrapWidth);
		else
			label.setWidth(label.getPrefWidth());
		label.setHeight(label.getPrefHeight());
		return label;
	}
}
