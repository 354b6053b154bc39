// Stand-in replacing the maker's HUD library: the one UI root holding named actors, event listeners
// and click bindings.
package com.core.utils.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.utils.hud.listeners.HudListener;

public class HudRoot extends HudGroup {
	final ObjectMap<String, Actor> actors = new ObjectMap<>();
	final ObjectMap<String, HudListener> listeners = new ObjectMap<>();
	final ObjectMap<String, Binding> bindings = new ObjectMap<>();

	/** Names an actor as the first segment of paths; it is not added as a child. */
	public void registerActor(String name, Actor actor) {
		actors.put(name, actor);
	}

	/** One listener per event name; a later registration replaces the earlier. */
	public void registerListener(String event, HudListener listener) {
		listeners.put(event, listener);
	}

	/** A click on the actor now at path sends (name, value, extra) to event's listener, the actor as sender. */
	public void bindClick(String path, String event, String name, int value, Object extra) {
		Binding old = bindings.remove(path);
		if (old != null)
			old.actor.removeListener(old);
		Actor actor = find(path, Actor.class);
		if (actor == null) {
			System.err.println("HudRoot: nothing to bind at " + path);
			return;
		}
		Binding binding = new Binding(actor, event, name, value, extra);
		actor.addListener(binding);
		bindings.put(path, binding);
	}

	/** Sends (name, value, extra) to the listener of event with a null sender; no listener, no call. */
	public void fire(String event, String name, int value, Object extra) {
		dispatch(event, null, name, value, extra);
	}

	void dispatch(String event, Actor sender, String name, int value, Object extra) {
		HudListener listener = listeners.get(event);
		if (listener != null)
			listener.handleEvent(sender, name, value, extra);
	}

	/** The first segment is a registered name (else a child's name); the rest walks that actor's children. */
	@Override
	public <T> T find(String path, Class<T> type) {
		int cut = path.indexOf('/');
		Actor actor = actors.get(cut < 0 ? path : path.substring(0, cut));
		if (actor == null)
			return super.find(path, type);
		return resolve(actor, cut < 0 ? null : path.substring(cut + 1), type);
	}

	/** Also forgets registered names, listeners and click bindings. */
	@Override
	public void clear() {
		super.clear();
		for (Binding binding : bindings.values())
			binding.actor.removeListener(binding);
		bindings.clear();
		actors.clear();
		listeners.clear();
	}

	class Binding extends ClickListener {
		final Actor actor;
		final String event, name;
		final int value;
		final Object extra;

		Binding(Actor actor, String event, String name, int value, Object extra) {
			this.actor = actor;
			this.event = event;
			this.name = name;
			this.value = value;
			this.extra = extra;
		}

		@Override
		public void clicked(InputEvent e, float x, float y) {
			dispatch(event, actor, name, value, extra);
		}
	}
}
