/*
 * Builds a bottom-anchored row of four buttons (undo, branch, next, shop) on a full-height,
 * 720-wide panel, and sends their clicks back to handleEvent through the HUD listener name
 * "footerEvent"; the shop button goes to "shopEvent" instead. Undo and branch each carry a
 * "quantity" counter and a hidden "ads" badge, and refreshCounts switches between them from the
 * inventory counts in Game.data(). Using an item or finishing a rewarded video changes the
 * inventory or the level, and the board actions run through the LevelScreen given to the
 * constructor or the static LevelScreen.instance. The bindClick paths begin with the "footer" name
 * registered just before them.
 */
package com.game.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.core.util.ScreenSize;
import com.core.utils.hud.HudButton;
import com.core.utils.hud.HudWidget;
import com.core.utils.hud.builders.ButtonBuilder;
import com.core.utils.hud.builders.TableBuilder;
import com.core.utils.hud.builders.TableBuilderFactory;
import com.core.utils.hud.listeners.HudListener;
import com.game.Game;
import com.game.config.GameConfig;
import com.game.level.LevelScreen;

public class FooterPanel extends PopupBase implements HudListener {
    /**
     * Level screen whose addTube and undo methods the branch and undo buttons call.
     */
    LevelScreen board;

    public FooterPanel(LevelScreen board) {
        // With childrenOnly, the full-screen panel does not take touches itself, so only its
        // buttons catch input and the area around them stays free for the board underneath.
        setTouchable(Touchable.childrenOnly);
        setSize(720, ScreenSize.height());
        this.board = board;
        TableBuilder tblBuilder = TableBuilderFactory.create();
        tblBuilder.size(720, 100);
        tblBuilder.transform(false);
        // The builder names ("undo", "branch", "next", "shop", and the nested "quantity" and
        // "ads") become path segments such as "root/undo/quantity", which find and bindClick use
        // later. Counter labels start from the inventory values read at this moment.
        tblBuilder.children(
                ButtonBuilder.create()
                        .image("btn_undo")
                        .scale(0.6f)
                        .offset(140, 0)
                        .align(Align.right | Align.center).name("undo")
                        .children(
                                ButtonBuilder.create()
                                        .image("btn_green")
                                        .label(""+Game.data().inventory.undo, "birdsort_eff60", 0, 1, Align.center)
                                        .scale(0.5f)
                                        .name("quantity")
                                        .offset(0,0)
                                        .align(Align.bottomRight),

                                ButtonBuilder.create()
                                        .image("btn_ads")
                                        .scale(0.3f)
                                        .name("ads")
                                        .offset(0,0)
                                        .visible(false)
                                        .align(Align.bottomRight)
                        ),
                ButtonBuilder.create().image("btn_branch")
                        .offset(250, 0)
                        .align(Align.right | Align.center)
                        .name("branch")
                        .children(
                                ButtonBuilder.create()
                                        .image("btn_green")
                                        .label(""+Game.data().inventory.branch, "birdsort_eff60", 0, 1, Align.center)
                                        .scale(0.3f)
                                        .name("quantity")
                                        .offset(0,0)
                                        .align(Align.bottomRight),

                                ButtonBuilder.create()
                                        .image("btn_ads")
                                        .scale(0.3f)
                                        .name("ads")
                                        .offset(0,0)
                                        .visible(false)
                                        .align(Align.bottomRight)
                        ),
                ButtonBuilder.create().image("btn_next")
                        .offset(30, 0)
                        .align(Align.right | Align.center)
                        .name("next")
                        .children(
                                ButtonBuilder.create()
                                        .image("btn_ads")
                                        .scale(0.3f)
                                        .name("ads")
                                        .offset(0,0)
                                        .visible(true)
                                        .align(Align.bottomRight)
                        ),
                ButtonBuilder.create().image("btn_shop").offset(20, 0)
                        .align(Align.left | Align.center).name("shop"));

        // The table sits 140 units above the bottom centre of the panel, and the panel has the
        // screen's height.
        tblBuilder.offset(0, 140);
        tblBuilder.align(Align.bottom | Align.center);
        tblBuilder.addTo(this);
        tblBuilder.name("root");
        HudButton root = (HudButton) tblBuilder.build();
        // The root table ignores touches itself and only passes them to its child buttons.
        root.setTouchable(Touchable.childrenOnly);
        Game.hud().registerListener("footerEvent", this);
        Game.hud().registerActor("footer", this);
        // The last two arguments, 0 and null, arrive in handleEvent as val and msg, and the third
        // string picks the switch case.
        Game.hud().bindClick("footer/root/undo", "footerEvent", "undo", 0, null);
        Game.hud().bindClick("footer/root/branch", "footerEvent", "addBranch", 0, null);
        Game.hud().bindClick("footer/root/next", "footerEvent", "next", 0, null);
        Game.hud().bindClick("footer/root/shop", "shopEvent", "show", 0, null);
        // Sets the counter text and the choice between counter and ads badge from the current
        // inventory before the panel is first drawn.
        refreshCounts();
    }

