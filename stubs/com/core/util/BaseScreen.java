// Stand-in for the maker's screen base: a screen is created once, updated every frame and disposed
// when the ScreenManager moves on.
package com.core.util;

public abstract class BaseScreen {
	ScreenManager manager;

	public abstract void create();

	public abstract void update();

	public abstract void dispose();

	public void setScreen(BaseScreen next) {
		manager.setScreen(next);
	}
}
