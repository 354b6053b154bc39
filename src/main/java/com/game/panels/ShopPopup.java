/*
 * Builds a shop popup with three tabbed grids of cards, for level themes, branch skins and birds,
 * where the player picks or unlocks each one. The constructor lays out a dimmed overlay and a
 * frame, builds every card, registers the popup as "shop", and routes tab, exit and card clicks to
 * handleEvent through the "shopEvent" listener. A card counts as unlocked when the inventory holds
 * an entry for it. Without one it can be unlocked by video once the current level passes its
 * offset, and is locked before that. Choosing a card writes the profile index, moves the tick and
 * pushes the change to the running LevelScreen.
 */
package com.game.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.util.ScreenSize;
import com.core.utils.hud.GridWidget;
import com.core.utils.hud.HudButton;
import com.core.utils.hud.HudWidget;
import com.core.utils.hud.builders.ButtonBuilder;
import com.core.utils.hud.builders.GridBuilder;
import com.core.utils.hud.builders.ImageBuilder;
import com.core.utils.hud.builders.LabelBuilder;
import com.core.utils.hud.builders.TableBuilder;
import com.core.utils.hud.builders.TableBuilderFactory;
import com.core.utils.hud.listeners.HudListener;
import com.game.Game;
import com.game.birds.Branch;
import com.game.catalog.AvatarBird;
import com.game.catalog.BackgroundInfo;
import com.game.catalog.SkinInfo;
import com.game.level.LevelScreen;

public class ShopPopup extends PopupBase implements HudListener {
    /**
     * The grids and tab buttons are looked up by name once the root table is built, and the
     * show*Tab methods toggle them.
     */
    GridWidget branchColumn;
    GridWidget themeColumn;
    GridWidget birdColumn;
    HudWidget branchTab;
    HudWidget themesTab;
    HudWidget birdTab;

