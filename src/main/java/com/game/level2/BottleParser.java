/*
 * Turns a level's JSON bottle list into GameBottleModel objects with 1-based ids and one
 * GameBallModel per entry of balls; optional clock, sleep, bomb, egg and hammer arrays then mark
 * the ball at the same index.
 */
package com.game.level2;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.game.gamemodel.GameBallModel;
import com.game.gamemodel.GameBottleModel;

public class BottleParser {
	public static Array<GameBottleModel> parseBottles(JsonValue bottleValue) {
		Array<GameBottleModel> bottles = new Array<GameBottleModel>();
		// A missing list yields null instead of an empty array, which LevelLoader checks to fall
		// back to the bundled level file.
		if (bottleValue == null) {
			System.out.println("BOTTLE LIST IS NULL");
			return null;
		}
		for (int i = 0; i < bottleValue.size; i++) {
			GameBottleModel bottle = new GameBottleModel();
			bottle.balls = new Array<GameBallModel>();
			bottle.id = i + 1;
			int[] ballColors = bottleValue.get(i).get("balls").asIntArray();
			for (int k = 0; k < ballColors.length; k++) {
				GameBallModel gb = new GameBallModel(ballColors[k]);
				bottle.balls.add(gb);
			}
			if (bottleValue.get(i).get("clock") != null) {
				int[] clocks = bottleValue.get(i).get("clock").asIntArray();
				// Index k in a marker array addresses ball k, so each marker array must be no
				// longer than balls; clock and sleep set their flag only for the value 1.
				for (int k = 0; k < clocks.length; k++) {
					if (clocks[k] == 1) {
						bottle.balls.get(k).hasClock = true;
					}
				}
			}
			
			if (bottleValue.get(i).get("sleep") != null) {
				int[] sleeps = bottleValue.get(i).get("sleep").asIntArray();
				for (int k = 0; k < sleeps.length; k++) {
					if (sleeps[k] == 1) {
						bottle.balls.get(k).isSleep = true;
					}
				}
			}
			
			if (bottleValue.get(i).get("bomb") != null) {
				int[] bomb = bottleValue.get(i).get("bomb").asIntArray();
				for (int k = 0; k < bomb.length; k++) {
					// For bomb, egg and hammer, -1 means none and any other value is copied; bomb
					// [-1, 2] gives the second ball bombIdx 2.
					if (bomb[k] != -1) {
						bottle.balls.get(k).bombIdx = bomb[k];
					}
				}
			}
			
			if (bottleValue.get(i).get("egg") != null) {
				int[] egg = bottleValue.get(i).get("egg").asIntArray();
				for (int k = 0; k < egg.length; k++) {
					if (egg[k] != -1) {
						bottle.balls.get(k).eggId = egg[k];
					}
				}
			}
			
			if (bottleValue.get(i).get("hammer") != null) {
				int[] hammer = bottleValue.get(i).get("hammer").asIntArray();
				for (int k = 0; k < hammer.length; k++) {
					if (hammer[k] != -1) {
						bottle.balls.get(k).hammerIdx = hammer[k];
					}
				}
			}
			
			bottles.add(bottle);
			
		}
		return bottles;
	} 

}
