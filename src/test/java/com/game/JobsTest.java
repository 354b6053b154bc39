/*
 * Each test starts the real game headless through GameTestBase and sets up a level with saved
 * preferences or with a remote-config level written as JSON. It then taps HUD paths and branches
 * and plays frames, checking what the player would see against the saved data and the logged
 * analytics events and platform requests. Branches are tapped by 1-based id, and play() runs
 * frames after each tap so birds finish landing before the next check. The tests share static game
 * state, so each start() rebuilds Game and clears the level screen instance.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.core.util.Layer;
import com.core.util.ScreenSize;
import com.core.utils.hud.HudWidget;
import com.game.level.LevelScreen;

/** One test a job the game offers, played as a player plays it. */
class JobsTest extends GameTestBase {
	/**
	 * A two-branch level 21 that the single move from branch 1 to branch 2, made by play(1, 2),
	 * solves.
	 */
	static final String LAST_LEVEL = "level21={\"bottles\":[{\"balls\":[0]},{\"balls\":[0,0,0]}]}";

	static String label(String path) {
		return Game.hud().find(path, Label.class).getText().toString();
	}

	static boolean visible(String path) {
		return Game.hud().find(path, Actor.class).isVisible();
	}

	@Test
	void loadingFillsTheBarThenShowsTheGameScreen() {
		// Builds Game without start(), so the loading view can be caught before any frame runs.
		LevelScreen.instance = null;
		ScreenSize.reset();
		new Game(new desktop.DesktopPlatform(), new desktop.DesktopRemoteConfig(), new desktop.DesktopAnalytics()).create();
		// The first child of the ui layer is taken as the loading view, and its last child as the
		// bar fill.
		Actor loading = Layer.ui.getGroup().getChild(0);
		Image fill = (Image) ((com.badlogic.gdx.scenes.scene2d.Group) loading).getChildren().peek();
		float widest = 0;
		while (LevelScreen.instance == null) {
			frames(1);
			widest = Math.max(widest, fill.getWidth());
		}
		// The fill width is sampled every frame, and its largest value must reach exactly 400, the
		// full bar.
		assertEquals(400, widest, 0.01f);
		// The loading view must be gone from the stage once the level screen exists.
		assertNull(loading.getParent());
		assertEquals("Lv: 1", label("header/root/lv"));
		for (String button : new String[] { "undo", "branch", "next", "shop" })
			assertTrue(visible("footer/root/" + button));
	}

	@Test
	void remoteLevelOverridesTheBundledOneAndManyBranchesScaleDown() {
		// This remote level 2 has three branches and replaces the bundled level 2.
		remoteConfig("level2={\"bottles\":[{\"balls\":[0]},{\"balls\":[0,0,0]},{\"balls\":[]}]}");
		startAt(2);
		assertEquals(3, LevelScreen.instance.tubes.size);
		// Bundled level 7 has 13 branches, and with that many the board is drawn at 0.8 scale.
		startAt(7);
		assertEquals(13, LevelScreen.instance.tubes.size);
		assertEquals(0.8f, LevelScreen.instance.getScaleX());
	}

	@Test
	void inputOpensOnlyAfterTheBirdsFlyIn() {
		start();
		// restart() plays the fly-in again; one second in, a point inside branch 1 must not hit
		// the branch, because input is still closed.
		LevelScreen.instance.restart();
		frames(1f);
		Vector2 p = branch(1).localToStageCoordinates(new Vector2(170, 70));
		assertFalse(Game.stage.hit(p.x, p.y, true).isDescendantOf(branch(1)));
		// After two more seconds input is open, and a tap selects branch 1.
		frames(2f);
		play(1);
		assertEquals(1, LevelScreen.instance.selectedTube);
	}