    public ShopPopup() {
        // Only children take touches, so the popup root itself catches no input; it stays hidden
        // until a "show" event opens it.
        setTouchable(Touchable.childrenOnly);
        setVisible(false);
        ImageBuilder imageBuilder = ImageBuilder.create();
        // A dimming layer covers the whole screen at 0.6 alpha; it is added first so it sits
        // behind the frame.
        imageBuilder.overlay(ScreenSize.width(), ScreenSize.height(), 0.6f);
        imageBuilder.offset(0, 0);
        imageBuilder.align(Align.bottomLeft);
        imageBuilder.addTo(this);
        imageBuilder.build();

        TableBuilder tableBuilder = TableBuilderFactory.create();
        TableBuilder bg = ImageBuilder.create().region("popup_shop").offset(0, 0).align(Align.bottomLeft);
        TableBuilder branchTab = ButtonBuilder.create().image("tab_branch1").place(20, -175f, Align.topRight).name("branch");
        TableBuilder themesTab = ButtonBuilder.create().image("tab_themes1").place(0, -175, Align.top | Align.center).name("themes");
        TableBuilder birdTab = ButtonBuilder.create().image("tab_themes1").place(20, -175, Align.topLeft).name("bird_tab");
        TableBuilder roof = ImageBuilder.create().region("roof_shop").offset(0, -85).align(Align.top | Align.center);
        TableBuilder exit = ButtonBuilder.create().image("btn_exit_shop").offset(-50, -50).align(Align.topRight).name("exitBtn");
        TableBuilder text = LabelBuilder.create().font("birdsort_eff60").text("MY THEMES").wrap(true, 365).fontScale(.8f).offset(0, 100).align(Align.top | Align.center)
                .name("text");
        // All three grids share size and position, so switching tabs swaps them in place; the
        // visibility set here is overridden by showBirdsTab at the end of the constructor.
        TableBuilder branchGrid = GridBuilder.create().spacing(2).columns(3).size(562, 490).offset(0, -60).align(Align.center).name("branchCol");

        TableBuilder themeGrid = GridBuilder.create().spacing(2).columns(3).size(562, 490).offset(0, -60).align(Align.center).visible(false).name("theme");
        TableBuilder birdGrid = GridBuilder.create().spacing(2).columns(3).size(562, 490).offset(0, -60).align(Align.center).visible(false).name("gr_bird");

        tableBuilder.size(642, 762).offset(0, -100).align(Align.center).transform(false)
                .children(bg, branchTab, themesTab, birdTab, roof, exit, text, branchGrid, themeGrid, birdGrid).name("root");

        tableBuilder.addTo(this);
        tableBuilder.build();
        // These paths depend on the builder names above: the root table is "root", and each grid
        // and tab keeps its own name.
        branchColumn = find("root/branchCol", GridWidget.class);
        themeColumn = find("root/theme", GridWidget.class);
        birdColumn = find("root/gr_bird", GridWidget.class);

        this.branchTab = find("root/branch", HudWidget.class);
        this.themesTab = find("root/themes", HudWidget.class);
        this.birdTab = find("root/bird_tab", HudWidget.class);
         // Cards must exist before the per-card click bindings below, whose paths end in the id
         // each card was added under.
         buildItems();
        // Registering under "shop" first lets the "shop/root/..." paths in the bindClick calls
        // resolve to this popup; the int argument carries the card id into handleEvent's data.
        Game.hud().registerActor("shop", this);
        Game.hud().registerListener("shopEvent", this);
        Game.hud().bindClick("shop/root/exitBtn", "shopEvent", "exit", 0, null);
        Game.hud().bindClick("shop/root/branch", "shopEvent", "branch", 0, null);
        Game.hud().bindClick("shop/root/themes", "shopEvent", "theme", 0, null);
        Game.hud().bindClick("shop/root/bird_tab", "shopEvent", "tab_bird", 0, null);
        for (SkinInfo skinInfo : SkinInfo.SKINS.values()) {
            // branch
            Game.hud().bindClick("shop/root/branchCol/" + skinInfo.id, "shopEvent", "branch_choose", skinInfo.id, null);

        }
        for (BackgroundInfo bi : BackgroundInfo.BACKGROUNDS.values()) {
            // theme
            Game.hud().bindClick("shop/root/theme/" + bi.id, "shopEvent", "bg_choose", bi.id, null);
        }
        for (AvatarBird avatarBird : AvatarBird.AVATARS.values()) {
            // bird
            Game.hud().bindClick("shop/root/gr_bird/" + avatarBird.id, "shopEvent", "bird_choose", avatarBird.id, null);

        }
        // Opens on the birds tab, which sets the tab images, the title text and which grid is
        // visible.
        showBirdsTab();
    }

    /**
     * Shows a card as picked and usable: tick on, ad button off, frame and picture back to white.
     * Because it also runs after a video unlock, the ad button disappears without waiting for
     * refreshItems.
     */
    private void markSelected(HudButton hudWidget) {
        hudWidget.find("tick", Actor.class).setVisible(true);
        hudWidget.find("ads", Actor.class).setVisible(false);
        hudWidget.find("bg", Actor.class).setColor(Color.WHITE);
        hudWidget.find("fr", Actor.class).setColor(Color.WHITE);
    }

    // -1: can be unlocked by a video, -2: still locked by level, otherwise unlocked
    private void updateItemState(HudButton hudWidget, int avartaIdx) {
        // Starts from gray and whitens only when unlocked; e.g. -2 keeps the gray tint and leaves
        // the "UNLOCK AT LV" label as built, -1 hides that label in favour of the ad button, and a
        // stored id hides both.
        Actor bg = hudWidget.find("bg", Actor.class);
        Actor fr = hudWidget.find("fr", Actor.class);
        Actor ads = hudWidget.find("ads", Actor.class);
        bg.setColor(Color.GRAY);
        fr.setColor(Color.GRAY);
        Actor lb = hudWidget.find("lb", Actor.class);
        if (avartaIdx == -1) {
            lb.setVisible(false);
            ads.setVisible(true);
        } else if (avartaIdx != -2) {
            lb.setVisible(false);
            ads.setVisible(false);
            bg.setColor(Color.WHITE);
            fr.setColor(Color.WHITE);
        }
    }

