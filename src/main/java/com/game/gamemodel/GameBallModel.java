/*
 * One bird in a bottle: its color plus markers that default to false or -1 until BottleParser sets
 * them.
 */
package com.game.gamemodel;

public class GameBallModel {
	public int idColor;
	public boolean hasClock;
	public boolean isSleep;
	public int bombIdx = -1;
	public int eggId;
	
	public int hammerIdx;
	public GameBallModel (int color) {
		this.idColor = color;
		hasClock = false;
		isSleep = false;
		bombIdx = -1;
		eggId = -1;
		hammerIdx = -1;
	}
	public void reBalance() {
		
	}
}
