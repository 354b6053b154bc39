/*
 * Raw bottle data held as int arrays, one per attribute.
 */
package com.game.gamemodel;

public class BottleModel {
	public int[] balls;
	public int[] clock;
	public int[] sleep;
	public int[] bomb;
	public int[] egg;
	public int[] hammer;
}
