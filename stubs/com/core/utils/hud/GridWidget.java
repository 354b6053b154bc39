// Stand-in replacing the maker's HUD library: lays named items out in rows from the top-left.
package com.core.utils.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class GridWidget extends HudButton {
	final int columns;
	final float spacing;
	final Array<Actor> items = new Array<>();

	public GridWidget(int columns, float spacing) {
		this.columns = Math.max(1, columns);
		this.spacing = spacing;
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

	void layoutItems() {
		for (int i = 0; i < items.size; i++) {
			Actor item = items.get(i);
			int col = i % columns, row = i / columns;
			item.setPosition(col * (item.getWidth() + spacing),
					getHeight() - (row + 1) * item.getHeight() - row * spacing);
		}
	}
}