	@Test
	void tapSelectsTheTopRunAndAFullOrOtherColouredBranchBecomesTheSelection() {
		// Branch 1 has a top run of two colour-1 birds, and branch 6 is full, so tapping branch 6
		// makes no move. Tapping branch 3 and then branch 2 moves the selection each time, and a
		// second tap on branch 2 clears it without counting a move.
		remoteConfig("level3={\"bottles\":[{\"balls\":[0,1,1]},{\"balls\":[0,0,0,1]},{\"balls\":[0]},{\"balls\":[]},{\"balls\":[1]},{\"balls\":[1,1,1,0],\"egg\":[-1,-1,-1,2]}]}");
		startAt(3);
		LevelScreen board = LevelScreen.instance;
		play(1);
		assertEquals(2, board.selectedViews.size);
		play(6);
		assertTrue(board.moveHistory.isEmpty());
		play(3);
		assertEquals(3, board.selectedTube);
		play(2);
		assertEquals(2, board.selectedTube);
		play(2);
		assertEquals(-1, board.selectedTube);
		assertEquals(0, Game.data().playData.moves);
		// Moves 5→1, 2→4 and 1→4 count as three. The last move gathers four colour-1 birds on
		// branch 4, whose model must then be empty.
		play(5, 1);
		assertEquals(4, branch(1).birds.size);
		play(2, 4, 1, 4);
		assertEquals(3, Game.data().playData.moves);
		assertEquals(0, board.bottles.get(3).balls.size);
	}

	@Test
	void solvingLevelOneAdvancesSavesAndOpensTheRewardPopup() {
		// Bundled level 1 is solved by the move from branch 1 to branch 2; after four seconds of
		// frames, the next level must be both in memory and saved.
		start();
		play(1, 2);
		frames(4f);
		assertEquals(2, Game.data().profile.curLevel);
		assertEquals(2, prefs.getInteger("curLevel"));
		assertTrue(visible("reward"));
		assertTrue(events.toString().startsWith("level_start {level=1}"));
		assertTrue(events.toString().contains("level_completed {num_color=1, moves=1, undo=0, skip_level=false, level=1, num_branch=2"));
	}

	@Test
	void pastTheLastLevelAllLevelsCompletedShowsAndItsExitRestartsAtOne() {
		remoteConfig(LAST_LEVEL);
		// When the remote level 21 is won as the last level, the all-levels screen shows instead
		// of the reward popup.
		startAt(21);
		play(1, 2);
		frames(4f);
		assertTrue(visible("levelsCompleted"));
		assertFalse(visible("reward"));
		// Its exit button wraps play back to level 1.
		click("levelsCompleted/root/exitBtn");
		assertFalse(visible("levelsCompleted"));
		assertEquals(1, Game.data().profile.curLevel);
		assertEquals("Lv: 1", label("header/root/lv"));
	}

	@Test
	void bombCounterCountsDownPerMoveAndUndoGivesItBack() {
		// Bundled level 6 has a bomb counter at 15; one move brings it to 14, and undo brings it
		// back to 15.
		startAt(6);
		HudWidget counter = LevelScreen.instance.counterBall.effect;
		play(1, 5);
		assertEquals(14, LevelScreen.instance.counterBall.boomValue);
		assertEquals("14", labelOf(counter));
		click("footer/root/undo");
		frames(1.5f);
		assertEquals(15, LevelScreen.instance.counterBall.boomValue);
	}

	@Test
	void theCounterEndsWithItsLevel() {
		// Level 1 puts a bomb of 3 on its bird. Three moves follow (one in level 1, two in level
		// 2), which would reach zero if the counter outlived its level.
		remoteConfig("level1={\"bottles\":[{\"balls\":[0],\"bomb\":[3]},{\"balls\":[0,0,0]}]}",
				"level2={\"bottles\":[{\"balls\":[0,1]},{\"balls\":[0,0,0]},{\"balls\":[1,1,1]}]}");
		start();
		play(1, 2);
		frames(4f);
		// Confirming the reward starts level 2, and 3.5 s of frames lets its birds fly in.
		click("reward/root/confirm");
		frames(3.5f);
		play(1, 3, 1, 2);
		assertFalse(events.toString().contains("level_failed"));
	}

	/**
	 * Returns the text of the widget's first Label child, or null if it has none.
	 */
	static String labelOf(HudWidget widget) {
		for (Actor child : widget.getChildren())
			if (child instanceof Label)
				return ((Label) child).getText().toString();
		return null;
	}

