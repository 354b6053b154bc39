/*
 * Draws one bird as a 120 by 120 HUD button built from a "bird" Spine body and a shadow. It can
 * also carry a clock, a hammer, an egg cluster or a flame with a numbered ring. The constructor
 * stores the flags and then calls build(), which reads them to decide which children to add; -1 in
 * boomValue, eggCount or hammerIdx means that part is left out. The play methods switch animations
 * and the visibility of body and shadow. When eggCount is not -1 the egg animation replaces both,
 * so an egg bird only ever shows its eggs.
 */
package com.game.birds;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.core.utils.hud.HudButton;
import com.core.utils.hud.HudWidget;
import com.core.utils.hud.builders.AnimationBuilder;
import com.core.utils.hud.builders.ButtonBuilder;
import com.core.utils.hud.builders.ImageBuilder;
import com.game.Game;

import engine.graphics.actors.SpineActor;

public class Bird extends HudButton {
		
	public SpineActor bodyAnim;
	public SpineActor shadowAnim;
	public SpineActor eggAnim;
	public Image hammerImage;
	public Image clockImage;
	public SpineActor boomAnim;
	public HudWidget effect;
	/**
	 * Filled by setOffset; Branch.dropBirds stores the bird's table x here.
	 */
	public float offsetX;
	public boolean landed;
	/**
	 * Branch.dropBirds sets this to false for birds on even branches and to true for birds on odd
	 * branches.
	 */
	public boolean flipped;
	/**
	 * Zero-based; the skin name uses index+1.
	 */
	int index;
	public boolean hasClock;
	public boolean sleepy;
	/**
	 * -1 means no flame; any other value is shown as the ring's label text.
	 */
	public int boomValue;
	/**
	 * -1 means no eggs; any other value is used as the name of the "eggs" skin.
	 */
	public int eggCount;
	/**
	 * -1 means no hammer; any other value selects the image region "hammer_<n>".
	 */
	public int hammerIdx;
	public Bird(int i,boolean hasClock,boolean sleepy,int boomValue,int eggCount,int hammerIdx){
		
		super(120,120);
		
		index = i;
		
		setTouchable(Touchable.disabled);
		
		setOrigin(Align.center);
		
		flipped = true;
		
		landed = false;
		
		this.hasClock = hasClock;
		
		this.sleepy = sleepy;
		
		this.boomValue = boomValue;
		
		this.eggCount = eggCount;
		
		this.hammerIdx = hammerIdx;
		
		// build() reads the flags set above, so it must run after they are assigned.
		build();
		
		
		// setFacing later replaces only the X scale with plus or minus one, so after that the Y
		// scale stays at 0.9 but X does not.
		setScale(0.9f);
	}
	
	@Override
	public void act(float delta){
				
		super.act(delta);
		
	}
	
	public void showAll(){
		
		bodyAnim.setVisible(true);
		
		shadowAnim.setVisible(true);
		
	}
		
	/**
	 * Starts the looping idle on body and shadow. Visibility set here is overridden for egg birds.
	 */
	public void playIdle(){
		
		bodyAnim.setVisible(true);
		shadowAnim.setVisible(false);
		

		bodyAnim.playAnimation("idle",true,true);
		
		shadowAnim.playAnimation("idle_sd",true,true);
		
		// An egg bird hides body and shadow on every idle call, because the two lines above turn
		// the body visible again.
		if(eggCount!=-1){
			
			shadowAnim.setVisible(false);
			bodyAnim.setVisible(false);
			
			eggAnim.setVisible(true);
			
		}
		
	}
	
	/**
	 * Unlike playIdle and playFly, this has no egg check, so an egg bird's body shows again here.
	 */
	public void playSleep(){
		
		bodyAnim.setVisible(true);
		shadowAnim.setVisible(false);

		
		bodyAnim.setAnimation("sleep",true);
		
		shadowAnim.setAnimation("sleep",true);
		
	}
	
