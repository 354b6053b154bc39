/*
 * Loads a level's bottles, preferring a JSON string stored under "level"+lv in the remote config
 * and otherwise reading level/lv{lv}.json from internal files; the result is also kept in
 * currentBottles.
 */
package com.game.level2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.game.Game;
import com.game.gamemodel.GameBottleModel;

public class LevelLoader {
	
	static Array<GameBottleModel> currentBottles;
	public static Array<GameBottleModel> loadBottles(int lv) {
		FileHandle fHandle = null;
		
		JsonReader reader = new JsonReader();
		String fileStr = Game.remoteConfig().getString("level"+lv, "null");
		// The default string "null" marks a level with no remote copy.
		if (fileStr.equals("null")) {
			fHandle = Gdx.files.internal("level/lv" + lv + ".json");
			JsonValue value = reader.parse(fHandle);
			currentBottles = BottleParser.parseBottles(value.get("bottles"));
		} else {
			try{
				System.out.println("CCC");
				currentBottles = BottleParser.parseBottles(reader.parse(fileStr).get("bottles"));
				// Remote JSON without a bottles list parses to null and, like any exception in
				// this block, falls back to the bundled file; if that file also fails inside the
				// catch, the error propagates.
				if (currentBottles == null) {
					fHandle = Gdx.files.internal("level/lv" + lv + ".json");
					JsonValue value = reader.parse(fHandle);
					currentBottles = BottleParser.parseBottles(value.get("bottles"));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				fHandle = Gdx.files.internal("level/lv" + lv + ".json");
				JsonValue value = reader.parse(fHandle);
				currentBottles = BottleParser.parseBottles(value.get("bottles"));
			}
		}
		
		return currentBottles;
	}
}
