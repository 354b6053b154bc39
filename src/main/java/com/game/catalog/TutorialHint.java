/*
 * Catalog of ten tutorial hints keyed by id, each giving a pointer position, a pointer type, a
 * text with its own y, and a visibility flag. Every y value is a fixed design coordinate shifted
 * by GameConfig.getExtraHeight(), so a screen 200 units taller than 1280 raises every y by 200.
 */
package com.game.catalog;

import com.badlogic.gdx.utils.IntMap;
import com.game.config.GameConfig;

public class TutorialHint {
	public int id;
	public float posX, posY;
	public String text;
	public float textY;
	public boolean visible;
	public int pointerType;
	
	public static IntMap<TutorialHint> HINTS;
	
	static {
		// The offsets are read once, when the class first initializes, so the screen size must be
		// known by then; hints with an empty text carry no message.
		HINTS = new IntMap<TutorialHint>();
		HINTS.put(1, create(1, 50f, GameConfig.getExtraHeight() + 580f, 1, "Touch to select bird", GameConfig.getExtraHeight() + 300f, true));
		HINTS.put(2, create(2, 596f, GameConfig.getExtraHeight() + 600f, 2, "Touch to move bird", GameConfig.getExtraHeight() + 300f, true));
		HINTS.put(3, create(3, 240f, GameConfig.getExtraHeight() + 560f, 1, "Only bird with the same color can be group together", GameConfig.getExtraHeight() + 300f, false));
		HINTS.put(4, create(4, 120f, GameConfig.getExtraHeight() + 690f, 3, "", GameConfig.getExtraHeight() + 300f, true));
		HINTS.put(5, create(5, 456f, GameConfig.getExtraHeight() + 610f, 2, "", GameConfig.getExtraHeight() + 300f, true));
		HINTS.put(6, create(6, 140f, GameConfig.getExtraHeight() + 560f, 1, "", GameConfig.getExtraHeight() + 300f, true));
		HINTS.put(7, create(7, 456f, GameConfig.getExtraHeight() + 610f, 2, "", GameConfig.getExtraHeight() + 300f, true));
		HINTS.put(8, create(8, 140f, GameConfig.getExtraHeight() + 690f, 3, "", GameConfig.getExtraHeight() + 300f, true));
		HINTS.put(9, create(9, 240f, GameConfig.getExtraHeight() + 520f, 1, "You must wake the bird up before moving it", GameConfig.getExtraHeight() + 300f, true));
		HINTS.put(10, create(10, 396f, GameConfig.getExtraHeight() + 590f, 2, "", GameConfig.getExtraHeight() + 300f, true));
	}
	
	/**
	 * Arguments come as x, y, pointer type, text, text y and visible, so the fourth argument goes
	 * to pointerType.
	 */
	public static TutorialHint create(int id, float x, float y, int type, String text, float textY, boolean visible) {
		TutorialHint hint = new TutorialHint();
		hint.id = id;
		hint.posX = x;
		hint.posY = y;
		hint.text = text;
		hint.pointerType = type;
		hint.textY = textY;
		hint.visible = visible;
		return hint;
	}
}
