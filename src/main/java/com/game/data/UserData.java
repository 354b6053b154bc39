/*
 * Loads and saves the player's state through libGDX Preferences key by key; for a missing key,
 * each field's start value is used as the default. The three unlock maps are stored as text,
 * written by writeMap and read back by readMap. PlayData is left out of both load and save.
 * maxLevel is not stored; it is recounted on every load from the bundled level files.
 */
package com.game.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.IntIntMap;

/**
 * The player's saved data. A new player starts at level 1 with item 1 of each catalog unlocked and
 * chosen, 3 undos and one extra branch.
 */
public class UserData {
	public final Profile profile = new Profile();
	public final PlayData playData = new PlayData();
	public final Inventory inventory = new Inventory();
	public final Setting setting = new Setting();

	public static class Profile {
		public int curLevel = 1;
		/** The number of bundled levels, counted at start. */
		public int maxLevel;
		public int choosenBirdIdx = 1;
		public int choosenBranchIdx = 1;
		public int choosenBgIdx = 1;
		public int progress;
	}

	/** What analytics reports about the level being played; not saved. */
	public static class PlayData {
		public int level, num_branch, num_color, moves, undo;
		public boolean add_branch, skip_level;
		public float time;

		public void reset() {
			level = num_branch = num_color = moves = undo = 0;
			add_branch = skip_level = false;
			time = 0;
		}
	}

	public static class Inventory {
		public int undo = 3;
		public int branch = 1;
		public int rewardIdx;
		/** Item id to the id itself once unlocked, or -1 once declined. */
		public final IntIntMap unlockBgId = new IntIntMap(), unlockBranchId = new IntIntMap(), unlockBirdId = new IntIntMap();

		/**
		 * Item 1 of each catalog starts unlocked; a saved non-empty map replaces these entries in
		 * readMap.
		 */
		Inventory() {
			unlockBgId.put(1, 1);
			unlockBranchId.put(1, 1);
			unlockBirdId.put(1, 1);
		}
	}

	public static class Setting {
		public boolean isSoundOn = true, isMusicOn = true, isVibrate = true;
	}

	public void load(Preferences prefs) {
		int levels = 0;
		// Counts lv1.json, lv2.json and so on up to the first missing number, so a gap ends the
		// count; with lv1 to lv21 present, maxLevel is 21.
		while (Gdx.files.internal("level/lv" + (levels + 1) + ".json").exists())
			levels++;
		profile.maxLevel = levels;
		profile.curLevel = prefs.getInteger("curLevel", profile.curLevel);
		profile.choosenBirdIdx = prefs.getInteger("choosenBirdIdx", profile.choosenBirdIdx);
		profile.choosenBranchIdx = prefs.getInteger("choosenBranchIdx", profile.choosenBranchIdx);
		profile.choosenBgIdx = prefs.getInteger("choosenBgIdx", profile.choosenBgIdx);
		profile.progress = prefs.getInteger("progress", profile.progress);
		inventory.undo = prefs.getInteger("undo", inventory.undo);
		inventory.branch = prefs.getInteger("branch", inventory.branch);
		inventory.rewardIdx = prefs.getInteger("rewardIdx", inventory.rewardIdx);
		// A missing key yields an empty string, which keeps the default map holding only item 1.
		readMap(prefs.getString("unlockBgId"), inventory.unlockBgId);
		readMap(prefs.getString("unlockBranchId"), inventory.unlockBranchId);
		readMap(prefs.getString("unlockBirdId"), inventory.unlockBirdId);
		setting.isSoundOn = prefs.getBoolean("isSoundOn", setting.isSoundOn);
		setting.isMusicOn = prefs.getBoolean("isMusicOn", setting.isMusicOn);
		setting.isVibrate = prefs.getBoolean("isVibrate", setting.isVibrate);
	}

	public void save(Preferences prefs) {
		prefs.putInteger("curLevel", profile.curLevel);
		prefs.putInteger("choosenBirdIdx", profile.choosenBirdIdx);
		prefs.putInteger("choosenBranchIdx", profile.choosenBranchIdx);
		prefs.putInteger("choosenBgIdx", profile.choosenBgIdx);
		prefs.putInteger("progress", profile.progress);
		prefs.putInteger("undo", inventory.undo);
		prefs.putInteger("branch", inventory.branch);
		prefs.putInteger("rewardIdx", inventory.rewardIdx);
		prefs.putString("unlockBgId", writeMap(inventory.unlockBgId));
		prefs.putString("unlockBranchId", writeMap(inventory.unlockBranchId));
		prefs.putString("unlockBirdId", writeMap(inventory.unlockBirdId));
		prefs.putBoolean("isSoundOn", setting.isSoundOn);
		prefs.putBoolean("isMusicOn", setting.isMusicOn);
		prefs.putBoolean("isVibrate", setting.isVibrate);
		// Nothing reaches storage until this flush.
		prefs.flush();
	}

	/** Maps are kept as "key:value" pairs separated by commas. */
	static String writeMap(IntIntMap map) {
		StringBuilder text = new StringBuilder();
		for (IntIntMap.Entry entry : map)
			text.append(text.length() == 0 ? "" : ",").append(entry.key).append(':').append(entry.value);
		return text.toString();
	}

	static void readMap(String text, IntIntMap map) {
		// Empty text leaves the defaults in place instead of clearing them.
		if (text.isEmpty())
			return;
		// A saved map replaces the defaults entirely, so item 1 stays unlocked only if the text
		// lists it.
		map.clear();
		for (String pair : text.split(",")) {
			String[] kv = pair.split(":");
			// A pair without a colon throws ArrayIndexOutOfBoundsException and a non-number throws
			// NumberFormatException; neither is caught here, so the load stops.
			map.put(Integer.parseInt(kv[0]), Integer.parseInt(kv[1]));
		}
	}
}
