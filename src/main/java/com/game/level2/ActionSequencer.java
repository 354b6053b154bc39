/*
 * Builds and starts a fixed chain of tutorial step actions chosen by type: 1 runs steps 1 and 2, 2
 * runs steps 3 to 8, and 4 runs steps 9 and 10.
 */
package com.game.level2;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.game.actions.tutorial.FinishableAction;
import com.game.level.LevelScreen;

public class ActionSequencer {
	int type;
	public SequenceAction sequence;
	
	public ActionSequencer(int type) {
		this.type = type;
	}
	public void runActions() {
		switch (type) {
		case 1:
			sequence = Actions.sequence(
					FinishableAction.forStep(1),
					FinishableAction.forStep(2)
					);
			
			break;
		case 2:
			sequence = Actions.sequence(
					FinishableAction.forStep(3),
					FinishableAction.forStep(4),
					FinishableAction.forStep(5),
					FinishableAction.forStep(6),
					FinishableAction.forStep(7),
					FinishableAction.forStep(8)
					);
			break;
		case 4:
			sequence = Actions.sequence(
					FinishableAction.forStep(9),
					FinishableAction.forStep(10)
					);
			break;

		}
		// Any other type leaves sequence null, so nothing is added to LevelScreen.instance.
		if (sequence != null) LevelScreen.instance.addAction(sequence);
		
	}
}
