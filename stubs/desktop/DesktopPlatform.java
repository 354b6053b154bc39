// Desktop stand-in for the phone host's ads and banner: a video is ready when the system property
// ads.ready is true (absent: not ready) or a test's own call to setVideoReady says so, and a
// rewarded video reports watched exactly when ready; requests are logged.
package desktop;

import java.util.function.Consumer;

import com.game.platform.Platform;

public class DesktopPlatform implements Platform {
	boolean videoReady = Boolean.getBoolean("ads.ready");

	public void setVideoReady(boolean ready) {
		videoReady = ready;
	}

	@Override
	public boolean isVideoReady() {
		return videoReady;
	}

	@Override
	public void showRewardedVideo(Consumer<Boolean> callback) {
		System.out.println("[ads] rewarded video, watched: " + videoReady);
		callback.accept(videoReady);
	}

	@Override
	public void request(String request) {
		System.out.println("[ads] request " + request);
	}

	@Override
	public void setBannerVisible(boolean visible) {
		System.out.println("[ads] banner " + (visible ? "shown" : "hidden"));
	}
}