    /**
     * Recomputes the lock state of every card from the inventory and the current level each time
     * the shop opens. The loops fetch by keys 1 through size, so they rely on catalog ids running
     * contiguously from 1. Tick marks are left alone here; only the choose methods move them.
     */
    private void refreshItems() {
        for (int i = 1; i <= BackgroundInfo.BACKGROUNDS.size; i++) {
            BackgroundInfo bi = BackgroundInfo.BACKGROUNDS.get(i);
            int avartaIdx = Game.data().inventory.unlockBgId.get(bi.id, -2);
            // Example: for an item with offset 10 and no stored entry, curLevel 11 gives -1 (video
            // unlock), while curLevel 10 keeps -2.
            if (avartaIdx == -2 && Game.data().profile.curLevel > bi.offset) {
                avartaIdx = -1;
            }
            // Cards are keyed by the id as a string, which matches the key addItem used in
            // buildItems.
            HudButton hudWidget = themeColumn.getItem(bi.id + "", HudButton.class);
            updateItemState(hudWidget, avartaIdx);

        }
        for (int i = 1; i <= SkinInfo.SKINS.size; i++) {
            {
                SkinInfo si = SkinInfo.SKINS.get(i);
                int avartaIdx = Game.data().inventory.unlockBranchId.get(si.id, -2);
                if (avartaIdx == -2 && Game.data().profile.curLevel > si.offset) {
                    avartaIdx = -1;
                }
                HudButton hudWidget = branchColumn.getItem(si.id + "", HudButton.class);
                updateItemState(hudWidget, avartaIdx);

            }

        }
        for (int i = 1; i <= AvatarBird.AVATARS.size; i++) {
            {
                AvatarBird avatarBird = AvatarBird.AVATARS.get(i);
                int avartaIdx = Game.data().inventory.unlockBirdId.get(avatarBird.id, -2);
                if (avartaIdx == -2 && Game.data().profile.curLevel > avatarBird.offset) {
                    avartaIdx = -1;
                }
                HudButton hudWidget = birdColumn.getItem(avatarBird.id + "", HudButton.class);
                updateItemState(hudWidget, avartaIdx);
            }

        }
    }

