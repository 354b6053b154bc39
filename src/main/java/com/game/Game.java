/*
 * Holds every shared service in static fields, and other classes reach them through the static
 * getters. The constructor only stores the three host services; the other getters stay null until
 * create() has run. Saved data is loaded before the mute flags are applied, because those calls
 * read the loaded settings. Each frame clears to black, updates the current screen, then acts and
 * draws the stage.
 */
package com.game;

import java.util.function.Consumer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.util.Assets;
import com.core.util.ScreenManager;
import com.core.util.ScreenSize;
import com.core.util.SoundManager;
import com.core.utils.hud.HudRoot;
import com.game.data.UserData;
import com.game.platform.Analytics;
import com.game.platform.Platform;
import com.game.platform.RemoteConfig;
import com.game.screen.LoadingScreen;
import com.game.screen.WinScreen;

/**
 * The application: loads the saved data, builds the stage, the HUD root and the assets, shows
 * LoadingScreen, then updates the current screen and the stage every frame.
 */
public class Game extends ApplicationAdapter {
	/**
	 * The only public field; the test base calls its update() directly to play frames without
	 * going through render().
	 */
	public static ScreenManager screenManager;

	static Platform platform;
	static RemoteConfig remoteConfig;
	static Analytics analytics;
	static UserData data;
	/**
	 * Kept so that save() writes back to the same Preferences store that create() loaded from.
	 */
	static Preferences prefs;
	static HudRoot hud;
	static Assets assets;
	static Stage stage;

	public Game(Platform platform, RemoteConfig remoteConfig, Analytics analytics) {
		Game.platform = platform;
		Game.remoteConfig = remoteConfig;
		Game.analytics = analytics;
	}

	@Override
	public void create() {
		// All saves go to this one named store; the test base overrides getPreferences to hand
		// back its own file.
		prefs = Gdx.app.getPreferences("com.game");
		data = new UserData();
		data.load(prefs);
		// These calls must come after load; a new player has sound and music on, so nothing is
		// muted.
		SoundManager.muteSound(!data.setting.isSoundOn);
		SoundManager.muteMusic(!data.setting.isMusicOn);
		stage = ScreenSize.create(new SpriteBatch());
		Gdx.input.setInputProcessor(stage);
		hud = new HudRoot();
		hud.setSize(ScreenSize.width(), ScreenSize.height());
		assets = new Assets();
		screenManager = new ScreenManager();
		screenManager.setScreen(new LoadingScreen());
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Screen logic runs before the stage acts and draws, the same order GameTestBase.frames
		// uses.
		screenManager.update();
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true recentres the camera on the resized viewport.
		stage.getViewport().update(width, height, true);
	}

	public static UserData data() {
		return data;
	}

	public static HudRoot hud() {
		return hud;
	}

	public static Assets assets() {
		return assets;
	}

	public static Platform platform() {
		return platform;
	}

	public static RemoteConfig remoteConfig() {
		return remoteConfig;
	}

	public static Analytics analytics() {
		return analytics;
	}

	/**
	 * Writes all of UserData and flushes it; a change to the data survives a restart only after
	 * this is called.
	 */
	public static void save() {
		data.save(prefs);
	}

	public static void showRewardedVideo(Consumer<Boolean> callback) {
		platform.showRewardedVideo(callback);
	}

	/** The desktop has no ad break of its own: both steps run at once. */
	public static void runAdBreak(Runnable before, Runnable after) {
		before.run();
		after.run();
	}

	/** Runs first, fades the whole stage out, runs second, and fades back in. */
	public static void transition(Runnable first, Runnable second) {
		// Each fade takes 0.3 s, so second runs about 0.3 s after first, and the stage is opaque
		// again about 0.6 s after the call, as long as the stage keeps acting.
		stage.getRoot().addAction(Actions.sequence(Actions.run(first), Actions.fadeOut(0.3f), Actions.run(second), Actions.fadeIn(0.3f)));
	}

	/**
	 * Builds a new WinScreen on each call; nothing is cached.
	 */
	public static WinScreen gameScreen() {
		return new WinScreen();
	}
}
