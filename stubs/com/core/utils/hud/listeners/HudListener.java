// Stand-in replacing the maker's HUD library: receives the HUD's named events.
package com.core.utils.hud.listeners;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface HudListener {
	/** sender is the clicked actor, or null when the event was fired from code. */
	void handleEvent(Actor sender, String event, int value, Object extra);
}
