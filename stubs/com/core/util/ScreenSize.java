// Stand-in for the maker's screen helper: owns the Stage (an ExtendViewport of at least 720x1280) and
// the Layer groups on it.
package com.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class ScreenSize {
	static Stage stage;

	public static Stage create(Batch batch) {
		stage = new Stage(new ExtendViewport(720, 1280), batch);
		stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		for (Layer layer : Layer.values()) {
			layer.getGroup().remove();
			stage.addActor(layer.getGroup());
		}
		return stage;
	}

	public static float width() {
		return stage.getViewport().getWorldWidth();
	}

	public static float height() {
		return stage.getViewport().getWorldHeight();
	}

	public static void add(Layer layer, Actor actor) {
		layer.getGroup().addActor(actor);
	}

	/** Empties every layer. */
	public static void reset() {
		for (Layer layer : Layer.values())
			layer.getGroup().clearChildren();
	}
}
