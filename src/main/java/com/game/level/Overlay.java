/*
 * Adds no members of its own; it acts exactly as BaseGroup does.
 */
package com.game.level;

import engine.ui.widgets.BaseGroup;

public class Overlay extends BaseGroup{
}