    /**
     * Dispatches the clicks bound in the constructor, the "show" event, and the update_* events
     * that the choose methods send to themselves; data holds the card id for the *_choose events
     * and is unused otherwise.
     */
    @Override
    public void handleEvent(Actor actor, String event, int data, Object extra) {
        switch (event) {
            case "show":
                // The shop opens from level 5 on: at curLevel 4 the toast shows and the popup
                // stays hidden.
                if (Game.data().profile.curLevel <= 4) {
                    showToast("UNLOCK AT LEVEL 5");
                    return;
                }
                setVisible(true);
                // Refreshes on each opening because the level, and with it the video-unlock
                // threshold, may have risen since the cards were built.
                refreshItems();
                break;
            case "exit":
                setVisible(false);
                break;
            case "branch":
                showBranchesTab();
                break;
            case "theme":
                showThemesTab();
                break;
            case "tab_bird":
                showBirdsTab();
                break;
            case "update_branch":
                // Needs LevelScreen.instance; every tube gets the skin looked up by the index the
                // profile now holds.
                for (int i = 0; i < LevelScreen.instance.tubes.size; i++)
                    LevelScreen.instance.tubes.get(i).setSkin(SkinInfo.SKINS.get(Game.data().profile.choosenBranchIdx));
                break;
            case "update_background":
                System.out.println("update bg");
                // The drawable name is "bg" followed by the chosen id, taken from the "ui" atlas.
                LevelScreen.instance.background.setDrawable(Game.assets().getDrawable("ui", "bg" + Game.data().profile.choosenBgIdx));
                break;
            case "update_bird":
                // Each branch redraws its birds after chooseBird has written the new index to the
                // profile.
                for (Branch branch : LevelScreen.instance.tubes)
                    branch.refreshBirds();
                break;
            case "branch_choose":
                System.out.println("branch choose: " + data);
                SkinInfo skinInfo = SkinInfo.SKINS.get(data);
                // Same rule as refreshItems: a stored value means unlocked; otherwise the value
                // becomes -1 once curLevel passes the offset and stays -2 before that.
                int avata = Game.data().inventory.unlockBranchId.get(skinInfo.id, -2);
                if (avata == -2 && Game.data().profile.curLevel > skinInfo.offset) {
                    avata = -1;
                }
                if (avata == -1) {

                    if (Game.platform().isVideoReady()) {
                        // The callback may run later. Only a successful video stores the id as its
                        // own unlock value, so later lookups return the id instead of -2; it then
                        // selects the skin and saves. A failed video changes nothing.
                        Game.showRewardedVideo(isSuccess -> {
                            if (isSuccess) {
                                Game.data().inventory.unlockBranchId.put(skinInfo.id, skinInfo.id);
                                chooseBranch(skinInfo);
                                Game.save();
                            }
                        });
                    } else
                        showToast("VIDEO NOT READY");
                    // Returns whether or not the video is ready, so a video-unlockable skin is
                    // never chosen before a video succeeds.
                    return;
                }
                // A level-locked skin ignores the tap.
                if (avata == -2)
                    return;
                chooseBranch(skinInfo);

                break;
            case "bg_choose":
                // Follows the branch case for backgrounds, using unlockBgId and chooseBackground;
                // avata is reused because all cases of the switch share one scope.
                BackgroundInfo bg = BackgroundInfo.BACKGROUNDS.get(data);
                avata = Game.data().inventory.unlockBgId.get(bg.id, -2);
                if (avata == -2 && Game.data().profile.curLevel > bg.offset) {
                    avata = -1;
                }
                if (avata == -1) {

                    if (Game.platform().isVideoReady()) {
                        Game.showRewardedVideo(isSuccess -> {
                            if (isSuccess) {
                                Game.data().inventory.unlockBgId.put(bg.id, bg.id);
                                chooseBackground(bg);
                                Game.save();
                            }
                        });
                    } else
                        showToast("VIDEO NOT READY");
                    return;
                }
                if (avata == -2)
                    return;
                chooseBackground(bg);

                break;
            case "bird_choose":
                // Same flow again for birds, with unlockBirdId and chooseBird.
                AvatarBird avatarBird = AvatarBird.AVATARS.get(data);
                avata = Game.data().inventory.unlockBirdId.get(avatarBird.id, -2);
                if (avata == -2 && Game.data().profile.curLevel > avatarBird.offset) {
                    avata = -1;
                }
                if (avata == -1) {

                    if (Game.platform().isVideoReady()) {
                        Game.showRewardedVideo(isSuccess -> {
                            if (isSuccess) {
                                Game.data().inventory.unlockBirdId.put(avatarBird.id, avatarBird.id);
                                chooseBird(avatarBird);
                                Game.save();
                            }
                        });
                    } else
                        showToast("VIDEO NOT READY");
                    return;
                }
                if (avata == -2)
                    return;
                chooseBird(avatarBird);

                break;
        }
    }

