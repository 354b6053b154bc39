package com.game.platform;

/**
 * The host's remote settings; a missing key gives the caller's default.
 */
public interface RemoteConfig {
	int getInt(String key, int defaultValue);

	String getString(String key, String defaultValue);
}
