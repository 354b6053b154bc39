/*
 * Reads tunable gameplay, ad and layout values from the game's remote config, passing each lookup
 * a built-in default.
 */
package com.game.config;

import com.core.util.ScreenSize;
import com.game.Game;

public class GameConfig {
	public static int getFullscreenLevel() {
		return Game.remoteConfig().getInt("fullscreen_level", 5);
	}
	public static int getRestartFullscreenLevel() {
		return Game.remoteConfig().getInt("restart_fullscreen_level", 5);
	}
	public static float getMoveSpeed() {
		// Speeds arrive as strings and are parsed here, so a non-numeric remote value makes
		// Float.parseFloat throw NumberFormatException.
		return Float.parseFloat(Game.remoteConfig().getString("moveSpeed", "0.3"));
	}
	public static float getLandingSpeed() {
		return Float.parseFloat(Game.remoteConfig().getString("landingSpeed", "0.3"));
	}
	public static int getUndoAds() {
		return Game.remoteConfig().getInt("undoAds", 5);
	}
	public static int getChirpRate() {
		return Game.remoteConfig().getInt("chirp_rate", 3);
	}
	public static boolean isBannerShown() {
		// Only the exact value 1 shows the banner; any other number hides it.
		return Game.remoteConfig().getInt("isShowBanner", 1) == 1;
	}
	
	// Screen height beyond the 1280 design height
	public static float getExtraHeight() {
		// Example: a 1480-high screen gives 200, while a screen shorter than 1280 gives a negative
		// value.
		return ScreenSize.height() - 1280f;
	}
	
}
