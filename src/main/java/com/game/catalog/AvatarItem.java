/*
 * Ordered catalog of unlockable avatar items, keyed 1 to 16 with unlock levels rising by 20 per
 * key, each tagged with a kind and a tier. findUnlocked scans it against the player's current
 * level to pick the next item coming into reach.
 */
package com.game.catalog;

import com.badlogic.gdx.utils.IntMap;
import com.game.Game;

public class AvatarItem {
	public int tier;
	public int unlockLevel;
	public String imageName;
	public ItemKind kind;
	
	public static IntMap<AvatarItem> ITEMS;
	
	// First item whose unlock level lies within the next 20 levels
	public static AvatarItem findUnlocked() {
		// The loop walks keys 1 to ITEMS.size, so keys must stay contiguous from 1; because unlock
		// levels ascend with the key, the first match is the lowest upcoming unlock.
		for (int i = 1; i <= ITEMS.size; i++) {
			AvatarItem item = ITEMS.get(i);
			if (item == null) continue;
			// Example: curLevel 35 gives 34 and a window of 34 to 53, so key 2 at 40 is returned;
			// levels 0 or 1 clamp to 1, and above 320 nothing matches and null is returned.
			int curLvl = Math.max(Game.data().profile.curLevel - 1, 1);
			if (curLvl <= item.unlockLevel && curLvl + 20 > item.unlockLevel) {
				return item;
			}
			
		}
		return null;
	}
	
	static {
		ITEMS = new IntMap<AvatarItem>();
		ITEMS.put(1, create(2, 20, "avatar_bg2", ItemKind.BACKGROUND));
		ITEMS.put(2, create(2, 40, "avatar_branch2", ItemKind.BRANCH));
		ITEMS.put(3, create(3, 60, "avatar_bg3", ItemKind.BACKGROUND));
		ITEMS.put(4, create(3, 80, "avatar_branch3", ItemKind.BRANCH));
		ITEMS.put(5, create(2, 100, "avatar_bird2", ItemKind.BIRD));
		ITEMS.put(6, create(4, 120, "avatar_bg4", ItemKind.BACKGROUND));
		ITEMS.put(7, create(4, 140, "avatar_branch4", ItemKind.BRANCH));
		ITEMS.put(8, create(5, 160, "avatar_bg5", ItemKind.BACKGROUND));
		ITEMS.put(9, create(5, 180, "avatar_branch5", ItemKind.BRANCH));
		ITEMS.put(10, create(3, 200, "avatar_bird3", ItemKind.BIRD));
		ITEMS.put(11, create(6, 220, "avatar_bg6", ItemKind.BACKGROUND));
		ITEMS.put(12, create(6, 240, "avatar_branch6", ItemKind.BRANCH));
		ITEMS.put(13, create(7, 260, "avatar_branch7", ItemKind.BRANCH));
		ITEMS.put(14, create(8, 280, "avatar_branch8", ItemKind.BRANCH));
		ITEMS.put(15, create(9, 300, "avatar_branch9", ItemKind.BRANCH));
		ITEMS.put(16, create(10, 320, "avatar_branch10", ItemKind.BRANCH));
	}
	
	public static AvatarItem create(int tier, int unlockLevel, String imageName, ItemKind kind) {
		AvatarItem item = new AvatarItem();
		item.tier = tier;
		item.unlockLevel = unlockLevel;
		item.imageName = imageName;
		item.kind = kind;
		return item;
	}
	
	public enum ItemKind {
		BACKGROUND,
		BRANCH,
		BIRD
	}
}