    /**
     * Creates one 180 by 230 card per catalog entry in each grid, keyed by the id string. Each
     * card stacks a paper frame "fr", a picture "bg", a level label "lb", a tick and an ad button.
     * Those names are what updateItemState, markSelected and the choose methods look up. It is
     * called once from the constructor, and the same 1..size key rule as refreshItems applies.
     */
    public void buildItems() {
        for (int i = 1; i <= BackgroundInfo.BACKGROUNDS.size; i++) {
            BackgroundInfo bi = BackgroundInfo.BACKGROUNDS.get(i);
            int avartaIdx = Game.data().inventory.unlockBgId.get(bi.id, -2);
            // The initial lock state; it also decides whether the ad button starts visible.
            if (avartaIdx == -2 && Game.data().profile.curLevel > bi.offset) {
                avartaIdx = -1;
            }
            TableBuilder avt = TableBuilderFactory.create();
            avt.size(180, 230);
            TableBuilder[] layer = new TableBuilder[] {
                    ImageBuilder.create().region("shop_paper").offset(0, 0).align(Align.center).name("fr"),
                    ImageBuilder.create().region("avatar_bg" + bi.id).size(150, 200).place(0, 0, Align.center).name("bg"),
                    LabelBuilder.create().font("birdsort_eff60").fontScale(.4f).text("UNLOCK AT LV " + bi.offset)
                            .wrap(true, 175).place(0, 0, Align.center)
                            .touchable(false).name("lb"),
                    ImageBuilder.create().region("check").place(0, 10, Align.bottom | Align.center).name("tick").visible(bi.id == Game.data().profile.choosenBgIdx),
                    ImageBuilder.create().region("btn_ads").place(0, 0, Align.bottom | Align.center).name("ads").visible(avartaIdx == -1),
            };

            avt.children(layer);

            HudButton hudWidget = (HudButton) avt.build();
            themeColumn.addItem(hudWidget, "" + bi.id);

            updateItemState(hudWidget, avartaIdx);

        }
        for (int i = 1; i <= SkinInfo.SKINS.size; i++) {
            SkinInfo si = SkinInfo.SKINS.get(i);
            int avartaIdx = Game.data().inventory.unlockBranchId.get(si.id, -2);
            if (avartaIdx == -2 && Game.data().profile.curLevel > si.offset) {
                avartaIdx = -1;
            }
            TableBuilder avt = TableBuilderFactory.create();
            avt.size(180, 230);
            TableBuilder[] layer = new TableBuilder[] {
                    ImageBuilder.create().region("shop_paper").offset(0, 0).align(Align.center).name("fr"),
                    ImageBuilder.create().region("avatar_branch" + si.id).place(0, 0, Align.center).origin(Align.center).name("bg"),
                    ImageBuilder.create().region("check").place(0, 10, Align.bottom | Align.center).origin(Align.center).name("tick")
                            .visible(si.id == Game.data().profile.choosenBranchIdx),
                    LabelBuilder.create().font("birdsort_eff60").fontScale(.4f).text("UNLOCK AT LV " + si.offset)
                            .wrap(true, 175)
                            .touchable(false).place(0, 0, Align.center).name("lb"),
                    ImageBuilder.create().region("btn_ads").place(0, 0, Align.bottom | Align.center).name("ads").visible(avartaIdx == -1),
            };

            avt.children(layer);

            HudButton hudWidget = (HudButton) avt.build();
            branchColumn.addItem(hudWidget, "" + si.id);

            updateItemState(hudWidget, avartaIdx);

        }

        for (int i = 1; i <= AvatarBird.AVATARS.size; i++) {
            AvatarBird avatarBird = AvatarBird.AVATARS.get(i);
            int avartaIdx = Game.data().inventory.unlockBirdId.get(avatarBird.id, -2);
            if (avartaIdx == -2 && Game.data().profile.curLevel > avatarBird.offset) {
                avartaIdx = -1;
            }
            TableBuilder avt = TableBuilderFactory.create();
            avt.size(180, 230);
            TableBuilder[] layer = new TableBuilder[] {
                    ImageBuilder.create().region("shop_paper").offset(0, 0).align(Align.center).name("fr"),
                    ImageBuilder.create().region(avatarBird.textureName).size(150, 200).place(0, 0, Align.center).name("bg"),
                    LabelBuilder.create().font("birdsort_eff60").fontScale(.4f).text("UNLOCK AT LV " + avatarBird.offset)
                            .wrap(true, 175).place(0, 0, Align.center)
                            .touchable(false).name("lb"),
                    ImageBuilder.create().region("check").place(0, 10, Align.bottom | Align.center).name("tick").visible(avatarBird.id == Game.data().profile.choosenBirdIdx),
                    ImageBuilder.create().region("btn_ads").place(0, 0, Align.bottom | Align.center).name("ads").visible(avartaIdx == -1),
            };

            avt.children(layer);

            HudButton hudWidget = (HudButton) avt.build();
            birdColumn.addItem(hudWidget, "" + avatarBird.id);

            updateItemState(hudWidget, avartaIdx);

        }
    }

