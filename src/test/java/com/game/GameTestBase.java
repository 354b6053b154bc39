package com.game;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.util.Layer;
import com.core.util.ScreenSize;
import com.core.utils.hud.HudGroup;
import com.game.birds.Branch;
import com.game.level.LevelScreen;
import com.game.platform.Analytics;

import desktop.DesktopPlatform;
import desktop.DesktopRemoteConfig;

/**
 * Starts the real Game headless (GL mocked) with the desktop stand-ins, as the launcher joins them,
 * and plays it through the stage: taps, clicks on bound paths and frames.
 */
public abstract class GameTestBase {
	static Preferences prefs;
	static DesktopPlatform ads;
	static StringBuilder events = new StringBuilder();
	static StringBuilder requests = new StringBuilder();

	@BeforeAll
	static void startHeadless() {
		if (Gdx.app != null)
			return;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		prefs = new HeadlessPreferences(new FileHandle("target/test-prefs.xml"));
		new HeadlessApplication(new ApplicationAdapter() {
		}, config) {
			@Override
			public Preferences getPreferences(String name) {
				return prefs;
			}
		};
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;
	}

	@BeforeEach
	void freshPlayer() {
		prefs.clear();
		prefs.flush();
		System.clearProperty("remote.config");
	}

	/** Starts the game at the given level and plays frames until the level takes input. */
	static void startAt(int level) {
		prefs.putInteger("curLevel", level);
		prefs.flush();
		start();
	}

	static void start() {
		ads = new DesktopPlatform() {
			@Override
			public void request(String request) {
				requests.append(request).append('\n');
			}

			@Override
			public void setBannerVisible(boolean visible) {
				requests.append("banner ").append(visible).append('\n');
			}
		};
		events.setLength(0);
		requests.setLength(0);
		LevelScreen.instance = null;
		ScreenSize.reset();
		new Game(ads, new DesktopRemoteConfig(), new Analytics() {
			@Override
			public void logEvent(String name, ObjectMap<String, Object> params) {
				events.append(name).append(' ').append(params).append('\n');
			}

			@Override
			public void logSimpleEvent(String name) {
			}
		}).create();
		untilLevel();
		frames(3.5f);
	}

	/** Plays frames while the loading screen waits for the asset loader's thread. */
	static void untilLevel() {
		for (int i = 0; i < 100000 && LevelScreen.instance == null; i++)
			frames(1);
	}

	/** Points the remote-config stand-in at a properties file holding these lines. */
	static void remoteConfig(String... lines) {
		FileHandle file = new FileHandle("target/test-remote.properties");
		file.writeString(String.join("\n", lines), false);
		System.setProperty("remote.config", file.path());
	}

	static void frames(float seconds) {
		for (float t = 0; t < seconds; t += 1 / 30f) {
			Game.screenManager.update();
			Game.stage.act(1 / 30f);
			Game.stage.draw();
		}
	}

	static void frames(int count) {
		for (int i = 0; i < count; i++)
			frames(1 / 30f);
	}

	/** A player's tap on the middle of the actor: it must be what the stage hits there. */
	static void tap(Actor actor) {
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		Actor hit = Game.stage.hit(p.x, p.y, true);
		assertTrue(hit != null && hit.isDescendantOf(actor), "tap on " + actor.getName() + " reaches " + hit);
		fire(hit, InputEvent.Type.touchDown, p.x, p.y);
		fire(hit, InputEvent.Type.touchUp, p.x, p.y);
	}

	static void fire(Actor target, InputEvent.Type type, float stageX, float stageY) {
		InputEvent event = new InputEvent();
		event.setType(type);
		event.setStage(Game.stage);
		event.setStageX(stageX);
		event.setStageY(stageY);
		target.fire(event);
	}

	/** The text of the toast on screen, or null. */
	static String toast() {
		for (Actor actor : Game.hud().getChildren())
			if (actor instanceof HudGroup && ((HudGroup) actor).find("title", Label.class) != null)
				return ((HudGroup) actor).find("title", Label.class).getText().toString();
		return null;
	}

	/** The text of the tutorial hint on screen ("" for a pointer alone), or null. */
	static String hint() {
		for (Actor view : Layer.top.getGroup().getChildren())
			for (Actor part : ((Group) view).getChildren())
				if (part instanceof Label)
					return ((Label) part).getText().toString();
		return Layer.top.getGroup().hasChildren() ? "" : null;
	}

	static void click(String path) {
		tap(Game.hud().find(path, Actor.class));
	}

	static Branch branch(int id) {
		return LevelScreen.instance.tubes.get(id - 1);
	}

	/** Taps branches by id, letting the birds land after each tap. */
	static void play(int... ids) {
		for (int id : ids) {
			tap(branch(id));
			frames(1.5f);
		}
	}
}
