/*
 * Static table of six backgrounds keyed by id 1 to 6, built once at class load; create fills each
 * entry from its id and offset, and offsets rise with the id.
 */
package com.game.catalog;

import com.badlogic.gdx.utils.IntMap;

public class BackgroundInfo {
	public int id;
	public int offset; 
	
	public static IntMap<BackgroundInfo> BACKGROUNDS;
	static {
		BACKGROUNDS = new IntMap<BackgroundInfo>();
		BACKGROUNDS.put(1, create(1, 0, "bg1"));
		BACKGROUNDS.put(2, create(2, 20, "bg2"));
		BACKGROUNDS.put(3, create(3, 60, "bg3"));
		BACKGROUNDS.put(4, create(4, 100, "bg4"));
		BACKGROUNDS.put(5, create(5, 140, "bg5"));
		BACKGROUNDS.put(6, create(6, 180, "bg6"));
	}
	public static BackgroundInfo create(int id, int offset, String textureName) {
		BackgroundInfo info = new BackgroundInfo();
		info.id = id;
		info.offset = offset;
		return info;
	}
}