    /**
     * Each tab method gives its own tab the "1" image and the others the "2" image, retitles the
     * header, and leaves exactly one grid visible.
     */
    public void showBirdsTab() {
        themesTab.setImage(Game.assets().getDrawable("ui", "tab_themes2"));
        branchTab.setImage(Game.assets().getDrawable("ui", "tab_branch2"));
        birdTab.setImage(Game.assets().getDrawable("ui", "tab_bird1"));
        find("root/text", Label.class).setText("MY BIRDS");
        branchColumn.setVisible(false);
        birdColumn.setVisible(true);
        themeColumn.setVisible(false);
    }

    public void showBranchesTab() {
        themesTab.setImage(Game.assets().getDrawable("ui", "tab_themes2"));
        branchTab.setImage(Game.assets().getDrawable("ui", "tab_branch1"));
        birdTab.setImage(Game.assets().getDrawable("ui", "tab_bird2"));
        find("root/text", Label.class).setText("MY BRANCHES");
        branchColumn.setVisible(true);
        themeColumn.setVisible(false);
        birdColumn.setVisible(false);
    }

    public void showThemesTab() {
        themesTab.setImage(Game.assets().getDrawable("ui", "tab_themes1"));
        branchTab.setImage(Game.assets().getDrawable("ui", "tab_branch2"));
        birdTab.setImage(Game.assets().getDrawable("ui", "tab_bird2"));
        find("root/text", Label.class).setText("MY THEMES");
        branchColumn.setVisible(false);
        birdColumn.setVisible(false);
        themeColumn.setVisible(true);
    }

    /**
     * Writes the choice to the profile without saving; the rewarded-video path calls Game.save
     * afterwards. It then clears every theme tick, marks the chosen card, and asks the level view
     * to redraw.
     */
    public void chooseBackground(BackgroundInfo info) {
        Game.data().profile.choosenBgIdx = info.id;
        for (BackgroundInfo bi : BackgroundInfo.BACKGROUNDS.values()) {
            HudButton bt = find("root/theme/" + bi.id, HudButton.class);
            bt.find("tick", Actor.class).setVisible(false);
            if (bi.id == info.id)
                markSelected(bt);
        }
        // Sent straight to this handler rather than through the HUD, so a live
        // LevelScreen.instance is needed.
        handleEvent(null, "update_background", 0, null);

    }

    /**
     * Same steps as chooseBackground, for the bird grid, ending in update_bird.
     */
    public void chooseBird(AvatarBird info) {
        Game.data().profile.choosenBirdIdx = info.id;
        for (AvatarBird avatarBird : AvatarBird.AVATARS.values()) {
            HudButton bt = find("root/gr_bird/" + avatarBird.id, HudButton.class);
            bt.find("tick", Actor.class).setVisible(false);
            if (avatarBird.id == info.id)
                markSelected(bt);
        }
        handleEvent(null, "update_bird", 0, null);

    }

    /**
     * Same steps as chooseBackground, for the branch grid, ending in update_branch.
     */
    public void chooseBranch(SkinInfo info) {
        Game.data().profile.choosenBranchIdx = info.id;
        for (SkinInfo skinInfo : SkinInfo.SKINS.values()) {
            HudButton bt = find("root/branchCol/" + skinInfo.id, HudButton.class);
            bt.find("tick", Actor.class).setVisible(false);
            if (skinInfo.id == info.id)
                markSelected(bt);
        }
        handleEvent(null, "update_branch", 0, null);

    }

}
