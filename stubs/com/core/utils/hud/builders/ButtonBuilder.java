// Stand-in replacing the maker's HUD library: builds HudWidgets (image plus optional label).
package com.core.utils.hud.builders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.core.util.Assets;
import com.core.utils.hud.HudWidget;

public class ButtonBuilder extends TableBuilder<ButtonBuilder> {
	String image, text, font;
	float labelX, labelY, labelScale = 1;
	int labelAlign;

	public static ButtonBuilder create() {
		return new ButtonBuilder();
	}

	public ButtonBuilder image(String name) {
		image = name;
		return this;
	}

	/** Text in the font at align on the widget, moved (x, y) inward from an aligned edge. */
	public ButtonBuilder label(String text, String font, float x, float y, int align) {
		this.text = text;
		this.font = font;
		labelX = x;
		labelY = y;
		labelAlign = align;
		return this;
	}

	public ButtonBuilder labelScale(float scale) {
		labelScale = scale;
		return this;
	}

	@Override
	Actor newActor() {
		HudWidget widget = new HudWidget();
		if (image != null) {
			Drawable drawable = Assets.instance().getDrawable("ui", image);
			widget.setImage(drawable);
			widget.setSize(drawable.getMinWidth(), drawable.getMinHeight());
		}
		if (text != null) {
			Label label = new Label(text, new Label.LabelStyle(Assets.instance().getFont(font), Color.WHITE));
			label.setFontScale(labelScale * label.getStyle().font.getScaleX());
			widget.setLabel(label, labelX, labelY, labelAlign);
		}
		return widget;
	}
}
