/*
 * Sets up the main game view on the shared HUD root. It resets the screen layers, clears the root,
 * builds a LevelScreen 90 px shorter than the screen, and creates the panels. Each panel is then
 * found by name and added again in a fixed order, so later ones draw on top.
 */
package com.game.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.util.BaseScreen;
import com.core.util.Layer;
import com.core.util.ScreenSize;
import com.core.util.SoundManager;
import com.core.utils.hud.HudRoot;
import com.game.Game;
import com.game.config.GameConfig;
import com.game.level.LevelScreen;
import com.game.panels.HeaderPanel;
import com.game.panels.FooterPanel;
import com.game.panels.LevelsCompletedPopup;
import com.game.panels.RewardDialog;
import com.game.panels.RewardPopup;
import com.game.panels.ShopPopup;
import com.game.panels.WinPopup;

/**
 * Builds the level layout and all panels on the shared Game.hud() root.
 */
public class WinScreen extends BaseScreen{
	
	public LevelScreen layout;
	
	HudRoot uiRoot;
	
	@Override
	public void create() {
		
		Game.platform().setBannerVisible(GameConfig.isBannerShown());
		
		// Resets the layers before the HUD root is added to them again.
		ScreenSize.reset();
		
		
		uiRoot = Game.hud();
		
		ScreenSize.add(Layer.ui, uiRoot);
		
		// Removes everything the earlier screen left on the shared root.
		uiRoot.clear(); //clear prev stuff
		
		uiRoot.setTouchable(Touchable.childrenOnly);
		
		// Music starts one second after the screen is built.
		uiRoot.addAction(Actions.delay(1.00f,Actions.run(()-> SoundManager.playMusic("bg.mp3"))));
		
		// Leaves 90 px of screen height outside the level area.
		float h = ScreenSize.height() - 90;
		
		
		layout = new LevelScreen(ScreenSize.width(),h);
		
		layout.enter();
		
		initPanels();
		
		// In scene2d, adding an existing child moves it to the end of the list, so footer, header,
		// winUI, reward, claim, shop and levelsCompleted are drawn above the level in that order.
		Game.hud().addActor(Game.hud().find("footer",Actor.class));
		
		Game.hud().addActor(Game.hud().find("header",Actor.class));
		
		Game.hud().addActor(Game.hud().find("winUI",Actor.class));
				
		// Made after initPanels; "reward" and "claim" are looked up by name below.
		new RewardPopup();
		
		Game.hud().addActor(Game.hud().find("reward",Actor.class));
		
		Game.hud().addActor(Game.hud().find("claim",Actor.class));
		
		Game.hud().addActor(Game.hud().find("shop",Actor.class));
		
		Game.hud().addActor(Game.hud().find("levelsCompleted", Actor.class));
		
		// With 12 or more bottles, the footer's branch widget is hidden.
		if(layout.bottles.size>=12){
			
			Game.hud().find("footer/root/branch",Actor.class).setVisible(false);
			
		}
	}
	
	public void initPanels(){
		
		new FooterPanel(layout);
		
		new HeaderPanel();
		
		new WinPopup();
		
		new RewardDialog();
		
		new ShopPopup();
		
		new LevelsCompletedPopup();
		
	}

	@Override
	public void dispose() {
	
		
	}

	@Override
	public void update() {
	
		
	}

}
