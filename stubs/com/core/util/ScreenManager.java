// Stand-in for the maker's screen manager: holds the current BaseScreen and swaps it.
package com.core.util;

public class ScreenManager {
	BaseScreen current;

	public void setScreen(BaseScreen next) {
		if (current != null)
			current.dispose();
		current = next;
		next.manager = this;
		next.create();
	}

	public void update() {
		if (current != null)
			current.update();
	}
}
