// Stand-in replacing the maker's HUD library: builds GridWidgets.
package com.core.utils.hud.builders;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.core.utils.hud.GridWidget;

public class GridBuilder extends TableBuilder<GridBuilder> {
	float spacing;
	int columns = 1;

	public static GridBuilder create() {
		return new GridBuilder();
	}

	public GridBuilder spacing(float spacing) {
		this.spacing = spacing;
		return this;
	}

	public GridBuilder columns(int columns) {
		this.columns = columns;
		return this;
	}

	@Override
	Actor newActor() {
		return new GridWidget(columns, spacing);
	}
}
