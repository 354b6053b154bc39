// Stand-in replacing the maker's HUD library: a button made of an image filling it and an optional label.
package com.core.utils.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.core.util.Assets;

public class HudWidget extends HudButton {
	final Image image = new Image();
	Label label;
	float labelX, labelY;
	int labelAlign = Align.center;

	public HudWidget() {
		addActor(image);
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Drawable drawable) {
		image.setDrawable(drawable);
	}

	/** Shows the label over the widget, its text at align, moved (x, y) inward from an aligned edge. */
	public void setLabel(Label label, float x, float y, int align) {
		if (this.label != null)
			this.label.remove();
		this.label = label;
		labelX = x;
		labelY = y;
		labelAlign = align;
		label.setAlignment(align);
		label.setTouchable(Touchable.disabled);
		addActorAfter(image, label);
		layoutParts();
	}

	/** Sets the label's text, creating a centred label in the default font when there is none. */
	public void setText(String text) {
		if (label == null)
			setLabel(new Label(text, new Label.LabelStyle(Assets.instance().getFont("font_normal"), Color.WHITE)), 0, 0, Align.center);
		else
			label.setText(text);
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		layoutParts();
	}

	void layoutParts() {
		image.setSize(getWidth(), getHeight());
		if (label == null)
			return;
		label.setSize(getWidth(), getHeight());
		label.setPosition(Align.isRight(labelAlign) ? -labelX : labelX, Align.isTop(labelAlign) ? -labelY : labelY);
	}
}