	public void playFly(){
				
		bodyAnim.setVisible(true);
		shadowAnim.setVisible(false);
		
		bodyAnim.playAnimation("fly",true,false);
		
		shadowAnim.playAnimation("fly",true,false);
		
		if(eggCount!=-1){
			
			shadowAnim.setVisible(false);
			bodyAnim.setVisible(false);
			
			eggAnim.setVisible(true);
			
		}
		
	}
	
	/**
	 * Branch passes 1 for even branches and -1 for odd ones. The ring widget gets the same X scale
	 * when a flame exists.
	 */
	public void setFacing(int v){
		
		setScaleX(v);
		
		if(effect!=null){
			effect.setScaleX(v);
		}
		
	}
	
	public int getIndex(){
		
		
		return index;
	}
	
	void build(){
		
		// For example, a profile bird index of 2 and index 0 give "p2_1".
		String skinName = "p"+Game.data().profile.choosenBirdIdx+"_"+(index+1);
		
		 // The shadow is shifted 2 px right, gets the same skin as the body, and starts hidden.
		 shadowAnim = (SpineActor) AnimationBuilder.create().skeleton("bird").animation("idle").loop(true).offset(2, 0).align(Align.center).touchable(false).addTo(this).build();
		 shadowAnim.setSkin(skinName);
		shadowAnim.setVisible(false);
		
		 bodyAnim = (SpineActor) AnimationBuilder.create().skeleton("bird").animation("idle_sd").loop(true).offset(0, 0).align(Align.center).addTo(this).build();
		 bodyAnim.setSkin(skinName);	
		 
		 
		 // Resets the button size after the children are added.
		 setSize(120, 120);
		 
		 			 
		 if(hasClock){
			 
			 clockImage = ImageBuilder.create().region("clock").offset(10,-10).scale(1,1).align(Align.bottom | Align.center).addTo(this).build();
			 
		 }
		 
		 if(sleepy){
			 
			 // Sleepy birds start on the sleep animation instead of the idle set above.
			 bodyAnim.playAnimation("sleep",true,false);
			 
		 }
		 
		 if(boomValue!=-1){
			 
			 // The flame sits 30 px below centre, and the ring showing boomValue sits 36 px below
			 // centre at a 0.4 label scale.
			 boomAnim = (SpineActor) AnimationBuilder.create().skeleton("boom").animation("flame").loop(true).addTo(this).place(0, -30,Align.center).build();
			 
			 effect = (HudWidget) ButtonBuilder.create().image("ring").label(boomValue+"","birdsort_eff60", 0,0,Align.center).labelScale(0.4f).align(Align.center).offset(-4,-36).addTo(this).align(Align.center).build();
			 	 
		 }
		 
		 if(eggCount!=-1){

			 // eggCount 3 selects skin "3". The skeleton is drawn at half scale, 20 px left of
			 // centre.
			 eggAnim = (SpineActor) AnimationBuilder.create().skeleton("eggs").skin(eggCount+"").animation("idle").loop(true).offset(-20,0).align(Align.center).addTo(this).build();
			 
			 eggAnim.setOrigin(Align.center);
			 
			 eggAnim.setSkeletonScale(0.5f);
			 
			 shadowAnim.setVisible(false);
			 bodyAnim.setVisible(false);
			 
			 eggAnim.setVisible(true);
			 
		 }

		 if(hammerIdx!=-1){
			 
			// hammerIdx 2 selects region "hammer_2", placed 20 px right of and 20 px below bottom
			// centre.
			hammerImage = ImageBuilder.create().region("hammer_"+hammerIdx).scale(1, 1).offset(20, -20).align(Align.bottom | Align.center).addTo(this).build();
			 
		 }
		 
	}

	public void setOffset(float x,float y) {
		
		offsetX = x;
	}
	
	/**
	 * Recomputes the skin name the same way build() does, so a changed profile bird index shows on
	 * body and shadow; egg, flame and hammer parts are not touched.
	 */
	public void refreshSkin() {
		
		String skinName = "p"+Game.data().profile.choosenBirdIdx+"_"+(index+1);
			
		 bodyAnim.setSkin(skinName);	
		 
		 shadowAnim.setSkin(skinName);
	}

}
