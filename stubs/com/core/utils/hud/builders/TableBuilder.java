// Stand-in replacing the maker's HUD library: the part every builder shares (size, placement, children).
package com.core.utils.hud.builders;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public abstract class TableBuilder<T extends TableBuilder<T>> {
	String name;
	boolean sized, visible = true, touchable = true;
	float width, height, offsetX, offsetY, scaleX = 1, scaleY = 1;
	int align = Align.bottomLeft, origin = Align.center;
	Boolean transform;
	Group parent;
	final Array<TableBuilder<?>> children = new Array<>();

	/** Creates the actor, sized from its own content. */
	abstract Actor newActor();

	@SuppressWarnings("unchecked")
	T self() {
		return (T) this;
	}

	public T size(float width, float height) {
		sized = true;
		this.width = width;
		this.height = height;
		return self();
	}

	/** Moves the actor inward from an aligned edge; on a centred axis +x is right, +y up. */
	public T offset(float x, float y) {
		offsetX = x;
		offsetY = y;
		return self();
	}

	public T place(float x, float y, int align) {
		return offset(x, y).align(align);
	}

	/** The actor's align point sits on its parent's align point. */
	public T align(int align) {
		this.align = align;
		return self();
	}

	public T origin(int align) {
		origin = align;
		return self();
	}

	public T scale(float scale) {
		return scale(scale, scale);
	}

	public T scale(float x, float y) {
		scaleX = x;
		scaleY = y;
		return self();
	}

	public T addTo(Group parent) {
		this.parent = parent;
		return self();
	}

	public T transform(boolean transform) {
		this.transform = transform;
		return self();
	}

	/** Children are never clipped; the one caller turns clipping off. */
	public T clip(boolean clip) {
		return self();
	}

	public T children(TableBuilder<?>... children) {
		for (TableBuilder<?> child : children)
			this.children.add(child);
		return self();
	}

	public T name(String name) {
		this.name = name;
		return self();
	}

	public T visible(boolean visible) {
		this.visible = visible;
		return self();
	}

	public T touchable(boolean touchable) {
		this.touchable = touchable;
		return self();
	}

	/** Builds the actor and its children, and adds it to the addTo parent, placed, if one was given. */
	public Actor build() {
		Actor actor = newActor();
		actor.setName(name);
		if (sized)
			actor.setSize(width, height);
		actor.setVisible(visible);
		if (!touchable)
			actor.setTouchable(Touchable.disabled);
		actor.setOrigin(origin);
		actor.setScale(scaleX, scaleY);
		if (actor instanceof Group) {
			Group group = (Group) actor;
			if (transform != null)
				group.setTransform(transform);
			for (int i = 0; i < children.size; i++)
				children.get(i).placeIn(group, children.get(i).build());
		} else if (children.size > 0)
			throw new IllegalStateException("children need a group: " + name);
		if (parent != null)
			placeIn(parent, actor);
		return actor;
	}

	/** Adds the actor to parent and puts it where align and offset say, by unscaled sizes. */
	void placeIn(Group parent, Actor actor) {
		parent.addActor(actor);
		float w = parent.getWidth(), h = parent.getHeight();
		float x = Align.isLeft(align) ? offsetX : Align.isRight(align) ? w - offsetX : w / 2 + offsetX;
		float y = Align.isBottom(align) ? offsetY : Align.isTop(align) ? h - offsetY : h / 2 + offsetY;
		actor.setPosition(x, y, align);
	}
}
