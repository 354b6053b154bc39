/*
 * Opens a 405 by 720 desktop window and runs Game in it. Game receives the desktop platform,
 * remote-config and analytics objects and keeps them in static fields for the whole run.
 */
package com.game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import desktop.DesktopAnalytics;
import desktop.DesktopPlatform;
import desktop.DesktopRemoteConfig;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Birds on branches");
		config.setWindowedMode(405, 720);
		new Lwjgl3Application(new Game(new DesktopPlatform(), new DesktopRemoteConfig(), new DesktopAnalytics()), config);
	}
}
