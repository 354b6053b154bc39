/*
 * Fixed x coordinates for indices 0 to 3 on the left and right sides, plus an exit x on the right;
 * left values grow and right values shrink as the index rises.
 */
package com.game.config;

import com.badlogic.gdx.utils.IntMap;

public class PositionTable {
	public static IntMap<Float> leftXPositions;
	public static IntMap<Float> rightXPositions;
	public static float rightExitX;
	static {
		leftXPositions = new IntMap<Float>();
		leftXPositions.put(0, -31f);
		leftXPositions.put(1, 40f);
		leftXPositions.put(2, 129f);
		leftXPositions.put(3, 219f);
		
		rightXPositions = new IntMap<Float>();
		rightXPositions.put(0, 621f);
		rightXPositions.put(1, 553f);
		rightXPositions.put(2, 475f);
		rightXPositions.put(3, 398f);
		
		rightExitX = 900;
	}
}
