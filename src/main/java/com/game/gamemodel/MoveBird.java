/*
 * Records one move of birds between two branches so it can be reversed; undo drives
 * LevelScreen.instance to send the views back, then shifts the same number of model balls.
 */
package com.game.gamemodel;

import com.badlogic.gdx.utils.Array;
import com.game.birds.Branch;
import com.game.level.LevelScreen;

public class MoveBird implements ICommand {
	public GameBottleModel oldBranch;
	public GameBottleModel newBranch;
	public Array<GameBallModel> birds;
	
	public MoveBird(Array<GameBallModel> birds, GameBottleModel oldBranch, GameBottleModel newBranch) {
		this.birds = birds;
		this.oldBranch = oldBranch;
		this.newBranch = newBranch;
	}
	
	@Override
	public void exec() {
		
	}

	@Override
	public void undo() {
		LevelScreen screen = LevelScreen.instance;
		screen.selectedTube = oldBranch.id;
		// Branch ids are 1-based, so id 1 maps to index 0 in tubes and bottles.
		Branch oldTube = screen.tubes.get(oldBranch.id - 1);
		Branch newTube = screen.tubes.get(newBranch.id - 1);
		screen.selectedViews.clear();
		screen.selectedTube = newTube.getIndex();
		for (int i = birds.size - 1; i >= 0; i--) {
			// The moved birds are the last birds.size views on the new tube, collected top first;
			// with 5 there and 2 moved, indices 4 then 3.
			screen.selectedViews.add(newTube.birds.get(newTube.birds.size - birds.size + i));
		}
		screen.moveBallsTo(oldTube);
		
		for (int i = screen.selectedViews.size - 1; i >= 0; i--) {
			screen.bottles.get(oldBranch.id - 1).balls.add(screen.bottles.get(newBranch.id - 1).balls.pop());
		}
		
		screen.selectedTube = -1;
		screen.topColor = -1;
	}

}
