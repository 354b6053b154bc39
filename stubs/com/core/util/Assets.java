// Stand-in for the maker's asset wrapper: queues and serves the game's assets through libGDX's
// AssetManager (atlases under atlas/, sounds under sound/).
package com.core.util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Assets {
	static Assets instance;
	final AssetManager manager = new AssetManager();
	BitmapFont font, font60;

	public Assets() {
		instance = this;
	}

	public static Assets instance() {
		return instance;
	}

	public void loadAtlas(String name) {
		manager.load("atlas/" + name + ".atlas", TextureAtlas.class);
	}

	public void loadSound(String name) {
		manager.load("sound/" + name, Sound.class);
	}

	public void loadMusic(String name) {
		manager.load("sound/" + name, Music.class);
	}

	/** The Spine runtime is not part of this build: skeletons are drawn from "ui" atlas placeholders. */
	public void loadSpine(String name) {
	}

	public boolean update() {
		return manager.update();
	}

	/** Percent of the queued assets loaded, 0 to 100. */
	public float getProgress() {
		return manager.getProgress() * 100f;
	}

	public boolean isLoaded() {
		return manager.isFinished();
	}

	public TextureRegion getRegion(String atlas, String name) {
		String file = "atlas/" + atlas + ".atlas";
		return manager.isLoaded(file) ? manager.get(file, TextureAtlas.class).findRegion(name) : null;
	}

	public Drawable getDrawable(String atlas, String name) {
		return new TextureRegionDrawable(getRegion(atlas, name));
	}

	/** libGDX's bundled default font serves every name; the 60-pixel birdsort_eff60 is it at four times its size. */
	public BitmapFont getFont(String name) {
		if (font == null) {
			font = new BitmapFont();
			font60 = new BitmapFont();
			font60.getData().setScale(4);
		}
		return name.equals("birdsort_eff60") ? font60 : font;
	}

	Sound getSound(String name) {
		return manager.isLoaded("sound/" + name) ? manager.get("sound/" + name, Sound.class) : null;
	}

	Music getMusic(String name) {
		return manager.isLoaded("sound/" + name) ? manager.get("sound/" + name, Music.class) : null;
	}
}
