/*
 * Sets up a hidden full-screen win popup, registered as "winUI" and as the "winEvent" listener,
 * with a 0.7-alpha overlay and an empty 500 by 500 root table. On "show" it runs Game.transition,
 * whose second step requests "show_full_screen" from the platform and then switches to the game
 * screen.
 */
package com.game.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.core.util.ScreenSize;
import com.core.utils.hud.builders.ImageBuilder;
import com.core.utils.hud.builders.TableBuilder;
import com.core.utils.hud.builders.TableBuilderFactory;
import com.core.utils.hud.listeners.HudListener;
import com.game.Game;

public class WinPopup extends PopupBase implements HudListener {
    public WinPopup() {
        setTouchable(Touchable.childrenOnly);
        Game.hud().registerActor("winUI", this);
        ImageBuilder imageBuilder = ImageBuilder.create();
        imageBuilder.overlay(ScreenSize.width(), ScreenSize.height(), 0.7f);
        imageBuilder.offset(0, 0);
        imageBuilder.align(Align.bottomLeft);
        imageBuilder.addTo(this);
        imageBuilder.build();

        Game.hud().registerListener("winEvent", this);

        TableBuilder tableBuilder = TableBuilderFactory.create();
        tableBuilder.size(500, 500).offset(0, 0).align(Align.center).addTo(this).children()
                .name("root").build();
        setVisible(false);
    }

    @Override
    public void handleEvent(Actor actor, String event, int data, Object extra) {
        switch (event) {
            case "show":

                // The first runnable is empty, so only the second one does any work.
                Game.transition(() -> {

                }, () -> {

                    Game.platform().request("show_full_screen");
                    Game.screenManager.setScreen(Game.gameScreen());
                });

                break;
        }
    }


}
