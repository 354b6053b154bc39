/*
 * Builds the top HUD, a level label and replay button in "root", and a folding settings column
 * "settingGr" with a gear button and sound, music and vibrate check boxes that stay hidden until
 * opened. Clicks reach handleEvent through the listener name "headerEvent". There the check boxes
 * write and save the settings, the gear slides the check boxes out or back with settingsOpen
 * tracking the state, and replay restarts the level, behind an ad break past a set level. The
 * "show" and "fullScreen" cases have no button bound in this panel and run when other code fires
 * them at "headerEvent".
 */
package com.game.panels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.util.SoundManager;
import com.core.util.ScreenSize;
import com.core.utils.hud.HudWidget;
import com.core.utils.hud.builders.ButtonBuilder;
import com.core.utils.hud.builders.CheckBoxBuilder;
import com.core.utils.hud.builders.ImageBuilder;
import com.core.utils.hud.builders.LabelBuilder;
import com.core.utils.hud.builders.TableBuilder;
import com.core.utils.hud.builders.TableBuilderFactory;
import com.core.utils.hud.listeners.HudListener;
import com.game.Game;
import com.game.config.GameConfig;
import com.game.level.LevelScreen;

public class HeaderPanel extends PopupBase implements HudListener {
    /**
     * Chooses the open or close branch of the "setting" case. It becomes true inside the opening
     * animation's run step and false as soon as a close starts.
     */
    boolean settingsOpen;

    public HeaderPanel() {
        Game.hud().registerActor("header", this);
        Game.hud().registerListener("headerEvent", this);
        setSize(720, ScreenSize.height());

        TableBuilder tblBuilder = TableBuilderFactory.create();
        tblBuilder.size(720, 200);
        tblBuilder.offset(0, 0);
        tblBuilder.align(Align.topLeft);
        tblBuilder.name("root");
        // The label text is read from curLevel only here and in the "show" case, so other code
        // must fire "show" for it to follow level changes.
        tblBuilder.children(
                LabelBuilder.create()
                        .font("birdsort_eff60")
                        .text("Lv: " + Game.data().profile.curLevel)
                        .offset(0,0)
                        .align(Align.center)
                        .name("lv")
                        .touchable(false),

                ButtonBuilder.create().image("btn_replay")
                        .offset(30, 30)
                        .align(Align.topRight)
                        .name("resetBtn")
        ).addTo(this);
        // The built table is not kept, and its children are reached later by path through find.
        tblBuilder.build();

        tblBuilder = TableBuilderFactory.create();
        // A 70 by 300 column at the top left. The three check boxes start at the same offset as
        // the gear and are slid down below it when the menu opens.
        tblBuilder.size(70, 300);
        tblBuilder.offset(30, 30);
        tblBuilder.align(Align.topLeft);
        tblBuilder.name("settingGr");
        tblBuilder.addTo(this);
        // Each check box starts checked from the saved setting, so its on or off image matches the
        // stored value.
        tblBuilder.children(
                ImageBuilder.create()
                        .region("setting_bar")
                        .offset(0,-30)
                        .align(Align.center)
                        .name("panel")
                        .visible(false),
                ButtonBuilder.create().image("btn_setting").offset(0,0).align(Align.top | Align.center).name("btnSetting"),
                CheckBoxBuilder.create().checked(Game.data().setting.isSoundOn).image("btn_sound").imageOff("btn_soundoff").offset(0,0).align(Align.top | Align.center).name("btnSound").visible(false),
                CheckBoxBuilder.create().checked(Game.data().setting.isMusicOn).image("btn_music").imageOff("btn_musicoff").offset(0,0).align(Align.top | Align.center).name("btnMusic").visible(false),
                CheckBoxBuilder.create().checked(Game.data().setting.isVibrate).image("btn_vibrate").imageOff("btn_vibrateoff").offset(0,0).align(Align.top | Align.center).name("btnVibrate").visible(false)
        );
        tblBuilder.build();
        // Z-index 100 places the gear after its siblings, so it is drawn over the check boxes that
        // sit behind it while collapsed.
        find("settingGr/btnSetting", HudWidget.class).setZIndex(100);
        find("root", Actor.class).setTouchable(Touchable.childrenOnly);
        find("settingGr", Actor.class).setTouchable(Touchable.childrenOnly);
        // The panel, the root table and the settings group all pass touches only to their
        // children, so empty header space does not block the board.
        setTouchable(Touchable.childrenOnly);

        settingsOpen = false;

        Game.hud().bindClick("header/root/resetBtn", "headerEvent", "resetLv", 0, null);
        Game.hud().bindClick("header/settingGr/btnSetting", "headerEvent", "setting", 0, null);
        Game.hud().bindClick("header/settingGr/btnVibrate", "headerEvent", "vibrate", 0, null);
        Game.hud().bindClick("header/settingGr/btnSound", "headerEvent", "sound", 0, null);
        Game.hud().bindClick("header/settingGr/btnMusic", "headerEvent", "music", 0, null);
    }