	@Test
	void bombReachingZeroLogsLevelFailed() {
		// Moving branch 1's colour-0 bird onto branch 2 is one move, taking that branch's bomb
		// from 1 to 0.
		remoteConfig("level3={\"bottles\":[{\"balls\":[1,0]},{\"balls\":[0,0,0],\"bomb\":[-1,-1,1]},{\"balls\":[1,1,1]}]}");
		startAt(3);
		play(1, 2);
		assertTrue(events.toString().contains("level_failed {level=3}"));
	}

	@Test
	void undoSpendsStockRevertsTheMoveAndVideoGrantsMore() {
		startAt(3);
		// With no move made yet, undo leaves the stock of 3 untouched.
		click("footer/root/undo");
		assertEquals(3, Game.data().inventory.undo);
		int[] before = sizes();
		play(1, 4);
		// Undoing 1→4 costs one undo and restores every branch's bird count as well as branch 1's
		// model.
		click("footer/root/undo");
		frames(1.5f);
		assertEquals(2, Game.data().inventory.undo);
		assertArrayEquals(before, sizes());
		assertEquals(before[0], LevelScreen.instance.bottles.first().balls.size);
		play(1, 4, 3, 5, 1, 5);
		click("footer/root/undo");
		// Right after this undo, branch 1's top bird is the current selection.
		assertSame(branch(1).birds.peek(), LevelScreen.instance.selectedViews.first());
		frames(1.5f);
		// With no stock left, undo asks for a rewarded video. If none is ready a toast shows; once
		// one is ready, the default reward takes the stock from 0 to 5.
		Game.data().inventory.undo = 0;
		click("footer/root/undo");
		assertEquals("VIDEO NOT READY", toast());
		ads.setVideoReady(true);
		click("footer/root/undo");
		assertEquals(5, Game.data().inventory.undo);
		// The footer event sets the undo label from its number argument.
		Game.hud().fire("footerEvent", "updateText", 7, null);
		assertEquals("Undo: 7", labelOf(Game.hud().find("footer/root/undo", HudWidget.class)));
	}

	static int[] sizes() {
		// Bird counts per branch, in branch order.
		int[] sizes = new int[LevelScreen.instance.tubes.size];
		for (int i = 0; i < sizes.length; i++)
			sizes[i] = LevelScreen.instance.tubes.get(i).birds.size;
		return sizes;
	}

	@Test
	void addBranchSpendsStockAddsAnEmptyBranchAndHidesTheButton() {
		startAt(3);
		int count = LevelScreen.instance.tubes.size;
		// A fresh player has one extra branch. Using it on level 3 adds an empty branch at the end
		// and hides the button once the stock is 0.
		click("footer/root/branch");
		assertEquals(0, Game.data().inventory.branch);
		assertEquals(count + 1, LevelScreen.instance.tubes.size);
		assertEquals(0, LevelScreen.instance.tubes.peek().birds.size);
		assertFalse(visible("footer/root/branch"));
		startAt(7);
		assertFalse(visible("footer/root/branch"));
	}

	@Test
	void skipLevelIsRefusedOnTheLastLevelAndElseNeedsAVideo() {
		// Level 21 is the last bundled level, so skipping is refused with a toast.
		startAt(21);
		click("footer/root/next");
		assertEquals("Max of levels", toast());
		startAt(3);
		click("footer/root/next");
		assertEquals("VIDEO NOT READY", toast());
		ads.setVideoReady(true);
		click("footer/root/next");
		frames(1f);
		assertEquals(4, Game.data().profile.curLevel);
		// The videoads event must list skip_level among its parameters.
		assertTrue(events.toString().matches("(?s).*videoads \\{[^}]*skip_level.*"));
	}

	@Test
	void shopOpensFromLevelFiveAndChoosingAThemeReskinsTheLevel() {
		start();
		// At level 1 the shop is refused with a toast and stays closed.
		click("footer/root/shop");
		assertEquals("UNLOCK AT LEVEL 5", toast());
		assertFalse(visible("shop"));
		// Background 2 is stored as unlocked before the restart, so its card can be chosen right
		// away.
		prefs.putString("unlockBgId", "1:1,2:2");
		startAt(5);
		click("footer/root/shop");
		assertTrue(visible("shop") && visible("shop/root/gr_bird") && !visible("shop/root/theme"));
		click("shop/root/themes");
		assertTrue(visible("shop/root/theme") && !visible("shop/root/gr_bird"));
		// Choosing theme 2 moves the tick to its card and switches the board background to region
		// bg2.
		click("shop/root/theme/2");
		assertEquals(2, Game.data().profile.choosenBgIdx);
		assertTrue(visible("shop/root/theme/2/tick") && !visible("shop/root/theme/1/tick"));
		assertSame(Game.assets().getRegion("ui", "bg2"), ((TextureRegionDrawable) LevelScreen.instance.background.getDrawable()).getRegion());
		click("shop/root/exitBtn");
		assertFalse(visible("shop"));
	}

