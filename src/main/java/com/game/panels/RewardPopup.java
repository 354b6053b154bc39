/*
 * Shows the level-complete popup: a dimmed backdrop and a table holding a progress bar toward the
 * next avatar reward, its percent label and a Next Level button. The constructor builds these
 * widgets hidden, with the table at scale zero, and registers the popup and its listener on the
 * HUD. On "show", the first call with an unlocked reward swaps in a bar filled with that reward's
 * image. The table then scales in, both bars animate to a percent taken from the current level,
 * and either a claim event fires or the button starts pulsing. "hide" resets the bars and
 * "confirm" restarts the level.
 */
package com.game.panels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.util.ScreenSize;
import com.core.utils.hud.HudGroup;
import com.core.utils.hud.HudWidget;
import com.core.utils.hud.ProgressBar;
import com.core.utils.hud.builders.AnimationBuilder;
import com.core.utils.hud.builders.ButtonBuilder;
import com.core.utils.hud.builders.ImageBuilder;
import com.core.utils.hud.builders.LabelBuilder;
import com.core.utils.hud.builders.TableBuilderFactory;
import com.core.utils.hud.builders.ProgressBarBuilder;
import com.core.utils.hud.listeners.HudListener;
import com.game.Game;
import com.game.level.LevelScreen;
import com.game.catalog.AvatarItem;

public class RewardPopup extends PopupBase implements HudListener {

	/**
	 * This is the bar built from the reward's image on the first show that finds a reward. It
	 * stays null until then.
	 */
	ProgressBar progressBar;
	/**
	 * This turns false only once a reward bar has been built, so shows that find no reward repeat
	 * the visibility setup every time.
	 */
	boolean firstShow = true;
	Image background;
	HudGroup content;

	public RewardPopup() {
		int avatarIdx = Game.data().inventory.rewardIdx;
		System.out.println("reward IDX: " + avatarIdx);
		
		setTouchable(Touchable.childrenOnly);
		setVisible(false);
		setOrigin(Align.center);

		background = ImageBuilder.create().overlay(ScreenSize.width(), ScreenSize.height(), 0.75f).addTo(this).offset(0, 0).align(Align.bottomLeft)
				.build();
		background.setScale(1f);

		content = (HudGroup) TableBuilderFactory.create().size(465, 738).offset(50, 120).align(Align.center).addTo(this).name("root").children(

				ImageBuilder.create().region("popup_complete").offset(0, 0).align(Align.bottomLeft),
				ImageBuilder.create().region("tittle").offset(0, 150).align(Align.center | Align.top),
				LabelBuilder.create().text("COMPLETE").font("birdsort_eff60").offset(0, 220).align(Align.center | Align.top),
				LabelBuilder.create().font("birdsort_eff60").text("A").offset(0, 0).align(Align.center).name("text").touchable(false),

				ProgressBarBuilder.create().background("progress_out").fill("progress_in").offset(0, 0)
						.value(Game.data().profile.progress * 10).name("bar").offset(-10, 20).align(Align.center | Align.bottom).visible(false),

				ProgressBarBuilder.create().background("box").fill("avatar_bg1").offset(0, 0)
						.value(Game.data().profile.progress * 10).name("barReward").offset(-25, -85).align(Align.center).visible(false),

				LabelBuilder.create().font("birdsort_eff60").text((Game.data().profile.progress * 10) + "%").fontScale(0.7f).offset(-10, 20)
						.align(Align.center | Align.bottom).name("txtBar"),

				AnimationBuilder.create().skeleton("bird").skin("p1_1").animation("idle").loop(true).offset(-20, -80).align(Align.center).visible(false)
						.name("bird"),

				ButtonBuilder.create().image("btn_nextlevel").label("Next Level", "birdsort_eff60", 0, 5, Align.center)
						.scale(0.75f).offset(-28, -140).align(Align.center | Align.bottom).name("confirm")

		).build();
		// The table starts at scale zero so that every show can pop it in from nothing.
		content.setScale(0);

		Game.hud().registerActor("reward", this);
		Game.hud().registerListener("rewardEvent", this);
		// The "confirm" click reaches the "confirm" case below through the name path
		// "reward/root/confirm".
		Game.hud().bindClick("reward/root/confirm", "rewardEvent", "confirm", 0, null);

	}

