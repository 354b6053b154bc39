/*
 * Shows a dimmed modal offering one reward item. It is registered as "claim" with listener
 * "claimEvent" and hidden until a "claim" event arrives with an AvatarItem as msg. That event
 * swaps in the item's image, stores its tier and kind, binds the Claim button to "watchAd" with
 * the item, and plays the pop-in animations. "Next Level" fires "confirm", which writes -1 for the
 * stored tier in the unlock map matching the kind, then hides the dialog and restarts. "watchAd"
 * unlocks and selects the item after a watched rewarded video. Both pick the map the same way:
 * BACKGROUND, then BRANCH, and any other kind falls to the bird map.
 */
package com.game.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.core.util.ScreenSize;
import com.core.utils.hud.HudButton;
import com.core.utils.hud.HudWidget;
import com.core.utils.hud.builders.ButtonBuilder;
import com.core.utils.hud.builders.ImageBuilder;
import com.core.utils.hud.builders.LabelBuilder;
import com.core.utils.hud.builders.TableBuilder;
import com.core.utils.hud.builders.TableBuilderFactory;
import com.core.utils.hud.listeners.HudListener;
import com.game.Game;
import com.game.catalog.AvatarItem;
import com.game.level.LevelScreen;

public class RewardDialog extends PopupBase implements HudListener {
    /**
     * Dialog table, kept at scale 0 while hidden and grown to 1 when shown.
     */
    HudButton rootGroup;
    Image overlay;
    /**
     * Tier and kind of the offered item, set by "claim" when it gets a non-null item. "confirm"
     * reads them, so it expects such a claim to have come first.
     */
    int rewardId;
    AvatarItem.ItemKind rewardType;
    public RewardDialog() {
        setVisible(false);
        setTouchable(Touchable.childrenOnly);

        ImageBuilder imgBuilder = ImageBuilder.create();
        // Full-screen overlay built with a factor of 0.8, placed from the bottom-left corner so it
        // covers the whole screen.
        imgBuilder.overlay(ScreenSize.width(), ScreenSize.height(), 0.8f);
        imgBuilder.offset(0, 0);
        imgBuilder.align(Align.bottomLeft);
        imgBuilder.addTo(this);
        overlay = imgBuilder.build();

        TableBuilder tblBuilder = TableBuilderFactory.create();
        tblBuilder.size(500, 600);
        tblBuilder.offset(0, 0);
        tblBuilder.align(Align.center);
        tblBuilder.children(
                ButtonBuilder.create()
                        .image("tittle")
                        .label("CONGRATULATIONS", "birdsort_eff60", 0, 0, Align.center)
                        .scale(0.67f)
                        .offset(0, -150)
                        .align(Align.top | Align.center),

                ImageBuilder.create()
                        .region("light")
                        .offset(0, 40)
                        .align(Align.center)
                        .name("light"),

                ImageBuilder.create()
                        .region("reward_bg1")
                        .offset(0, 40)
                        .align(Align.center)
                        .name("rewardImage"),

                LabelBuilder.create()
                        .font("font_normal")
                        .text("REWARD")
                        .offset(0, 85)
                        .align(Align.center)
                        .name("reward")
                        .visible(false),

                ButtonBuilder.create()
                        .image("btn_confirm")
                        .label("Next Level", "birdsort_eff60", 10, 10, Align.center)
                        .scale(0.65f)
                        .offset(0, -70)
                        .align(Align.bottom | Align.center)
                        .name("btnConfirm"),

                ButtonBuilder.create()
                        .image("btn_claim")
                        .label("Claim", "birdsort_eff60", 20, 10, Align.center)
                        .scale(0.65f)
                        .offset(0, -180)
                        .align(Align.center)
                        .name("claim")
        );
        tblBuilder.name("root");
        tblBuilder.addTo(this);
        rootGroup = (HudButton) tblBuilder.build();
        // Starting at scale 0 makes the first "claim" animation grow the dialog from nothing.
        rootGroup.setScale(0);

        Image light = find("root/light", Image.class);
        light.setOrigin(Align.center);
        // The light spins 360 degrees every 5.5 s, forever, around its own centre because of the
        // origin set just before.
        light.addAction(Actions.forever(Actions.rotateBy(360, 5.5f)));
        Game.hud().registerActor("claim", this);
        Game.hud().registerListener("claimEvent", this);
        // Only "Next Level" is bound here. The Claim button is bound in the "claim" case, once an
        // item is known, so it can carry that item.
        Game.hud().bindClick("claim/root/btnConfirm", "claimEvent", "confirm", 0, 0);
    }
    @Override
    public void handleEvent(Actor actor, String eventName, int val, Object msg) {
        switch (eventName) {
            case "confirm" -> {
                // Declining the reward marks the offered item with -1
                if (rewardType.equals(AvatarItem.ItemKind.BACKGROUND)){
                    Game.data().inventory.unlockBgId.put(rewardId, -1);
                }else if(rewardType.equals(AvatarItem.ItemKind.BRANCH)){
                    Game.data().inventory.unlockBranchId.put(rewardId, -1);
                }else {
                    Game.data().inventory.unlockBirdId.put(rewardId, -1);
                }
                setVisible(false);
                Game.hud().fire("rewardEvent", "hide", 0, null);
                LevelScreen.instance.restart();
            }
            case "claim" -> {
                // When msg is null, the image, tier, kind and Claim binding from the previous
                // offer stay as they were.
                AvatarItem e = (AvatarItem) msg;
                setVisible(true);
                Game.hud().fire("rewardEvent", "hide", 0, null);
                if (e != null) {
                    Image reward = find("root/rewardImage", Image.class);
                    // A throwaway image is built only to take the drawable for the item's region.
                    reward.setDrawable(ImageBuilder.create().region(e.imageName).build().getDrawable());
                    rewardId = e.tier;
                    rewardType = e.kind;
                    // Rebinding on every offer makes "watchAd" receive this item as msg instead of
                    // an earlier one.
                    Game.hud().bindClick("claim/root/claim", "claimEvent", "watchAd", 0, e);
                }
                overlay.setScale(1);
                rootGroup.setScale(0);
                // The dialog grows from 0 to 1 over 0.3 s. The "Next Level" button waits those 0.3
                // s and then grows over 0.6 s, so it appears after the dialog.
                rootGroup.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.3f)));
                HudWidget btnNext = find("root/btnConfirm", HudWidget.class);
                btnNext.setScale(0);
                btnNext.addAction(Actions.delay(0.3f, Actions.scaleTo(1, 1, 0.6f)));
                HudWidget btnClaim = find("root/claim", HudWidget.class);
                // Old actions are cleared first so repeated offers do not stack pulses. The Claim
                // button then shrinks to 0.9 and back to 1 each 2 s, forever.
                btnClaim.clearActions();
                btnClaim.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 1f), Actions.scaleTo(1f, 1f, 1f))));
            }
            case "watchAd" -> {
                // Uses the item carried in msg, not the stored fields.
                AvatarItem e = (AvatarItem) msg;
                if (!Game.platform().isVideoReady()) {
                    PopupBase.showToast("VIDEO NOT READY");
                    return;
                }

                // Nothing changes unless the callback reports a watched video.
                Game.showRewardedVideo(watched -> {
                    if (watched) {
                        LevelScreen.trackVideoAds("claimSkin");

                        if (e.kind.equals(AvatarItem.ItemKind.BACKGROUND)) {
                            // An unlocked entry maps the tier to itself, for example tier 4
                            // becomes put(4, 4), where a declined offer stores -1. The profile
                            // selection moves to the same tier.
                            Game.data().inventory.unlockBgId.put(e.tier, e.tier);
                            Game.data().profile.choosenBgIdx = e.tier;
                            System.out.println("reward bg:  " +  e.tier);
                            Game.hud().fire("shopEvent", "update_background", 0, null);
                        } else if(e.kind.equals(AvatarItem.ItemKind.BRANCH)){
                            Game.data().inventory.unlockBranchId.put(e.tier, e.tier);
                            Game.data().profile.choosenBranchIdx = e.tier;
                            System.out.println("reward branch:  " +  e.tier);
                            Game.hud().fire("shopEvent", "update_branch", 0, null);
                        }else {
                            Game.data().inventory.unlockBirdId.put(e.tier, e.tier);
                            Game.data().profile.choosenBirdIdx = e.tier;
                            System.out.println("reward bird:  " +  e.tier);
                            Game.hud().fire("shopEvent", "update_bird", 0, null);
                        }

                        // Saves the inventory and profile changes before the level restarts and
                        // the dialog hides.
                        Game.save();
                        LevelScreen.instance.restart();
                        setVisible(false);
                    }
                });
            }
        }
    }
}
