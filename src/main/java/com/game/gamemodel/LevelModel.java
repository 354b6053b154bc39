/*
 * Level data holding its bottles; idLv is visible only within the package.
 */
package com.game.gamemodel;

import com.badlogic.gdx.utils.Array;

public class LevelModel {
	int idLv;
	public Array<BottleModel> bottles;
}
