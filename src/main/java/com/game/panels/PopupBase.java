/*
 * Gives full-screen HUD popups a common base sized to the whole screen, plus a static toast
 * helper. showToast builds a 600 by 150 banner with a wrapped label, slides it down from the top
 * of the HUD, holds it for two seconds, then slides it out and removes it. One static reference
 * means at most one toast from this helper is on screen at a time.
 */
package com.game.panels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.core.util.ScreenSize;
import com.core.utils.hud.HudButton;
import com.core.utils.hud.builders.ImageBuilder;
import com.core.utils.hud.builders.LabelBuilder;
import com.core.utils.hud.builders.TableBuilder;
import com.core.utils.hud.builders.TableBuilderFactory;
import com.game.Game;

public abstract class PopupBase extends HudButton {
    static HudButton toastActor;

    public PopupBase() {
        super(ScreenSize.width(), ScreenSize.height());
    }
    public static void showToast(String str) {
        // Drops the previous toast so a new message replaces it instead of stacking; an already
        // removed toast has no parent, so this does nothing then.
        if (toastActor != null)
            toastActor.remove();
        TableBuilder tableBuilder = TableBuilderFactory.create();
        tableBuilder.size(600, 150).offset(0, -150).align(Align.top | Align.center).addTo(Game.hud());
        tableBuilder.children( ImageBuilder.create().ninePatch("level", 50, 50,50,50).size(600, 150).align(Align.center)
                , LabelBuilder.create().text(str).font("font_normal").color("b8763b").fontScale(.7f).wrap(true, 500).offset(0, 10).name("title")
                        .align(Align.center));
        toastActor = (HudButton) tableBuilder.build();
        // moveTo places the banner's bottom edge, so height - 170 with a 150-high banner leaves
        // its top 20 below the HUD top; e.g. a 1280-high HUD gives y 1110 and then y 1280, fully
        // above view.
        toastActor.addAction(Actions.sequence(
                Actions.moveTo(toastActor.getX(), Game.hud().getHeight() - 170, .2f, Interpolation.swingOut),
                Actions.delay(2),

                Actions.moveTo(toastActor.getX(), Game.hud().getHeight(), .2f, Interpolation.swingIn), Actions.removeActor()
        ));
        // swiping the toast up dismisses it early
        toastActor.addListener(new DragListener() {
            float  y;
            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                this.y = y;
                super.dragStart(event, x, y, pointer);
            }
            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // Both y values are in the toast's local coordinates, which grow upward: a start
                // at 40 and a stop at 75 give a delta of 35 > 20, so it dismisses; shorter or
                // downward drags let the timed sequence continue.
                float delt = Math.abs(y - this.y);
                if (y > this.y && delt > 20) {
                    toastActor.clearActions();
                    toastActor.addAction(Actions.sequence(
                         Actions.moveTo(toastActor.getX(), Game.hud().getHeight(), .2f, Interpolation.swingIn), Actions.removeActor()
                    ));
                }
                super.dragStop(event, x, y, pointer);
            }
        });
    }
}
