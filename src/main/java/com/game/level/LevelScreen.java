/*
 * Runs one level of a bird-sorting puzzle as a scaled scene2d group. enter sets the static
 * instance and the background, then init loads the level's bottle models, builds one Branch actor
 * per bottle with one Bird actor per ball, and turns on input after a 2.5 second intro. Bottle
 * models and Branch actors are kept in parallel arrays that share a 1-based id, so branch index n
 * pairs with bottles.get(n - 1). A click goes through onTubeClicked, which either selects the top
 * run of one colour or moves it with moveBallsTo, updates the models and pushes a MoveBird onto
 * moveHistory for undo. After a move, checkBottleSolved looks for a branch of at least four
 * matching birds, flies them away, fires clock, hammer and bomb effects, and advances the level
 * once every bottle is empty.
 */
package com.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.util.Layer;
import com.core.util.ScreenSize;
import com.core.util.SoundManager;
import com.core.utils.hud.HudButton;
import com.core.utils.hud.HudWidget;
import com.core.utils.hud.builders.ImageBuilder;
import com.core.utils.hud.builders.TableBuilder;
import com.core.utils.hud.builders.TableBuilderFactory;
import com.game.Game;
import com.game.utils.layout.BirdPathHelper;
import com.game.actions.tutorial.FinishableAction;
import com.game.birds.Bird;
import com.game.birds.Branch;
import com.game.config.GameConfig;
import com.game.config.PositionTable;
import com.game.gamemodel.GameBallModel;
import com.game.gamemodel.GameBottleModel;
import com.game.gamemodel.ICommand;
import com.game.gamemodel.MoveBird;
import com.game.level2.ActionSequencer;
import com.game.level2.LevelLoader;

import java.util.Stack;

/**
 * The static instance points at the screen entered last, and several methods and lambdas reach
 * state through it, so enter must run before init or restart.
 */
public class LevelScreen extends HudButton {

	public static LevelScreen instance;

	/**
	 * Sends the current level together with the counters gathered in playData during play; the int
	 * cast truncates time to whole seconds, so 73.9 becomes 73.
	 */
	public static void trackLevelCompleted() {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		map.put("level", Game.data().profile.curLevel);
		map.put("num_branch", Game.data().playData.num_branch);
		map.put("num_color", Game.data().playData.num_color);
		map.put("moves", Game.data().playData.moves);
		map.put("undo", Game.data().playData.undo);
		map.put("add_branch", Game.data().playData.add_branch);
		map.put("skip_level", Game.data().playData.skip_level);
		map.put("time", (int) Game.data().playData.time);

		Game.analytics().logEvent("level_completed", map);
		Game.analytics().logSimpleEvent("level_completed_" + Game.data().profile.curLevel);
		System.out.println("track event: " + map);
	}

	public static void trackLevelFailed() {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		map.put("level", Game.data().profile.curLevel);

		Game.analytics().logEvent("level_failed", map);
		Game.analytics().logSimpleEvent("level_failed_" + Game.data().profile.curLevel);
	}

	public static void trackLevelStart() {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		map.put("level", Game.data().profile.curLevel);

		Game.analytics().logEvent("level_start", map);
		Game.analytics().logSimpleEvent("level_start_" + Game.data().profile.curLevel);
	}

	public static void trackVideoAds(String type) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		map.put("level", Game.data().profile.curLevel);
		map.put("type", type);