	@Test
	void videoUnlockableCardUnlocksThroughARewardedVideo() {
		// At level 21, with no unlock stored, background 2 can only be unlocked by a video.
		startAt(21);
		click("footer/root/shop");
		click("shop/root/themes");
		click("shop/root/theme/2");
		assertEquals("VIDEO NOT READY", toast());
		ads.setVideoReady(true);
		click("shop/root/theme/2");
		// Unlocking stores the id under itself, selects the item and saves it.
		assertEquals(2, Game.data().inventory.unlockBgId.get(2, 0));
		assertEquals(2, Game.data().profile.choosenBgIdx);
		assertTrue(prefs.getString("unlockBgId").contains("2:2"));
	}

	@Test
	void headerReplaysTheLevelAndItsTogglesAreSavedAndSlideOut() {
		startAt(3);
		play(1, 4);
		// Replaying on level 3 resets the move count and history, and sends no platform request
		// other than showing the banner.
		click("header/root/resetBtn");
		assertEquals(0, Game.data().playData.moves);
		assertTrue(LevelScreen.instance.moveHistory.isEmpty());
		assertEquals("", requests.toString().replace("banner true\n", ""));
		// Half a second lets the settings group slide in before its buttons are tapped.
		click("header/settingGr/btnSetting");
		frames(0.5f);
		assertTrue(visible("header/settingGr/btnSound"));
		click("header/settingGr/btnSound");
		assertFalse(Game.data().setting.isSoundOn);
		assertFalse(prefs.getBoolean("isSoundOn"));
		click("header/settingGr/btnMusic");
		assertFalse(prefs.getBoolean("isMusicOn"));
		click("header/settingGr/btnSetting");
		frames(0.5f);
		assertFalse(visible("header/settingGr/btnSound"));
		// On level 6 the same replay requests a full-screen ad, and the sound box stays unchecked
		// after the restart because the setting was saved off.
		startAt(6);
		click("header/root/resetBtn");
		assertTrue(requests.toString().contains("show_full_screen"));
		assertFalse(Game.hud().find("header/settingGr/btnSound", CheckBox.class).isChecked());
	}

	@Test
	void rewardPopupShowsCycleProgressAndNextLevelStartsIt() {
		startAt(5);
		// Level 5 shows 20% of the cycle, with background 2's avatar as the bar's prize.
		Game.hud().fire("rewardEvent", "show", 0, null);
		frames(1f);
		assertEquals("20%", label("reward/root/txtBar"));
		Group bar = Game.hud().find("reward/root/barReward", Group.class);
		assertTrue(bar.isVisible());
		assertSame(Game.assets().getRegion("ui", "avatar_bg2"), ((TextureRegionDrawable) ((Image) bar.getChildren().peek()).getDrawable()).getRegion());
		// Confirming closes the popup, and the board holds five branches again.
		click("reward/root/confirm");
		assertFalse(visible("reward"));
		assertEquals(5, LevelScreen.instance.bottles.size);
	}

	/** Level 21 ends the first 20-level cycle, whose item is background 2. */
	static void openRewardDialog() {
		startAt(21);
		Game.hud().fire("rewardEvent", "show", 0, null);
		frames(1.5f);
	}

	@Test
	void endOfACycleOffersTheItemWhichNextLevelDeclines() {
		// At 100% the claim dialog replaces the reward popup. Declining through its confirm button
		// stores -1 for background 2 and starts level 21 again.
		openRewardDialog();
		assertEquals("100%", label("reward/root/txtBar"));
		assertTrue(visible("claim"));
		assertFalse(visible("reward"));
		events.setLength(0);
		click("claim/root/btnConfirm");
		assertFalse(visible("claim"));
		assertEquals(-1, Game.data().inventory.unlockBgId.get(2, 0));
		assertTrue(events.toString().startsWith("level_start {level=21}"));
	}

