/*
 * Checks the board rules and the data code beneath the jobs: sleeping, clock, egg and hammer
 * birds, move history after a colour is solved, level loading and parsing, the reward schedule and
 * the shop card states. Most tests play a real level through GameTestBase; the loader, parser and
 * reward tests call those classes directly.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.game.catalog.AvatarItem;
import com.game.gamemodel.GameBallModel;
import com.game.gamemodel.GameBottleModel;
import com.game.gamemodel.MoveBird;
import com.game.level.LevelScreen;
import com.game.level2.BottleParser;
import com.game.level2.LevelLoader;

/** The rules the jobs rest on. */
class RulesTest extends GameTestBase {
	static LevelScreen board() {
		return LevelScreen.instance;
	}

	@Test
	void sleepingBirdsCantBePickedAndTheClockWakesThemSoTheirBranchClears() {
		startAt(4);
		// Branch 3 of level 4 holds sleeping birds, so tapping it selects nothing, and the
		// selection is then cleared by hand.
		play(3);
		assertTrue(board().selectedViews.isEmpty());
		LevelScreen.instance.selectedTube = -1;
		play(1, 2);
		// Six seconds let the clock wake them, after which branch 3 is cleared, although the level
		// is not yet won.
		frames(6f);
		assertEquals(0, branch(3).birds.size);
		assertFalse(board().allBottlesEmpty());
	}

	@Test
	void eggsHatchWhenTheHammerBranchIsSolvedAndTheirBranchThenClears() {
		// Branch 1 holds four colour-0 birds, the bottom one an egg, so only the top three are
		// picked, and checking that branch does not clear it.
		remoteConfig("level5={\"bottles\":[{\"balls\":[0,0,0,0],\"egg\":[1]},{\"balls\":[1,1,1],\"hammer\":[-1,-1,1]},{\"balls\":[1]}]}");
		startAt(5);
		play(1);
		assertEquals(3, board().selectedViews.size);
		board().checkBottleSolved(board().bottles.first());
		assertEquals(4, board().bottles.first().balls.size);
		// Tapping branch 1 again drops the selection, and 3→2 fills the hammer branch with four
		// colour-1 birds. The egg must then hatch, both branches clear, and level 6 follow.
		play(1, 3, 2);
		frames(4f);
		assertTrue(board().allBottlesEmpty());
		assertEquals(6, Game.data().profile.curLevel);
	}

	@Test
	void solvingAColourDropsItsMovesFromTheHistory() {
		remoteConfig("level3={\"bottles\":[{\"balls\":[1,0]},{\"balls\":[0,0,0]},{\"balls\":[1,1]},{\"balls\":[1]},{\"balls\":[]}]}");
		startAt(3);
		// 4→5 moves a colour-1 bird, then 1→2 completes colour 0, so only the colour-1 move stays
		// in the history, and undo puts that bird back on branch 4.
		play(4, 5, 1, 2);
		frames(3f);
		assertEquals(1, board().moveHistory.size());
		assertEquals(1, ((MoveBird) board().moveHistory.peek()).birds.first().idColor);
		click("footer/root/undo");
		frames(1.5f);
		assertEquals(1, branch(4).birds.size);
		assertEquals(0, board().bottles.get(4).balls.size);
	}

	@Test
	void loaderTakesARemoteLevelAndFallsBackOnBadJsonOrMissingBottles() {
		start();
		// Bundled level 3 is read before any remote file exists.
		int bundled = LevelLoader.loadBottles(3).size;
		remoteConfig("level3={\"bottles\":[{\"balls\":[0]}]}", "level4={oops", "level5={\"levels\":[]}");
		// Built only so that a fresh DesktopRemoteConfig reading the new file is installed;
		// create() is not called.
		new Game(ads, new desktop.DesktopRemoteConfig(), Game.analytics());
		assertEquals(1, LevelLoader.loadBottles(3).size);
		// Level 4's JSON is broken and level 5 has no bottles key, so both fall back to the
		// bundled levels with 4 and 5 branches.
		assertEquals(4, LevelLoader.loadBottles(4).size);
		assertEquals(5, LevelLoader.loadBottles(5).size);
		assertNotEquals(1, bundled);
	}

	@Test
	void parserSetsMarkersByPosition() {
		// Marker arrays line up with birds by index: sleep [1] marks only the first bird, bomb
		// [-1,9] gives the first bird -1 and the second 9, egg [3] sets the first bird's egg id,
		// and hammer's index-2 value goes to the third bird.
		Array<GameBottleModel> bottles = BottleParser.parseBottles(new JsonReader().parse(
				"{\"bottles\":[{\"balls\":[2,3,4]},{\"balls\":[0,1,2],\"clock\":[0,1,2],\"sleep\":[1],\"bomb\":[-1,9],\"egg\":[3],\"hammer\":[-1,-1,2]}]}").get("bottles"));
		assertEquals(2, bottles.get(1).id);
		GameBallModel first = bottles.get(1).balls.get(0), second = bottles.get(1).balls.get(1), third = bottles.get(1).balls.get(2);
		assertTrue(first.isSleep && !second.isSleep);
		assertTrue(second.hasClock && !third.hasClock);
		assertEquals(-1, first.bombIdx);
		assertEquals(9, second.bombIdx);
		assertEquals(3, first.eggId);
		assertEquals(2, third.hammerIdx);
		assertEquals(4, bottles.first().balls.peek().idColor);
		assertNull(BottleParser.parseBottles(null));
	}

	@Test
	void nextRewardIsTheFirstItemUnlockingWithinTwentyLevels() {
		start();
		// Each pair is a current level and the unlock level of the reward it must find: level 21
		// still gets the item at 20 while level 22 moves on to 40, and at level 322 nothing is
		// left.
		int[][] levelToUnlock = { { 1, 20 }, { 21, 20 }, { 22, 40 }, { 41, 40 }, { 321, 320 } };
		for (int[] pair : levelToUnlock) {
			Game.data().profile.curLevel = pair[0];
			assertEquals(pair[1], AvatarItem.findUnlocked().unlockLevel);
		}
		Game.data().profile.curLevel = 322;
		assertNull(AvatarItem.findUnlocked());
	}

	@Test
	void shopCardsShowLockedByLevelUnlockableByVideoOrUnlocked() {
		startAt(21);
		click("footer/root/shop");
		// At level 21, each catalog's first card is unlocked, theme 2 needs a video, theme 3 is
		// still locked by level, and only the chosen bird card shows a tick.
		String[] unlocked = { "theme/1", "gr_bird/1", "branchCol/1" };
		for (String card : unlocked)
			assertFalse(visible(card + "/lb") || visible(card + "/ads"));
		assertTrue(visible("theme/2/ads") && !visible("theme/2/lb"));
		assertTrue(visible("theme/3/lb") && !visible("theme/3/ads"));
		assertTrue(visible("gr_bird/1/tick") && !visible("gr_bird/2/tick"));
	}

	/**
	 * Looks up a card under the shop root, for example "theme/2/ads".
	 */
	static boolean visible(String card) {
		return Game.hud().find("shop/root/" + card, Actor.class).isVisible();
	}
}