    @Override
    public void handleEvent(Actor actor, String eventName, int val, Object msg) {
        // Dispatches on the event name; only "updateText" reads val.
        switch (eventName) {
            case "next" -> {
                // Skipping is refused at the last level, for example curLevel 50 with maxLevel 50
                // gives 51 > 50, so only the toast appears and no video starts.
                if(Game.data().profile.curLevel +1 > Game.data().profile.maxLevel){
                    PopupBase.showToast("Max of levels");
                    return;
                }
                if (!Game.platform().isVideoReady()) {
                    PopupBase.showToast("VIDEO NOT READY");
                    return;
                }
                // The skip happens only when the callback reports a watched video. curLevel is
                // incremented and saved before restart, so the level that gets loaded and stored
                // is the next one.
                Game.showRewardedVideo(confirm -> {
                    if(confirm){
                        Game.data().playData.skip_level = true;
                        LevelScreen.trackLevelCompleted();
                        LevelScreen.trackVideoAds("skip_level");
                        Game.data().profile.curLevel++;
                        Game.save();
                        LevelScreen.instance.restart();
                    }
                });
            }
            case "addBranch" -> {
                // Stock is used first. One branch is spent and saved, and the branch button is
                // hidden until a "show" event makes it visible again.
                if(Game.data().inventory.branch>0){
                    board.addTube();
                    Game.data().inventory.branch--;
                    Game.save();
                    find("root/branch", HudWidget.class).setVisible(false);
                    return;
                }
                if (!Game.platform().isVideoReady()) {
                    PopupBase.showToast("VIDEO NOT READY");
                    return;
                }

                // The video path adds a tube without changing the branch inventory, and it hides
                // the button the same way.
                Game.showRewardedVideo(confirm -> {
                    if(confirm){
                        LevelScreen.trackVideoAds("add_branch");
                        board.addTube();
                        find("root/branch", HudWidget.class).setVisible(false);
                    }
                });
            }
            case "show" -> {
                // Redraws both counters and brings the branch button back.
                refreshCounts();
                find("root/branch", HudWidget.class).setVisible(true);
            }
            case "undo" -> {
                if (Game.data().inventory.undo > 0) {
                    // With an empty move history it returns before the decrement, so no undo is
                    // spent when there is nothing to take back.
                    if(LevelScreen.instance.moveHistory.isEmpty()) return;
                    Game.data().inventory.undo--;
                    board.undo();
                    refreshCounts();
                } else {
                    if (!Game.platform().isVideoReady()) {
                        PopupBase.showToast("VIDEO NOT READY");
                        return;
                    }

                    // A watched video does not perform an undo. It adds GameConfig.getUndoAds()
                    // undos to the stock and redraws the counters.
                    Game.showRewardedVideo(confirm -> {
                        if(confirm){
                            LevelScreen.trackVideoAds("undo");
                            Game.data().inventory.undo += GameConfig.getUndoAds();
                            refreshCounts();
                        }
                    });
                }
            }
            case "updateText" -> {
                // Writes "Undo: " plus val onto the undo button's label, for example val 3 gives
                // "Undo: 3".
                find("root/undo", HudWidget.class).setText("Undo: "+val);
            }
        }
    }

    /**
     * Reads both inventory counts, writes them into the "quantity" labels, and then for each item
     * shows either the counter or the ads badge. For example, undo 2 shows "2" with the badge
     * hidden, and undo 0 hides the counter and shows the badge. The <= 0 test also covers negative
     * counts.
     */
    public void refreshCounts() {
        HudWidget branchCount = find("root/branch/quantity", HudWidget.class);
        branchCount.setText(""+Game.data().inventory.branch);

        HudWidget undoCount = find("root/undo/quantity", HudWidget.class);
        undoCount.setText(""+Game.data().inventory.undo);

        // With nothing left, the ad icon replaces the counter
        if(Game.data().inventory.undo <= 0){
            find("root/undo/ads", HudWidget.class).setVisible(true);
            undoCount.setVisible(false);
        }else {
            find("root/undo/ads", HudWidget.class).setVisible(false);
            undoCount.setVisible(true);
        }

        if(Game.data().inventory.branch <= 0){
            find("root/branch/ads", HudWidget.class).setVisible(true);
            branchCount.setVisible(false);
        }else {
            find("root/branch/ads", HudWidget.class).setVisible(false);
            branchCount.setVisible(true);
        }
    }
}