	@Test
	void claimUnlocksAndSelectsTheItemThroughAVideo() {
		openRewardDialog();
		// Claiming also needs a video; once one is ready, it selects and saves background 2 and
		// closes the dialog.
		click("claim/root/claim");
		assertEquals("VIDEO NOT READY", toast());
		ads.setVideoReady(true);
		click("claim/root/claim");
		assertEquals(2, Game.data().profile.choosenBgIdx);
		assertEquals(2, prefs.getInteger("choosenBgIdx"));
		assertFalse(visible("claim"));
	}

	@Test
	void toastHoldsThenLeavesAndAnUpwardSwipeDismissesIt() {
		start();
		// The level-5 refusal toast is still up after one second and gone after 2.5 s.
		click("footer/root/shop");
		frames(1f);
		assertEquals("UNLOCK AT LEVEL 5", toast());
		frames(1.5f);
		assertNull(toast());
		click("footer/root/shop");
		frames(0.5f);
		Actor text = Game.hud().getChildren().peek();
		// A point 300 right of and 50 above the toast's corner is dragged 45 upward in two steps,
		// which must dismiss the toast within half a second.
		float x = text.getX() + 300, y = text.getY() + 50;
		Actor hit = Game.stage.hit(x, y, true);
		fire(hit, InputEvent.Type.touchDown, x, y);
		fire(hit, InputEvent.Type.touchDragged, x, y + 15);
		fire(hit, InputEvent.Type.touchDragged, x, y + 45);
		fire(hit, InputEvent.Type.touchUp, x, y + 45);
		frames(0.5f);
		assertNull(toast());
	}

	@Test
	void tutorialStepsFollowTapsAndAReplayLeavesNoHint() {
		// The first two tutorial steps show in turn. restart() removes the hint at once, step one
		// returns once the birds are back, and solving the level leaves no hint.
		start();
		assertEquals("Touch to select bird", hint());
		play(1);
		assertEquals("Touch to move bird", hint());
		LevelScreen.instance.restart();
		assertNull(hint());
		frames(3f);
		assertEquals("Touch to select bird", hint());
		play(1, 2);
		assertNull(hint());
	}

	@Test
	void winEventRunsTheTransitionToAFreshGameScreen() {
		start();
		LevelScreen before = LevelScreen.instance;
		// The win event requests a full-screen ad and replaces the level screen. One second later
		// the stage root must be fully opaque, as it is after Game.transition's two 0.3 s fades.
		Game.hud().fire("winEvent", "show", 0, null);
		frames(1f);
		assertTrue(requests.toString().contains("show_full_screen"));
		assertNotSame(before, LevelScreen.instance);
		assertEquals(1f, Game.stage.getRoot().getColor().a);
	}

	@Test
	void remoteConfigSetsBannerAndUndoReward() {
		// isShowBanner=0 hides the banner, and undoAds=2 makes a video grant 2 undos instead of
		// the default.
		remoteConfig("isShowBanner=0", "undoAds=2");
		prefs.putInteger("undo", 0);
		startAt(3);
		assertTrue(requests.toString().contains("banner false"));
		ads.setVideoReady(true);
		click("footer/root/undo");
		assertEquals(2, Game.data().inventory.undo);
	}

	@Test
	void progressSurvivesARestart() {
		startAt(5);
		// Using the branch, turning vibrate off and storing bird 3 as unlocked must all survive
		// start(), which reloads the same preferences; maxLevel counts the 21 bundled levels.
		click("footer/root/branch");
		click("header/settingGr/btnSetting");
		frames(0.5f);
		click("header/settingGr/btnVibrate");
		prefs.putString("unlockBirdId", "1:1,3:3");
		start();
		assertEquals(5, Game.data().profile.curLevel);
		assertEquals(0, Game.data().inventory.branch);
		assertFalse(Game.data().setting.isVibrate);
		assertEquals(3, Game.data().inventory.unlockBirdId.get(3, 0));
		assertEquals(21, Game.data().profile.maxLevel);
	}
}
