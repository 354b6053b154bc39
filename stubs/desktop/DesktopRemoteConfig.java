// Desktop stand-in for the host's remote config: values come from the properties file named by the
// system property "remote.config"; without it, or for a missing key, the caller's default.
package desktop;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import com.game.platform.RemoteConfig;

public class DesktopRemoteConfig implements RemoteConfig {
	final Properties values = new Properties();

	public DesktopRemoteConfig() {
		String file = System.getProperty("remote.config");
		if (file == null)
			return;
		try (Reader reader = new FileReader(file)) {
			values.load(reader);
		} catch (IOException e) {
			System.out.println("[remote config] cannot read " + file + ": " + e.getMessage());
		}
	}

	@Override
	public int getInt(String key, int defaultValue) {
		String value = values.getProperty(key);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	@Override
	public String getString(String key, String defaultValue) {
		return values.getProperty(key, defaultValue);
	}
}
