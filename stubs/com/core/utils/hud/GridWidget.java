// Stand-in replacing the maker's HUD library: lays named items out in rows from the top-left, draws
// and takes touches on them only inside its own bounds, and scrolls them vertically by a drag.
package com.core.utils.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;

public class GridWidget extends HudButton {
	final int columns;
	final float spacing;
	final Array<Actor> items = new Array<>();
	float scrollY;

	public GridWidget(int columns, float spacing) {
		this.columns = Math.max(1, columns);
		this.spacing = spacing;
		addListener(new DragListener() {
			/** A drag is no tap: the card under the finger loses its click. */
			@Override
			public void dragStart(InputEvent event, float x, float y, int pointer) {
				getStage().cancelTouchFocusExcept(this, GridWidget.this);
			}

			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				scrollY = MathUtils.clamp(scrollY + getDeltaY(), 0, maxScroll());
				layoutItems();
			}
		});
	}

	/** Names the item, adds it as a child and lays out all items again. */
	public void addItem(Actor item, String name) {
		item.setName(name);
		addActor(item);
		items.add(item);
		layoutItems();
	}

	public <T> T getItem(String name, Class<T> type) {
		return find(name, type);
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		layoutItems();
	}

	/** How far the rows below the bounds can be scrolled up: 0 when all fit. */
	float maxScroll() {
		if (items.isEmpty())
			return 0;
		int rows = (items.size + columns - 1) / columns;
		return Math.max(0, rows * (items.first().getHeight() + spacing) - spacing - getHeight());
	}

	void layoutItems() {
		for (int i = 0; i < items.size; i++) {
			Actor item = items.get(i);
			int col = i % columns, row = i / columns;
			item.setPosition(col * (item.getWidth() + spacing),
					getHeight() - (row + 1) * item.getHeight() - row * spacing + scrollY);
		}
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return x < 0 || y < 0 || x >= getWidth() || y >= getHeight() ? null : super.hit(x, y, touchable);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.flush();
		if (clipBegin()) {
			super.draw(batch, parentAlpha);
			batch.flush();
			clipEnd();
		}
	}
}
