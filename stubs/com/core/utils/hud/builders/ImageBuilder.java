// Stand-in replacing the maker's HUD library: builds libGDX Images from "ui" regions.
package com.core.utils.hud.builders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.core.util.Assets;

public class ImageBuilder extends TableBuilder<ImageBuilder> {
	static Texture white;
	Drawable drawable;
	Color tint;

	public static ImageBuilder create() {
		return new ImageBuilder();
	}

	public ImageBuilder region(String name) {
		drawable = Assets.instance().getDrawable("ui", name);
		return this;
	}

	public ImageBuilder ninePatch(String name, int left, int right, int top, int bottom) {
		drawable = new NinePatchDrawable(new NinePatch(Assets.instance().getRegion("ui", name), left, right, top, bottom));
		return this;
	}

	/** A black image of that size at that alpha. */
	public ImageBuilder overlay(float width, float height, float alpha) {
		if (white == null) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			white = new Texture(pixmap);
			pixmap.dispose();
		}
		drawable = new TextureRegionDrawable(new TextureRegion(white));
		tint = new Color(0, 0, 0, alpha);
		return size(width, height);
	}

	@Override
	Actor newActor() {
		Image image = new Image(drawable);
		if (tint != null)
			image.setColor(tint);
		return image;
	}

	@Override
	public Image build() {
		return (Image) super.build();
	}
}
