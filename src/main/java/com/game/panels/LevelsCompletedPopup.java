/*
 * Shows a dimmed full-screen popup saying every level is passed. It starts hidden and listens for
 * HUD events on "levelsCompletedEvent". "show" reveals it, and "exit", sent by the exit button,
 * hides it and restarts the level screen.
 */
package com.game.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.core.util.ScreenSize;
import com.core.utils.hud.builders.ButtonBuilder;
import com.core.utils.hud.builders.ImageBuilder;
import com.core.utils.hud.builders.LabelBuilder;
import com.core.utils.hud.builders.TableBuilderFactory;
import com.core.utils.hud.listeners.HudListener;
import com.game.Game;
import com.game.level.LevelScreen;

public class LevelsCompletedPopup extends PopupBase implements HudListener {
	
	public LevelsCompletedPopup() {
		// Touches go only to the children, such as the exit button, and never to the group itself.
		setTouchable(Touchable.childrenOnly);
		setVisible(false);
		
		// The overlay covers the whole screen at 0.6 opacity and sits behind the table because it
		// is added first.
		ImageBuilder.create().overlay(ScreenSize.width(), ScreenSize.height(), 0.6f).offset(0, 0).align(Align.bottomLeft).addTo(this).build();
		
		TableBuilderFactory.create().size(642, 762).offset(0, 0).align(Align.center).clip(false).children(
				ImageBuilder.create().region("popup_shop").offset(0, 0).align(Align.bottomLeft),
				ImageBuilder.create().region("roof_shop").offset(0, -85).align(Align.center | Align.top),

				ButtonBuilder.create().image("btn_exit_shop").offset(-50, -50).align(Align.topRight)
						.name("exitBtn"),
				LabelBuilder.create().font("birdsort_eff60").text("Congratulation, you have passed all the levels!\nNew levels coming soon").
						wrap(true, 550).fontScale(0.8f).offset(0, 0).align(Align.center).name("text")
				).name("root").addTo(this).build();
		
		
		
		Game.hud().registerActor("levelsCompleted", this);
		Game.hud().registerListener("levelsCompletedEvent", this);
		// The click path joins the name registered above, the table's "root" name and the button's
		// "exitBtn" name, so renaming any of them breaks the binding.
		Game.hud().bindClick("levelsCompleted/root/exitBtn", "levelsCompletedEvent", "exit", 0, null);
	}

	@Override
	public void handleEvent(Actor sender, String event, int value, Object extra) {
		switch (event) {
			case "show":
				System.out.println("show completed");
				setVisible(true);
				break;
			case "exit":
				setVisible(false);
				// Hiding comes before the restart so the popup is not left showing over the
				// restarted level.
				LevelScreen.instance.restart();
				break;
			default:
				break;
		}
	}
}
