package com.game.utils.layout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BirdPathHelper {
	/**
	 * Stage coordinates of the actor's point at the given Align, e.g. Align.top (2) is the middle of
	 * its top edge.
	 */
	public static Vector2 getAlignedPosition(Actor actor, int align) {
		return actor.localToStageCoordinates(new Vector2(actor.getX(align) - actor.getX(), actor.getY(align) - actor.getY()));
	}
}
