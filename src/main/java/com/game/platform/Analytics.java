/*
 * Sends named game events, with or without a parameter map, to the host's analytics.
 */
package com.game.platform;

import com.badlogic.gdx.utils.ObjectMap;

public interface Analytics {
	void logEvent(String name, ObjectMap<String, Object> params);

	void logSimpleEvent(String name);
}
