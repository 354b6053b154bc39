/*
 * Static table of ten skins keyed by id 1 to 10, built once when the class loads; each entry pairs
 * its id with an offset that grows with it and a skin name, and lookups outside 1 to 10 get null
 * from IntMap.
 */
package com.game.catalog;

import com.badlogic.gdx.utils.IntMap;

public class SkinInfo {
	public int id;
	public int offset;
	public String skinName;
	
	public static IntMap<SkinInfo> SKINS;
	
	static {
		SKINS = new IntMap<SkinInfo>();
		SKINS.put(1, create(1, 0, "Skin1"));
		SKINS.put(2, create(2, 40, "Skin2"));
		SKINS.put(3, create(3, 80, "Skin3"));
		SKINS.put(4, create(4, 140, "Skin4"));
		SKINS.put(5, create(5, 180, "Skin5"));
		SKINS.put(6, create(6, 240, "Skin6"));
		SKINS.put(7, create(7, 260, "Skin7"));
		SKINS.put(8, create(8, 280, "Skin8"));
		SKINS.put(9, create(9, 300, "Skin9"));
		SKINS.put(10, create(10, 320, "Skin10"));
	}
	
	public static SkinInfo create(int id, int offset, String skinName) {
		SkinInfo info = new SkinInfo();
		info.id = id;
		info.offset = offset;
		info.skinName = skinName;
		return info;
	}
}
