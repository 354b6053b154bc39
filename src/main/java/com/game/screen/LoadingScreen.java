/*
 * Shows a backdrop, a logo and a progress bar, then loads assets through a three-step counter in
 * update(). Step 0 queues the atlas, a particle pool, sounds, music and Spine skeletons. Step 1
 * advances the asset manager each frame and widens the bar until everything is loaded. Step 2 adds
 * the shared HUD and switches to WinScreen. create() must run before update(), because step 1 uses
 * progressRegion and barFullWidth, and dispose() frees the textures the images own.
 */
package com.game.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.core.util.BaseScreen;
import com.core.util.Layer;
import com.core.util.ScreenSize;
import com.core.utils.hud.HudButton;
import com.core.utils.hud.HudRoot;
import com.game.Game;
import com.game.Logger;

import engine.graphics.actors.effects.ParticlePool;

public class LoadingScreen extends BaseScreen{

	HudRoot uiStage;
	HudButton loadingStage;
	Image progressFill;
	TextureRegion progressRegion;
	float barFullWidth;
	/**
	 * 0 queues assets, 1 loads them, 2 hands over to WinScreen.
	 */
	int step = 0;
	public void loadAtlas() {
		
		Game.assets().loadAtlas("ui");
		
	}
	
	public void loadSpineAssets() {
		
		// These are the skeleton names that Bird and Branch build from: bird, branch, boom and
		// eggs.
		Game.assets().loadSpine("bird");
		
		Game.assets().loadSpine("branch");
		
		Game.assets().loadSpine("boom");
		
		Game.assets().loadSpine("eggs");
		
	}
	
	@Override
	public void create() {
		
		// A full-screen container, so the centre lookups below give the screen centre.
		loadingStage = new HudButton(ScreenSize.width(),ScreenSize.height());
		
		ScreenSize.add(Layer.ui, loadingStage);
		
		
		step = 0;
		
		uiStage = Game.hud(); 
		
		ScreenSize.add(Layer.ui,uiStage);
		
		Image bg = new Image(new Texture("loading/loading.png"));
		
		loadingStage.addActor(bg);
		
		bg.setPosition(loadingStage.getX(Align.center),loadingStage.getY(Align.center), Align.center);
		
		Image logo = new Image(new Texture("loading/logo.png"));
		
		loadingStage.addActor(logo);
		
		logo.setPosition(loadingStage.getX(Align.center), loadingStage.getY(Align.center)+200,Align.center);
		
		Image progressOut = new Image(new Texture("loading/progress_out.png")); // define the actor
		
		TextureRegion inRg = new TextureRegion(new Texture("loading/progress_in.png"));
		
		progressFill = new Image(inRg); //define the actor
		
		// A separate region whose width is cut to draw only part of the fill texture.
		progressRegion = new TextureRegion(inRg);
		
		// The bar is full when the fill reaches the outline's width.
		barFullWidth = progressOut.getWidth();
		
		progressOut.setPosition(loadingStage.getX(Align.center), 100,Align.center);
		
		progressFill.setPosition(loadingStage.getX(Align.center),100,Align.center);
		
		// Region width and image width both start at 0, so the bar starts empty.
		progressRegion.setRegionWidth(0);
		
		progressFill.setDrawable(new TextureRegionDrawable(progressRegion));
		
		progressFill.setWidth(0);
		
		loadingStage.addActor(progressOut);
		
		loadingStage.addActor(progressFill);
		
		
		
	}
	
	@Override
	public void update() {
		
		// Runs once: it only queues loads, and step 1 performs them.
		if(step==0){
			
			loadAtlas();
			
			loadParticles();
			
			loadPlaceholders();		
			
			loadSounds();
			
			loadSpineAssets();
			
			step++;
		}
		
		else if(step==1){
			
			// Each call loads a bit more, so loading is spread across frames.
			Game.assets().update();
			
			Logger.log("Assets loading : "+Game.assets().getProgress()+"%");
			
			// getProgress is treated as a percentage. With a 400 px outline at 25, both the region
			// and the image become 100 px wide, so the fill is cropped, not stretched.
			progressRegion.setRegionWidth((int)(barFullWidth*(Game.assets().getProgress()/100.0f)));
			
			progressFill.setWidth(barFullWidth * (Game.assets().getProgress()/100.0f));
			
			if(Game.assets().isLoaded()){
				
				step++;
				
			}
		}
		
		else if(step==2){
			
			
			
			// Adds the shared HUD to the UI layer before WinScreen takes over.
			ScreenSize.add(Layer.ui, Game.hud());
			
			setScreen(new WinScreen());
		}
		
	}
	
	public void loadPlaceholders() {
		
		
		
	}

	public void loadParticles(){
		
	    // Creates a pool for the hammer_hit.p effect.
	    new ParticlePool("hammer_hit.p","particle",1,10);
		
	}
	
	public void loadSounds() {
	
		Game.assets().loadSound("birdfly.mp3");
		Game.assets().loadSound("chirp_high.mp3");
		// bg.mp3 is the music WinScreen starts after a one-second delay.
		Game.assets().loadMusic("bg.mp3");
		Game.assets().loadSound("click.mp3");
		Game.assets().loadSound("swoosh.mp3");
		Game.assets().loadSound("crack.mp3");
		Game.assets().loadSound("alarm.mp3");
		Game.assets().loadSound("win.mp3");
		Game.assets().loadSound("fTube.mp3");
		
	}

	/**
	 * Every child of loadingStage must be an Image with a region drawable, or these casts throw a
	 * ClassCastException.
	 */
	@Override
	public void dispose() {
		
		// Each image on the loading stage drew a texture of its own, made in create().
		for (Actor actor : loadingStage.getChildren())
			((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture().dispose();
	}



}
