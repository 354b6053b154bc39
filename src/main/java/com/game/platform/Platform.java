package com.game.platform;

import java.util.function.Consumer;

/**
 * The phone host's ads and banner services.
 */
public interface Platform {
	boolean isVideoReady();

	/** Calls back with true once the rewarded video was watched to the end. */
	void showRewardedVideo(Consumer<Boolean> callback);

	void request(String request);

	void setBannerVisible(boolean visible);
}
