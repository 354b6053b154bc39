// Stand-in replacing the maker's HUD library: a Group whose children are found by name paths.
package com.core.utils.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;

public class HudGroup extends Group {
	/** Walks child names split on "/", e.g. "root/undo/quantity"; null when not found or not a type. */
	public <T> T find(String path, Class<T> type) {
		return walk(this, path, type);
	}

	/** Finds the direct child named by the first segment of path and goes on from it. */
	static <T> T walk(Group group, String path, Class<T> type) {
		int cut = path.indexOf('/');
		String name = cut < 0 ? path : path.substring(0, cut);
		SnapshotArray<Actor> children = group.getChildren();
		for (int i = 0; i < children.size; i++) {
			if (name.equals(children.get(i).getName()))
				return resolve(children.get(i), cut < 0 ? null : path.substring(cut + 1), type);
		}
		return null;
	}

	/** The actor itself when rest is null, else rest walked below it. */
	static <T> T resolve(Actor actor, String rest, Class<T> type) {
		if (rest == null)
			return type.isInstance(actor) ? type.cast(actor) : null;
		if (actor instanceof HudGroup)
			return ((HudGroup) actor).find(rest, type);
		return actor instanceof Group ? walk((Group) actor, rest, type) : null;
	}
}
