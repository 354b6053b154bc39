package com.game.gamemodel;

import com.badlogic.gdx.utils.Array;

/**
 * One branch of the running level: its 1-based id and its birds, bottom first.
 */
public class GameBottleModel {
	public int id;
	public Array<GameBallModel> balls;
}