    @Override
    public void handleEvent(Actor actor, String eventName, int i, Object o) {
        // Dispatches on the event name; the actor is the clicked widget, and the check box cases
        // cast it to CheckBox.
        switch (eventName) {
            case "show" -> {
                find("root/lv", Label.class).setText("Lv: " + Game.data().profile.curLevel);
            }
            case "fullScreen" -> {
                // Tells the reward listener to show, then starts a full-screen request only past
                // the configured level, for example with a threshold of 3, level 4 gets it and
                // level 3 does not. The 0.5 s delay runs on this panel's actions.
                Game.hud().fire("rewardEvent", "show", 0, null);
                if(Game.data().profile.curLevel > GameConfig.getFullscreenLevel()) {
                    addAction(Actions.delay(0.5f, Actions.run(() -> Game.runAdBreak(() -> {}, () ->  Game.platform().request("show_full_screen")))));
                }
            }
            case "sound" -> {
                // The check box's checked state becomes the stored setting, and the mute flag is
                // its inverse.
                Game.data().setting.isSoundOn = ((CheckBox) actor).isChecked();
                SoundManager.muteSound(!Game.data().setting.isSoundOn);
                Game.save();
            }
            case "vibrate" -> {
                Game.data().setting.isVibrate = ((CheckBox) actor).isChecked();
                Game.save();
            }
            case "music" -> {
                Game.data().setting.isMusicOn = ((CheckBox) actor).isChecked();
                SoundManager.muteMusic(!Game.data().setting.isMusicOn);
                Game.save();
            }
            case "setting" -> {
                Actor btnVibrate = Game.hud().find("header/settingGr/btnVibrate", Actor.class);
                Actor btnSound = Game.hud().find("header/settingGr/btnSound", Actor.class);
                Actor btnMusic = Game.hud().find("header/settingGr/btnMusic", Actor.class);
                Actor btnSetting = Game.hud().find("header/settingGr/btnSetting", Actor.class);
                // When opening, the gear is disabled and the panel and the three check boxes
                // appear and slide down by 100, 170 and 240 over 0.3 s. The gear is re-enabled
                // after the same 0.3 s, so a second click cannot start while they are still
                // moving.
                if(!settingsOpen) {
                    addAction(Actions.sequence(
                            Actions.run(() -> btnSetting.setTouchable(Touchable.disabled)),
                            Actions.run(() -> {
                                find("settingGr/panel", Image.class).setVisible(true);
                                btnVibrate.setVisible(true);
                                btnVibrate.addAction(Actions.moveBy(0, -100, 0.3f, Interpolation.swingOut));
                                btnSound.setVisible(true);
                                btnSound.addAction(Actions.moveBy(0, -170, 0.3f, Interpolation.swingOut));
                                btnMusic.setVisible(true);
                                btnMusic.addAction(Actions.moveBy(0, -240, 0.3f, Interpolation.swingOut));
                                settingsOpen = true;
                            }),
                            Actions.delay(0.3f, Actions.run(() -> {
                                btnSetting.setTouchable(Touchable.enabled);
                            }))
                    ));
                }else {
                    // When closing, the check boxes slide up by the same 100, 170 and 240 they
                    // moved down, so repeated toggles return them to their starting spot, and each
                    // hides when its move ends. All three take 0.2 s, and the music box's last
                    // step restores the gear's z-index and touch.
                    settingsOpen = false;
                    find("settingGr/panel", Image.class).setVisible(false);
                    btnSetting.setTouchable(Touchable.disabled);
                    btnVibrate.addAction(Actions.sequence(
                            Actions.moveBy(0, 100, 0.2f, Interpolation.swingIn),
                            Actions.run(() -> btnVibrate.setVisible(false))
                    ));
                    btnSound.addAction(Actions.sequence(
                            Actions.moveBy(0, 170, 0.2f, Interpolation.swingIn),
                            Actions.run(() -> btnSound.setVisible(false))
                    ));
                    btnMusic.addAction(Actions.sequence(
                            Actions.moveBy(0, 240, 0.2f, Interpolation.swingIn),
                            Actions.run(() -> {
                                btnMusic.setVisible(false);
                                btnSetting.setZIndex(100);
                                btnSetting.setTouchable(Touchable.enabled);
                            })
                    ));
                }
            }
            case "resetLv" -> {
                // Past the configured level, the restart runs inside runAdBreak's second callback
                // together with the full-screen request. Otherwise the level restarts at once.
                if(Game.data().profile.curLevel >GameConfig.getRestartFullscreenLevel()){
                    Game.runAdBreak(() -> {}, () -> {
                        Game.platform().request("show_full_screen");
                        LevelScreen.instance.restart();
                    });
                }else {
                    LevelScreen.instance.restart();
                }
            }
        }
    }
}