		Game.analytics().logEvent("videoads", map);
	}

	/**
	 * An origin on the left edge, centred vertically, is the pivot for the setScale calls in init
	 * and updateScale.
	 */
	public LevelScreen(float w, float h) {
		super(w, h);


		setOrigin(Align.left | Align.center);

	}

	/**
	 * Stacks the branches 70 units apart, centred on the screen's height, and tweens each one
	 * there over half a second. With 6 bottles the stack is 420 high, so branch 0 goes to height/2
	 * - 210 and branch 5 to height/2 + 140. The stack height comes from bottles.size, so bottles
	 * and tubes must have the same length.
	 */
	private void layoutTubes() {
		float maxY = tubes.first().getY();
		float totalHeight = bottles.size * 70;
		float minY = maxY;
		for (int i = 0; i < tubes.size; i++) {
			Branch tube = tubes.get(i);
			if (maxY < tube.getY()) {
				maxY = tube.getY();
			}
			if (minY > tube.getY()) {
				minY = tube.getY();
			}
			tube.addAction(Actions.moveTo(tube.getX(), getHeight() / 2 - totalHeight / 2 + i * 70, 0.5f));
		}
	}

	public Image background;

	/**
	 * Replaces bottles with the models for profile.curLevel and records the bottle count and the
	 * number of distinct colours in playData. The IntMap is keyed by colour id, so duplicates
	 * collapse: colours 1, 1, 2, 3 give num_color 3.
	 */
	public void loadLevel() {
		bottles.clear();
		bottles = LevelLoader.loadBottles(Game.data().profile.curLevel);

		// distinct colors across all bottles
		IntMap<Integer> birdsCount = new IntMap<Integer>();
		for (GameBottleModel bottle : bottles) {
			for (GameBallModel ball : bottle.balls) {
				birdsCount.put(ball.idColor, ball.idColor);
			}
		}
		Game.data().playData.level = Game.data().profile.curLevel;
		Game.data().playData.num_branch = bottles.size;
		Game.data().playData.num_color = birdsCount.size;
	}


	/**
	 * Colour index of the selected run's top bird, which canMoveTo compares against a target; it
	 * is -1, or 0 after a deselect, when nothing is selected.
	 */
	public int topColor;
	/**
	 * 1-based index of the selected branch, matching Branch.getIndex, or -1 when none is selected;
	 * bottles.get(selectedTube - 1) is its model.
	 */
	public int selectedTube;
	/**
	 * Undo stack of executed moves; removeBirdsOfColor casts every entry to MoveBird.
	 */
	public Stack<ICommand> moveHistory;

	/**
	 * Parallel to selectedModels: entry k of each array is the same bird, with the top of the run
	 * first.
	 */
	public Array<Bird> selectedViews;
	public Array<GameBallModel> selectedModels;
	/**
	 * Bottle models and Branch actors are kept in the same order, and entry i has id i + 1.
	 */
	public Array<GameBottleModel> bottles;
	public Array<Branch> tubes;
	public ActionSequencer tutorial;

	/**
	 * Calls finish on each FinishableAction still in the tutorial sequence before rebuilding the
	 * level with init. tutorial must be non-null, so this only works after a first init.
	 */
	public void restart() {
		if (tutorial.sequence != null)
			for (int i = 0; i < tutorial.sequence.getActions().size; i++) {
				if (tutorial.sequence.getActions().get(i) instanceof FinishableAction)
					((FinishableAction) tutorial.sequence.getActions().get(i)).finish();
			}
		init();
		Game.hud().fire("headerEvent", "show", 0, null);
		Game.hud().fire("footerEvent", "show", 0, null);
	}

	/**
	 * Rebuilds the level from scratch. It clears actors and actions and resets playData and every
	 * collection, then loads, builds and lays out the branches in that order, because buildTubes
	 * reads bottles and layoutTubes reads tubes.
	 */
	public void init() {

		setY(70, Align.bottomLeft);
		setScale(1);
		clear();
		clearChildren();
		clearActions();


		Game.data().playData.reset();
		bottles = new Array<>();
		selectedViews = new Array<>();
		selectedModels = new Array<>();
		tubes = new Array<>();
		bottles.clear();
		tubes.clear();
		moveHistory = new Stack<>();
		counterBall = null;
		trackLevelStart();
		loadLevel();
		buildTubes();
		layoutTubes();
		// Input stays off during the 2.5 second intro; the delayed action then turns it on, starts
		// the tutorial and adds a click listener to each branch.
		instance.setTouchable(Touchable.disabled);
		// The lambda reads instance.tutorial when it runs, so it sees the ActionSequencer assigned
		// below rather than the previous one.
		addAction(Actions.delay(2.5f, Actions.run(() -> {
			instance.setTouchable(Touchable.enabled);
			instance.tutorial.runActions();
			attachClickListeners();
		})));

		moveHistory = new Stack<>();
		tutorial = new ActionSequencer(Game.data().profile.curLevel);
		// Runs last because it reads the bottles.size that loadLevel sets.
		updateScale();
	}

	/**
	 * Hides the highlight on each currently selected bird and leaves the selection arrays
	 * unchanged.
	 */
	public void hideHighlights() {
		for (int i = 0; i < selectedViews.size; i++) {
			selectedViews.get(i).shadowAnim.setVisible(false);
		}
	}

	/**
	 * Colour that removeBirdsOfColor strips from the history; checkBottleSolved sets it just
	 * before each call.
	 */
	public int movingColor;

	/**
	 * Walks moveHistory from newest to oldest and removes every move whose first bird has
	 * movingColor, so undo can no longer bring back birds of a solved colour. The walk stops at
	 * the first move with no birds. Removing while walking downward is fine, because only entries
	 * below i are left to visit.
	 */
	public void removeBirdsOfColor() {

		for (int i = moveHistory.size() - 1; i >= 0; i--) {
			MoveBird move = (MoveBird) moveHistory.get(i);
			if (move == null) return;
			if (move.birds.isEmpty()) return;
			else if (move.birds.first().idColor == movingColor) {
				moveHistory.remove(move);
			}
		}
	}

	/**
	 * Extra horizontal shift for right-side branches when the level is scaled down; it must match
	 * the bonus in buildTubes.
	 */
	public float offsetX;

	/**
	 * Shrinks the screen for crowded levels. 13 to 15 bottles give scale 0.8 with offsetX 180, 16
	 * or more give 0.75 with offsetX 240, and fewer bottles keep scale 1 and offsetX 0.
	 */
	public void updateScale() {
		offsetX = 0;
		float s = 1;
		if (bottles.size >= 13 && bottles.size < 16) {
			s = 0.8f;
			offsetX = 180;
		} else if (bottles.size >= 16) {
			s = 0.75f;
			offsetX = 240;
		}
		setScale(s);
	}

	/**
	 * Bird whose boomValue drops by one per move and rises by one per undo. buildTubes keeps the
	 * last such bird, and null means the level has none.
	 */
	public Bird counterBall;

	/**
	 * Gives later branches and higher birds larger z-indices, 100 + j + i, so bird 3 on branch 2
	 * gets 105. Different pairs can share a value, such as branch 1 bird 2 and branch 2 bird 1.
	 */
	public void updateZIndex() {
		for (int i = tubes.size - 1; i >= 0; i--) {
			for (int j = tubes.get(i).birds.size - 1; j >= 0; j--) {
				tubes.get(i).birds.get(j).setZIndex(100 + j + i);
			}
		}
	}

	/**
	 * Pops and reverses the latest move, counts it in playData.undo and gives back the bomb
	 * counter step that the move took; an empty history does nothing.
	 */
	public void undo() {
		if (moveHistory.isEmpty()) return;
		Game.data().playData.undo++;
		moveHistory.pop().undo();
		if (counterBall != null) {
			counterBall.boomValue += 1;
			counterBall.effect.setText("" + counterBall.boomValue);
		}
	}

	/**
	 * Wakes every sleeping bird in both the models and the actors, with a small hop for each bird
	 * that was asleep. It then rechecks every bottle, because a branch held back only by sleepers
	 * may now be solved.
	 */
	public void wakeAllBalls() {
		SoundManager.playSingleSound("alarm.mp3");
		for (int i = 0; i < bottles.size; i++) {
			GameBottleModel m = bottles.get(i);
			for (int j = 0; j < m.balls.size; j++) {
				m.balls.get(j).isSleep = false;
			}
		}
		for (int i = 0; i < tubes.size; i++) {
			Branch t = tubes.get(i);
			for (int j = 0; j < t.birds.size; j++) {
				Bird b = t.birds.get(j);
				if (b.sleepy) {
					b.addAction(Actions.sequence(Actions.moveBy(0, 10, 0.1f), Actions.moveBy(0, -10, 0.1f)));
					b.playIdle();
					b.sleepy = false;
				}
			}
		}
		for (int i = 0; i < bottles.size; i++) {
			checkBottleSolved(bottles.get(i));
		}
	}

	/**
	 * Seconds since the last ambient chirp.
	 */
	float chirpTimer = 0f;

	/**
	 * Adds frame time to the level's play time and plays a chirp each time the timer reaches
	 * GameConfig.getChirpRate; the timer then restarts at zero, dropping any overshoot.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);

		Game.data().playData.time += delta;
		chirpTimer += delta;
		if (chirpTimer >= GameConfig.getChirpRate()) {
			SoundManager.playSound("chirp_high.mp3");
			chirpTimer = 0;
		}
	}

	/**
	 * Flies the selected birds from branch selectedTube to t, moving only the actors; the caller
	 * moves the models afterwards. The undo and add-branch buttons are dimmed and disabled until
	 * the flight should be over. The selection is first trimmed from its end to t's free slots:
	 * with 2 birds on t and 3 selected, endIdx is 2 and one pair is popped, which also limits how
	 * many models onTubeClicked then moves.
	 */
	public void moveBallsTo(final Branch t) {
		final HudWidget undoButton = Game.hud().find("footer/root/undo", HudWidget.class);
		final HudWidget branchButton = Game.hud().find("footer/root/branch", HudWidget.class);

		undoButton.clearActions();
		undoButton.getImage().setColor(1, 1, 1, 0.6f);
		undoButton.setTouchable(Touchable.disabled);

		branchButton.clearActions();
		branchButton.getImage().setColor(1, 1, 1, 0.6f);
		branchButton.setTouchable(Touchable.disabled);

		// a branch holds at most four birds
		int endIdx = 4 - t.birds.size;
		float endY = t.getY() + 16f;
		hideHighlights();
		// Popping from the end drops the lowest birds of the run and keeps the top ones, which
		// come off first.
		while (selectedViews.size > endIdx) {
			selectedViews.pop();
			selectedModels.pop();
		}
		int idx = 0;
		for (int i = 0; i < selectedViews.size; i++) {
			// Takes the source branch's top actor rather than selectedViews.get(i); these are the
			// same birds because the run sits on top with its top bird first. Setting landed marks
			// the bird as in flight, so it cannot be picked until it lands.
			final Bird view = tubes.get(selectedTube - 1).birds.pop();
			view.landed = true;
			// The landing slot is t's current bird count, so each bird takes the next slot before
			// it is added.
			idx = t.birds.size;
			float endX;
			if (t.getIndex() % 2 == 0) {
				// Even branches add offsetX so the landing point follows the extra shift
				// buildTubes gives right-side branches when scaled down.
				endX = PositionTable.rightXPositions.get(idx) + offsetX;
				if (view.flipped)
					view.flipped = false;
			} else {
				endX = PositionTable.leftXPositions.get(idx);
				if (!view.flipped)
					view.flipped = true;
			}

			t.birds.add(view);
			float startX = view.getX();
			float startY = view.getY();
			// Birds fly to 30 units above the perch, then drop onto it over the landing duration.
			float midY = endY + 30f;

			float distance = Vector2.dst(startX, startY, endX, midY);


			// Scales the flight time by distance. Below 312 the factor is 1; from 312 up, distance
			// / 170 is at least 1.835, so the cap makes it 1.4. A distance of 200 gives 1 and 500
			// gives 1.4.
			float moveSpeed = Math.min(distance / 170f, 1.4f);
			if (distance < 312f) {
				moveSpeed = 1.f;
			}

			// Reorders z now that the bird is in t.birds, so it draws above the birds beneath it.
			updateZIndex();

			view.setRotation(0f);
			view.clearActions();
			final float finalEndX = endX;
			// First turns the bird toward its landing x, then waits i * 0.2 s so the birds leave
			// one after another.
			view.addAction(Actions.sequence(Actions.run(() -> {
						if (view.offsetX < finalEndX)
							view.setFacing(-1);
						else if (view.offsetX > finalEndX)
							view.setFacing(1);
						view.playFly();
					}),
					Actions.delay(i * 0.2f),

					Actions.moveTo(endX, midY, GameConfig.getMoveSpeed() * moveSpeed),

					Actions.run(() -> {
						view.bodyAnim.playAnimation("landing", false, false);
						if (view.flipped)
							view.setFacing(-1);
						else
							view.setFacing(1);
					}),

					Actions.moveTo(endX, endY, GameConfig.getLandingSpeed()),
					Actions.run(() -> {
						// Stores the landing point as the bird's offset and clears landed so the
						// bird can be selected again.
						view.setOffset(finalEndX, endY);
						view.landed = false;
						view.playIdle();
					})));

			// Each bird schedules its own re-enable of both buttons at landing plus flight time
			// plus 0.2 s; the stagger and the distance factor are not included.
			undoButton.addAction(Actions.delay(GameConfig.getLandingSpeed() + GameConfig.getMoveSpeed() + 0.2f,
					Actions.run(() -> {
						undoButton.getImage().setColor(1, 1, 1, 1f);
						undoButton.setTouchable(Touchable.enabled);

						branchButton.getImage().setColor(1, 1, 1, 1f);
						branchButton.setTouchable(Touchable.enabled);
					})));
		}
		SoundManager.playSound("birdfly.mp3");


		// Shakes t once the birds should have landed, replacing any shake still pending.
		t.clearActions();
		t.addAction(Actions.delay(GameConfig.getLandingSpeed() + GameConfig.getMoveSpeed(),
				Actions.run(t::shake)));
	}

	/**
	 * Adds an empty bottle and branch at the end, with an id one past the current count, and
	 * re-centres the stack. An even index copies the x of tubes.get(1) and an odd one the x of
	 * tubes.get(0). The new branch goes straight to the top slot. The older branches and their
	 * birds are tweened by the same deltaY, so the birds keep their place, and layoutTubes then
	 * tweens every branch to the same targets.
	 */
	public void addTube() {
		Game.data().playData.add_branch = true;
		GameBottleModel m = new GameBottleModel();
		m.balls = new Array<GameBallModel>();
		m.id = bottles.size + 1;
		bottles.add(m);

		final Branch t = new Branch(tubes.size + 1);
		t.birds = new Array<Bird>();


		tubes.add(t);
		float x;
		t.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {


				onTubeClicked(t);


				super.clicked(event, x, y);
			}
		});

		if (t.getIndex() % 2 == 0) {
			t.setPivotX(20f);
			x = tubes.get(1).getX();
		} else
			x = tubes.get(0).getX();

		float totalHeight = bottles.size * 70;

		t.setPosition(x, getHeight() / 2 - totalHeight / 2 + (bottles.size - 1) * 70);


		addActor(t);
		t.dropBirds();

		for (int i = 0; i < tubes.size - 1; i++) {
			Branch b = tubes.get(i);

			// Distance each older branch moves to its new slot. A stack one row taller drops every
			// slot by 35, so going from 6 to 7 bottles moves branch 0 from h/2 - 210 to h/2 - 245.
			float deltaY = getHeight() / 2 - totalHeight / 2 + i * 70 - b.getY();

			b.addAction(Actions.moveTo(b.getX(), getHeight() / 2 - totalHeight / 2 + i * 70, 0.5f));

			for (int j = 0; j < b.birds.size; j++) {
				Bird v = b.birds.get(j);
				v.addAction(Actions.moveBy(0, deltaY, 0.5f));
			}
		}
		layoutTubes();
	}

	/**
	 * Handles a click on branch b in three cases. Clicking the selected branch clears the
	 * selection; with nothing selected, b's top run is selected; otherwise b becomes the move
	 * target if canMoveTo allows it, or else the new selection.
	 */
	public void onTubeClicked(final Branch b) {
		if (selectedTube == b.getIndex()) {
			hideHighlights();
			selectedViews.clear();
			selectedModels.clear();
			selectedTube = -1;
			topColor = 0;
		} else if (selectedTube == -1) {
			if (b.birds.isEmpty()) return;
			selectedTube = b.getIndex();
			selectedViews.clear();
			selectedModels.clear();
			final GameBottleModel m = bottles.get(b.getIndex() - 1);
			Bird v = b.birds.peek();
			// The top bird cannot be picked while it is flying, asleep or in an egg; a sleeper
			// only replays its sleep animation.
			if (v.landed || v.sleepy || v.eggCount != -1) {
				if (v.sleepy) {
					addAction(Actions.sequence(Actions.run(() -> {
						v.shadowAnim.setVisible(true);
						v.shadowAnim.setAnimation("sleep_sd_r", false);
					}), Actions.delay(0.5f, Actions.run(v::playSleep))));
				}

				return;
			}
			if (m.balls.isEmpty()) {
				System.out.println("ball is empty");
				return;
			}
			GameBallModel ball = m.balls.peek();
			SoundManager.playSound("chirp_high.mp3");
			selectedViews.add(v);
			v.showAll();
			selectedModels.add(ball);

			// select the run of same-colored, awake birds below the top one
			for (int j = b.birds.size - 2; j >= 0; j--) {
				Bird nV = b.birds.get(j);
				// Model j is read with the same index as actor j, which relies on birds and balls
				// being in the same order.
				GameBallModel nM = m.balls.get(j);
				if (nV.getIndex() != v.getIndex() || nV.sleepy || nV.eggCount != -1) break;
				else if (nV.getIndex() == v.getIndex()) {
					selectedViews.add(nV);
					nV.showAll();
					selectedModels.add(nM);
				}
			}
			// topColor is the colour of the top bird, which canMoveTo compares against the
			// target's top.
			topColor = b.birds.get(b.birds.size - 1).getIndex();
		} else {
			if (canMoveTo(b)) {
				// A full branch takes no bird, not even one topped by an egg that canMoveTo accepts.
				if (selectedViews.size <= 0 || selectedModels.size <= 0 || b.birds.size >= 4) return;

				Game.data().playData.moves += 1;

				// The view move runs first because moveBallsTo trims selectedViews to the target's
				// free slots, and the loop below moves only that many models.
				moveBallsTo(b);

				for (int i = 0; i < selectedViews.size; i++) {
					// Stops early if the source model runs out, so the transfer never pops an
					// empty array.
					if (bottles.get(selectedTube - 1).balls.size <= 0) break;

					GameBallModel ball = bottles.get(selectedTube - 1).balls.pop();
					bottles.get(b.getIndex() - 1).balls.add(ball);
				}
				// Each move costs the bomb bird one step; reaching zero only reports the failure
				// here.
				if (counterBall != null) {
					counterBall.boomValue -= 1;
					counterBall.effect.setText("" + counterBall.boomValue);
					if (counterBall.boomValue == 0) {
						System.out.println("loose");
						trackLevelFailed();
					}
				}
				// Drains selectedModels into a new array, reversing it so the deepest bird comes
				// first, and leaves the selection empty for the next click.
				Array<GameBallModel> currentModels = new Array<GameBallModel>();
				while (!selectedModels.isEmpty()) {
					currentModels.add(selectedModels.pop());
				}
				MoveBird command = new MoveBird(currentModels, bottles.get(selectedTube - 1), bottles.get(b.getIndex() - 1));

				moveHistory.push(command);

				selectedTube = -1;
				topColor = -1;
				checkBottleSolved(bottles.get(b.getIndex() - 1));
			} else {
				// b cannot take the run, so the selection moves to b's top run instead. If b's top
				// bird is asleep or in an egg, the old highlights stay hidden and selectedTube
				// points at b with nothing selected.
				if (b.birds.isEmpty()) return;

				hideHighlights();
				selectedTube = b.getIndex();
				selectedViews.clear();
				selectedModels.clear();
				final GameBottleModel m = bottles.get(b.getIndex() - 1);
				Bird v = b.birds.peek();
				if (v.sleepy || v.eggCount != -1) return;
				if (m.balls.isEmpty()) {
					System.out.println("ball empty");
					return;
				}
				SoundManager.playSound("chirp_high.mp3");
				GameBallModel ball = m.balls.peek();
				v.showAll();
				selectedViews.add(v);
				selectedModels.add(ball);
				for (int j = b.birds.size - 2; j >= 0; j--) {
					Bird nV = b.birds.get(j);
					GameBallModel nM = m.balls.get(j);
					if (nV.getIndex() != v.getIndex() || nV.sleepy || nV.eggCount != -1) break;
					else if (nV.getIndex() == v.getIndex()) {
						selectedViews.add(nV);
						nV.showAll();
						selectedModels.add(nM);
					}
				}


				topColor = b.birds.get(b.birds.size - 1).getIndex();
			}
		}
	}

	/**
	 * Solves a bottle that holds at least four balls of one colour. The check compares each ball
	 * with the next one and tests the egg and sleep flags on the first ball of each pair. The
	 * model is emptied at once, so allEmpty counts it as empty; the branch's actors stay until the
	 * sequence ends 2.9 s later (1.2 + 1.7), and clicks on the branch are off until then.
	 */
	public void checkBottleSolved(GameBottleModel m) {
		if (m.balls.size < 4) return;
		for (int i = 0; i < m.balls.size - 1; i++) {
			GameBallModel ball1 = m.balls.get(i);
			GameBallModel ball2 = m.balls.get(i + 1);
			if (ball1.idColor != ball2.idColor) {
				return;
			}
			if (ball1.eggId != -1 || ball1.isSleep) {
				return;
			}
		}
		// Uses m.id - 1 as the branch index, which relies on ids matching positions.
		final Branch b = instance.tubes.get(m.id - 1);
		b.setTouchable(Touchable.disabled);
		// Clock birds clear the flag on their models, while the actors keep hasClock for the
		// animation below.
		for (int i = 0; i < b.birds.size; i++) {
			if (b.birds.get(i).hasClock) {
				m.balls.get(i).hasClock = false;
			}
		}
		m.balls.clear();
		final boolean allEmpty = allBottlesEmpty();

		addAction(Actions.sequence(
				Actions.delay(1.2f),
				Actions.run(() -> {
					SoundManager.playSound("fTube.mp3");
					// When this was the last non-empty bottle every branch blooms; otherwise only
					// this one does.
					if (allEmpty) {
						for (Branch nb : tubes) nb.playBlooming();
					} else b.playBlooming();

					for (int i = 0; i < b.birds.size; i++) {
						final Bird bb = b.birds.get(i);
						// A clock bird's image grows, moves to the centre, rings, shakes 15 times
						// and then wakes every sleeper.
						if (bb.hasClock) {
							addActor(bb.clockImage);
							bb.clockImage.setPosition(bb.getX(), bb.getY());
							bb.clockImage.addAction(Actions.sequence(
									Actions.parallel(
											Actions.scaleTo(1.5f, 1.5f, 0.5f),
											Actions.moveTo(ScreenSize.width() / 2 - 45, ScreenSize.height() / 2, 0.5f)
									),
									Actions.run(() -> SoundManager.playSound("alarm.mp3")),
									Actions.repeat(15, Actions.sequence(Actions.rotateBy(10f, 0.05f), Actions.rotateBy(-10f, 0.05f))),
									Actions.delay(0f, Actions.run(() -> {
												wakeAllBalls();
												bb.clockImage.remove();
											})
									)
							));
						}
						// A solved branch holding a hammer bird hatches the eggs with that bird's id.
						if (bb.hammerIdx != -1) {
							bb.hammerImage.clearActions();
							hatchEgg(bb, bb.hammerIdx);
						}


						// Copied into an effectively final local so the bomb lambda below can use
						// it.
						int birdIndex = i;
						// Removes every recorded move of this colour from the undo history.
						movingColor = b.birds.get(i).getIndex();
						removeBirdsOfColor();
						bb.landed = true;
						// Birds leave upward and off-screen: branches with even ids exit at x -200
						// and those with odd ids at PositionTable.rightExitX, each bird 0.2 s
						// after the one before.
						float exitX = -200;
						if (m.id % 2 != 0)
							exitX = PositionTable.rightExitX;


						SoundManager.playSound("birdfly.mp3");
						bb.bodyAnim.playAnimation("fly", true, false);
						bb.bodyAnim.setTimeScale(1.5f);

						if (Game.data().setting.isVibrate)
							Gdx.input.vibrate(50);

						bb.addAction(Actions.sequence(
								Actions.parallel(
										Actions.delay(i * 0.2f,
												Actions.moveTo(
														exitX,
														900,
														1.0f)),
										Actions.run(() -> {
											// A bomb bird sends its bomb animation along a curve
											// to just right or left of centre, 0.3 s apart per
											// bird index. It also clears counterBall, so later
											// moves and undos no longer touch the counter.
											if (bb.boomValue != -1) {
												float startX = BirdPathHelper.getAlignedPosition(bb.boomAnim, Align.center).x;
												float startY = BirdPathHelper.getAlignedPosition(bb.boomAnim, Align.bottomLeft).y - 130;
												float endX = ScreenSize.width() / 2 + 100;
												if (bb.flipped)
													endX = ScreenSize.width() / 2 - 100;
												addActor(bb.boomAnim);
												bb.boomAnim.setPosition(startX, startY);
												bb.boomAnim.setAnimation("off", true);
												bb.effect.remove();
												counterBall = null;
												bb.boomAnim.addAction(Actions.delay(birdIndex * 0.3f, ext.lib.motion.path.PathActions.curveTo(ScreenSize.width() / 2, -ScreenSize.height() / 2, endX, bb.getY() + 100, 1.2f, null)));
											}
										})

								),
								Actions.removeActor()
						));
					}
				}),
				Actions.delay(1.7f),
				Actions.run(() -> {
					// After the fly-off the branch is emptied and clickable again. On a win
					// curLevel advances, wrapping to 1 and firing the all-levels event once it
					// passes maxLevel, and the profile is saved.
					m.balls.clear();
					b.birds.clear();
					b.setTouchable(Touchable.enabled);
					if (allEmpty) {
						SoundManager.playSound("win.mp3");
						trackLevelCompleted();
						Game.data().profile.curLevel++;

						if (Game.data().profile.curLevel > Game.data().profile.maxLevel) {
							Game.data().profile.curLevel = 1;
							Game.hud().fire("levelsCompletedEvent", "show", 0, null);

						} else {
							Game.hud().fire("headerEvent", "fullScreen", 0, null);
						}

						Game.save();

					}
				})
		));
	}


	/**
	 * Returns true for an empty branch. Otherwise the top bird decides, and a branch not topped by
	 * an egg needs topColor on top and fewer than four birds.
	 */
	public boolean canMoveTo(Branch b) {
		if (b.birds.isEmpty()) return true;
		Bird v = b.birds.get(b.birds.size - 1);
		// a branch topped by an egg always accepts birds
		if (v.eggCount != -1) {
			return true;
		}
		return !(v.getIndex() != topColor || b.birds.size >= 4);
	}

	public boolean allBottlesEmpty() {
		for (int i = 0; i < bottles.size; i++) {
			if (!bottles.get(i).balls.isEmpty()) return false;
		}
		return true;
	}

	/**
	 * Clears eggId on the first ball with eggID in each bottle, then animates every bird still
	 * showing an egg. The hammer flies from b to the bird and spins twice, the egg cracks at 0.7 s
	 * and the bottles are rechecked, and at 1.4 s the bird's egg flag is cleared. The recheck can
	 * solve a bottle before that flag resets, because checkBottleSolved reads the models.
	 */
	public void hatchEgg(final Bird b, int eggID) {
		for (int i = 0; i < bottles.size; i++) {
			GameBottleModel m = bottles.get(i);
			for (int j = 0; j < m.balls.size; j++) {
				GameBallModel ball = m.balls.get(j);
				if (ball.eggId == eggID) {
					ball.eggId = -1;
					break;
				}
			}
		}
		SoundManager.playSound("swoosh.mp3");

		for (int i = 0; i < tubes.size; i++) {
			Branch bb = tubes.get(i);
			for (int j = 0; j < bb.birds.size; j++) {
				final Bird v = bb.birds.get(j);
				if (v.eggCount != -1) {
					// Hides the body at scale 0 so it grows out of the egg when it cracks.
					v.bodyAnim.setScale(0);
					v
							.addAction(
									Actions.sequence(
											Actions.run(() -> {
												float hammerStartX = BirdPathHelper.getAlignedPosition(b, Align.center).x;
												float hammerStartY = BirdPathHelper.getAlignedPosition(b, Align.center).y - 100;
												addActor(b.hammerImage);
												b.hammerImage.setPosition(hammerStartX, hammerStartY, Align.bottomLeft);
												b.hammerImage.addAction(Actions.sequence(
														Actions.parallel(
																Actions.moveTo(BirdPathHelper.getAlignedPosition(v, Align.center).x, v.getY(), 0.6f),
																Actions.rotateBy(720, 0.6f)),
														Actions.delay(0.6f, Actions.removeActor())
												));
											}),
											Actions.delay(0.7f,
													Actions.run(() -> {
														SoundManager.playSound("crack.mp3");
														ext.lib.fx.particle.ParticleEffects.obtain("hammer_hit.p").spawn(this, v.getX() + 70, v.getY() + 60);

														v.bodyAnim.addAction(Actions.scaleTo(1, 1, 0.8f, Interpolation.fastSlow));
														v.eggAnim.setTimeScale(0.7f);
														v.eggAnim.setAnimation("hatch", false);
													}

													)),
											Actions.run(() -> {
														for (int kk = 0; kk < bottles.size; kk++) {
															checkBottleSolved(bottles.get(kk));
														}
													}

											),
											Actions.delay(0.7f),
											Actions.run(() -> {
														v.eggAnim.setVisible(false);
														v.eggCount = -1;
														v.bodyAnim.setVisible(true);
													}

											)
									)
							);
				}
			}
		}
	}

	/**
	 * Creates one Branch per bottle, named by the bottle's id, and one Bird per ball in order, so
	 * actor j sits over ball j. Branch i starts at row i * 70 of a stack centred on the height.
	 * Even indices go on the right at 720 minus the branch width plus the same bonus as offsetX,
	 * and odd ones on the left at -10, each with its own pivot.
	 */
	public void buildTubes() {
		float totalHeight = bottles.size * 70;
		for (int i = 0; i < bottles.size; i++) {
			GameBottleModel m = bottles.get(i);
			final Branch t = new Branch(m.id);
			tubes.add(t);
			float x;
			float bonus = 0f;
			// even branches sit on the right side, odd ones on the left
			if (t.getIndex() % 2 == 0) {
				x = 720 - t.getWidth();
				if (bottles.size >= 13 && bottles.size < 16)
					bonus = 180f;
				else if (bottles.size >= 16)
					bonus = 240f;
				x += bonus;
				t.setPivotX(20f);
			} else {
				x = -10f;
				t.setPivotX(12f);
			}
			float y = i * 70;
			addActor(t);

			t.setPosition(x, getHeight() / 2 - totalHeight / 2 + y);

			for (int j = 0; j < m.balls.size; j++) {
				GameBallModel ball = m.balls.get(j);
				Bird bird = new Bird(ball.idColor, ball.hasClock, ball.isSleep, ball.bombIdx, ball.eggId, ball.hammerIdx);
				if (bird.boomValue != -1)
					counterBall = bird;
				t.birds.add(bird);
			}
			t.dropBirds();
		}
	}

	/**
	 * Replaces every listener on each branch with one that routes clicks to onTubeClicked;
	 * clearing first stops a second call from handling each click twice.
	 */
	public void attachClickListeners() {
		for (int i = 0; i < tubes.size; i++) {
			final Branch b = tubes.get(i);
			b.setTouchable(Touchable.enabled);
			b.clearListeners();
			b.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					onTubeClicked(b);
					super.clicked(event, x, y);
				}
			});
		}
	}

	/**
	 * Makes this the active screen: sets instance, clears the selection, empties the sprite and
	 * top layers, adds a full-screen bottom table holding the chosen background at double scale,
	 * and builds the level with init.
	 */
	public void enter() {
		instance = this;
		selectedTube = -1;
		topColor = -1;
		Layer.sprite.getGroup().clear();
		Layer.top.getGroup().clear();
		ScreenSize.add(Layer.sprite, this);


		clearActions();
		clear();
		TableBuilder tableBuilder = TableBuilderFactory.create();
		tableBuilder.size(ScreenSize.width(), ScreenSize.height());
		tableBuilder.offset(0, 0);
		tableBuilder.align(Align.bottomLeft);
		tableBuilder.addTo(Layer.bottom.getGroup());
		HudButton button = (HudButton) tableBuilder
				.build();
		ImageBuilder imageBuilder = ImageBuilder.create();
		imageBuilder.region("bg" + Game.data().profile.choosenBgIdx);
		imageBuilder.offset(0, 0);
		imageBuilder.align(Align.center);
		imageBuilder.touchable(false);
		background = imageBuilder.build();
		button.addAligned(background, Align.center);
		button.setScale(2);

		init();

	}



}
