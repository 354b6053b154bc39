// Stand-in for the maker's draw layers: one Group each, stacked bottom < sprite < top < ui on the stage.
package com.core.util;

import com.badlogic.gdx.scenes.scene2d.Group;

public enum Layer {
	bottom, sprite, top, ui;

	final Group group = new Group();

	public Group getGroup() {
		return group;
	}
}