	@Override
	public void handleEvent(Actor sender, String event, int value, Object extra) {
		switch (event) {
		case "show":
			// Levels are grouped in cycles of twenty. For example, curLevel 5 gives 4 and curLevel
			// 21 gives 0, which marks a finished cycle.
			int levelIdx = (Game.data().profile.curLevel - 1) % 20;
			System.out.println("show popup: " + levelIdx);
			final AvatarItem reward = AvatarItem.findUnlocked();

			if (firstShow) {
				// first show

				if (progressBar != null)
					progressBar.remove();

				System.out.println("reward: " + reward);
				// A null reward means there is nothing to unlock. In that case the bars and the
				// percent label are hidden and the idle bird is shown instead.
				boolean isComplete = reward == null;
				if (!isComplete) {
					// The reward's own bar takes the name and place of the constructor's one.
					find("root/barReward", Actor.class).remove();
					progressBar = (ProgressBar) ProgressBarBuilder.create().background("box").fill(reward.imageName).offset(0, 0)
							.value(Game.data().profile.progress * 10).name("barReward").offset(-25, -85).align(Align.center)
							.addTo(content).visible(false).build();
					firstShow = false;
				}

				find("root/bar", Actor.class).setVisible(!isComplete);
				find("root/txtBar", Actor.class).setVisible(!isComplete);
				find("root/barReward", Actor.class).setVisible(!isComplete);
				find("root/bird", Actor.class).setVisible(isComplete);
			}

			setVisible(true);
			HudWidget confirm = find("root/confirm", HudWidget.class);
			// This drops the endless pulse left by an earlier show before the button is shrunk
			// again.
			confirm.clearActions();
			confirm.setScale(0);
			content.setScale(0);
			// The steps run in order: a 0.35 s swing-out scale to full size, then the bar update,
			// a 0.15 s pause, and finally the reward or button step.
			content.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.35f, Interpolation.swingOut), Actions.run(new Runnable() {

				@Override
				public void run() {

					// A finished cycle counts as 100 percent. Otherwise each level in the cycle is
					// worth 5, so levelIdx 7 gives 35 and levelIdx 19 gives 95.
					final float percent = levelIdx == 0 ? 100 : levelIdx * 5;

					System.out.println("update percent: " + percent);
					if (progressBar != null)
						progressBar.setProgress(percent, true);

					find("root/bar", ProgressBar.class).setProgress(percent, true);
					find("root/txtBar", Label.class).setText((int) percent + "%");

				}
			}), Actions.delay(0.15f), Actions.run(new Runnable() {
				@Override
				public void run() {
					// At the end of a cycle with a reward to give, the button stays hidden and the
					// reward goes out as the extra of a "claim" event. In every other case the
					// button grows over 0.4 s and then pulses between 0.95 and 1 scale, taking 0.7
					// s each way.
					if (levelIdx == 0 && reward != null) {
						confirm.setScale(0f);
						Game.hud().fire("claimEvent", "claim", 0, reward);
					} else {
						confirm.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.4f),
								Actions.forever(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.7f), Actions.scaleTo(1, 1, 0.7f)))));

					}

				}
			})));

			break;
		case "hide":
			setVisible(false);
			// The bars are set back to zero without the animated flag, so the next show fills them
			// from empty. The "root/barReward" lookup finds whichever bar currently holds that
			// name.
			find("root/bar", ProgressBar.class).setProgress(0, false);
			find("root/barReward", ProgressBar.class).setProgress(0, false);
			break;
		case "confirm":
			setVisible(false);
			// As in "hide", the popup is hidden here, and then the level screen restarts.
			LevelScreen.instance.restart();
			break;
		default:
			break;
		}

	}

}
