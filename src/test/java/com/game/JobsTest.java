package com.game;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.level.LevelScreen;

class JobsTest extends GameTestBase {
	@Test
	void solvesLevelOneAndOpensTheRewardPopup() {
		start();
		assertEquals(2, LevelScreen.instance.tubes.size);
		play(1, 2);
		frames(4f);
		assertEquals(2, Game.data().profile.curLevel);
		assertTrue(Game.hud().find("reward", Actor.class).isVisible());
		assertTrue(events.toString().contains("level_completed"));
	}
}
