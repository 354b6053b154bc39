package com.game.config;

import com.badlogic.gdx.utils.IntMap;

/**
 * Only slots 0 to 3 have entries; IntMap.get returns null for any other key.
 */
public class PositionTable {
	public static IntMap<Float> xPositions;
	public static IntMap<Float> yPositions;
	public static float ceilingY;
	static {
		xPositions = new IntMap<Float>();
		xPositions.put(0, -31f);
		xPositions.put(1, 40f);
		xPositions.put(2, 129f);
		xPositions.put(3, 219f);
		
		yPositions = new IntMap<Float>();
		yPositions.put(0, 621f);
		yPositions.put(1, 553f);
		yPositions.put(2, 475f);
		yPositions.put(3, 398f);
		
		ceilingY = 900;
	}
}
