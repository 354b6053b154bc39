// Stand-in for the maker's path actions: moves an actor along a quadratic Bezier curve.
package ext.lib.motion.path;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class PathActions {
	/** From the actor's position through control point (cx, cy) to (x, y); a null interpolation is linear. */
	public static TemporalAction curveTo(float cx, float cy, float x, float y, float duration, Interpolation interpolation) {
		return new TemporalAction(duration, interpolation) {
			float startX, startY;

			@Override
			protected void begin() {
				startX = target.getX();
				startY = target.getY();
			}

			@Override
			protected void update(float t) {
				float u = 1 - t;
				target.setPosition(u * u * startX + 2 * u * t * cx + t * t * x, u * u * startY + 2 * u * t * cy + t * t * y);
			}
		};
	}
}
