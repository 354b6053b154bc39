/*
 * Works as a scene2d Action on the board actor. The hint view is built lazily on the first act(),
 * so nothing shows until the action is attached and ticked. act() keeps returning false until
 * finished is set. finish() can be called from outside or from the tap listener the action adds to
 * its target, and it tears down only what show() built.
 */
package com.game.actions.tutorial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.util.Layer;
import com.core.util.ScreenSize;
import com.game.Game;
import com.game.catalog.TutorialHint;

/**
 * One tutorial step: when it starts it shows its TutorialHint over the level, and it lasts until
 * finish() is called or the player next taps the board it runs on; finishing removes the hint.
 */
public class FinishableAction extends Action {
	/**
	 * Looked up from TutorialHint.HINTS by step number in forStep.
	 */
	TutorialHint hint;
	Group view;
	boolean finished;

	/**
	 * Returning false leaves the touch unhandled here, so the board's own listeners still receive
	 * the same tap.
	 */
	final InputListener tap = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			finish();
			return false;
		}
	};

	public static FinishableAction forStep(int step) {
		FinishableAction action = new FinishableAction();
		action.hint = TutorialHint.HINTS.get(step);
		return action;
	}

	@Override
	public boolean act(float delta) {
		// show() runs at most once, on the first act before finishing; if finish() comes before
		// that first act, no view is ever built.
		if (!finished && view == null)
			show();
		return finished;
	}

	void show() {
		view = new Group();
		view.setTouchable(Touchable.disabled);
		if (hint.visible) {
			// The drawable name joins "hand_" with the hint's pointer type.
			Image pointer = new Image(Game.assets().getDrawable("ui", "hand_" + hint.pointerType));
			pointer.setPosition(hint.posX, hint.posY);
			view.addActor(pointer);
		}
		// With empty text only the pointer shows, which the test helper hint() reports as "".
		if (!hint.text.isEmpty()) {
			Label text = new Label(hint.text, new Label.LabelStyle(Game.assets().getFont("font_normal"), Color.WHITE));
			text.setWrap(true);
			text.setAlignment(Align.center);
			// A fixed 600-wide wrap box whose height follows the wrapped text, centred
			// horizontally at textY.
			text.setWidth(600);
			text.setHeight(text.getPrefHeight());
			text.setPosition(ScreenSize.width() / 2, hint.textY, Align.center);
			view.addActor(text);
		}
		ScreenSize.add(Layer.top, view);
		// Relies on target, which scene2d sets when the action is added to an actor.
		target.addListener(tap);
	}

	public void finish() {
		finished = true;
		// view is still null if finish came before the first act, and then no listener was added,
		// so there is nothing to remove.
		if (view != null) {
			view.remove();
			target.removeListener(tap);
		}
	}
}
