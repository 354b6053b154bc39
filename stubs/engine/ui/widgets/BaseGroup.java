// Stand-in for the maker's engine group widget: a plain scene2d Group.
package engine.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Group;

public class BaseGroup extends Group {
}
