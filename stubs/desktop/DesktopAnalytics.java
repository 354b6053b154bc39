// Desktop stand-in for the host's analytics: every event and its parameters go to the console.
package desktop;

import com.badlogic.gdx.utils.ObjectMap;
import com.game.platform.Analytics;

public class DesktopAnalytics implements Analytics {
	@Override
	public void logEvent(String name, ObjectMap<String, Object> params) {
		System.out.println("[analytics] " + name + " " + params);
	}

	@Override
	public void logSimpleEvent(String name) {
		System.out.println("[analytics] " + name);
	}
}
