/*
 * Shows one branch as a Spine animation, mirrored by index parity, and flies its birds in from off
 * screen. Even branches face right: the branch table is mirrored, birds start at x 900, read the
 * right position table and face 1. Odd branches do the opposite: birds start at -300, read the
 * left table and face -1. Other code fills the public birds list before dropBirds runs. That
 * method adds each bird to LevelScreen.instance, schedules its fly, land and idle steps, and
 * shakes the branch after two seconds.
 */
package com.game.birds;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.core.utils.hud.HudButton;
import com.core.utils.hud.builders.AnimationBuilder;
import com.core.utils.hud.builders.TableBuilder;
import com.core.utils.hud.builders.TableBuilderFactory;
import com.game.utils.layout.BirdPathHelper;
import com.game.config.PositionTable;
import com.game.Game;
import com.game.catalog.SkinInfo;
import com.game.level.LevelScreen;

import engine.graphics.actors.SpineActor;

public class Branch extends HudButton{
	
	/**
	 * Table holding the Spine child named "spine", which playBlooming and setSkin look up by name.
	 */
	HudButton branchActor;
	
	private int index;
	
	public Array<Bird> birds;
	
	public Branch(int index) {
		
		super(341, 140.00f);
		
		this.index = index;
		
		// build() runs before birds exists, so it must not touch the list.
		build();
		
		birds = new Array<Bird>();
		
		
	}

	public void playBlooming() {
		
		branchActor.find("spine",SpineActor.class).setAnimation("blooming", false);
	}

	public void refreshBirds() {
		
		for(Bird b:birds){
			
			b.refreshSkin();
			
		}
		
	}
	

	/**
	 * Only the branch skeleton changes; birds keep their own skins.
	 */
	public void setSkin(SkinInfo skinInfo) {
		
		branchActor.find("spine",SpineActor.class).setSkin(skinInfo.skinName);
		
		
	}

	public int getIndex() {
		
		
		return index;
		
	}

	

	/**
	 * Needs LevelScreen.instance to be set and the birds list filled; an empty list adds nothing,
	 * and the later shake returns early.
	 */
	public void dropBirds() {
		
		float dx=0.00f;
		
		
		
		// Only even branches shift their birds. With 14 bottles dx is 180, with 16 or more it is
		// 240, and with 12 it stays 0.
		if(index%2==0){
			if(LevelScreen.instance.bottles.size>=13 && LevelScreen.instance.bottles.size<16){
			
				dx = 180.00f;
			
			}
			if(LevelScreen.instance.bottles.size>=16){
				
				dx = 240;
				
			}
			
		}
				
		// Each bird flies to y-160 and then drops 50 more, so it settles 60 px above the branch's
		// bottom point.
		float y = BirdPathHelper.getAlignedPosition(this, Align.bottom).y+150.00f;
		
		for(int i=0;i<birds.size;i++){
			
			Bird b = birds.get(i);
			
			float x=0.00f;
			
			float startX=0.00f;
			
			int dir=1;
			
			// Even branches read x from rightXPositions, odd branches from leftXPositions. i must
			// stay within the table's size.
			if(getIndex()%2==0){
			
				x = PositionTable.rightXPositions.get(i);
			
				dir=1;
				b.flipped = false;
			
				startX = 900.00f;
			}else{
				
				x = PositionTable.leftXPositions.get(i);
				
				startX = -300.00f;
				dir=-1;
				
				b.flipped = true;
			}
			
			b.playFly();
			b.setFacing(dir);
			// Every bird starts 100 px below the origin of LevelScreen.
			b.setPosition(startX,-100);
			
			
			// Bird i waits i*0.1 s and flies for 1 s. It then plays landing while sinking 50 px
			// over 0.8 s, switches to idle or sleep, and waits a random 0 to 1.5 s. For example,
			// bird 2 lands at 0.2+1.0+0.8 = 2.0 s.
			b.addAction(Actions.sequence(Actions.delay(i*0.1f),Actions.moveTo(x+dx, y-160.00f, 1.0f),Actions.run(() -> {
				
				b.bodyAnim.setAnimation("landing", true);
				
			}),Actions.moveBy(0,-50.00f, 0.8f),Actions.run(()->{
				
				b.playIdle();
				
				if(b.sleepy){

					b.bodyAnim.playAnimation("sleep",true,false);
				}
				
			}),Actions.delay(MathUtils.random(0,1.5f),Actions.run(()-> {

				if(!b.sleepy){
					
					b.playIdle();					
				}
				
				// Every bird's sequence enables touch on the level screen, so it turns on when the
				// first bird reaches this step.
				LevelScreen.instance.setTouchable(Touchable.enabled);
			}))));
					
			b.setOffset(x, y+30.00f);

			b.setTouchable(Touchable.disabled);
			
			b.setOrigin(Align.center);
			
			// Birds are children of the level screen, not of the branch, so their positions are in
			// the level screen's coordinates.
			LevelScreen.instance.addActor(b);
		}
		
		// The shake fires at 2 s no matter how many birds there are, so it can overlap their
		// random idle delays.
		addAction(Actions.delay(2.00f,Actions.run(this::shake)));
	}

	/**
	 * dir is -1 for even branches, so their table is scaled -1 on X and mirrored.
	 */
	public void build(){
		
		int dir = (index%2==0) ? -1:1;
		
		setTransform(true);
		
		SkinInfo skinInfo = SkinInfo.SKINS.get(Game.data().profile.choosenBranchIdx);
		
		// The 321 by 53 table sits 20 px below the bottom centre and keeps transform off.
		TableBuilder table = TableBuilderFactory.create().size(321, 53).place(0, -20,Align.bottom | Align.center).origin(Align.center).scale(dir, 1).addTo(this).transform(false);
		table.children(AnimationBuilder.create().skeleton("branch").skin(skinInfo.skinName).animation("idle").skeletonScale(0.7f).place(0, 15,Align.left | Align.center).name("spine"));
		
		branchActor = (HudButton) table.build();
		
		if(index%2==0){
			
			// Even branches pivot at their bottom-right corner and are moved to x 301 (341 minus
			// 40).
			branchActor.setOrigin(Align.bottomRight);
			
			branchActor.setX(getWidth()-40);
			
		}else{
			
			branchActor.setOrigin(Align.bottomLeft);
		}
	}


	/**
	 * Moves the pivot that shake's rotation turns around.
	 */
	public void setPivotX(float f) {

		branchActor.setOriginX(f);
	}
	
	/**
	 * Tilts the branch 2 degrees and back, twice over 0.8 s. Each bird bobs 5 px up and down twice
	 * with the same timing, so the birds move together with the branch.
	 */
	public void shake(){
		
		if(birds.size<=0){
			System.out.println("shake return");
			return;
		}
		
		int dir = (index%2==0) ? -1:1;
		
		branchActor.addAction(Actions.repeat(2,Actions.sequence(
				Actions.rotateBy(2*dir,0.2f),Actions.rotateBy(-2*dir,0.2f))));
				
		for(int i=0;i<birds.size;i++){
			
			Bird b = birds.get(i);
			
			b.addAction(Actions.sequence(Actions.moveBy(0,5,0.2f),Actions.moveBy(0,-5,0.2f),Actions.moveBy(0,5,0.2f),Actions.moveBy(0,-5,0.2f)));
			
			
		}
		
	}
}
