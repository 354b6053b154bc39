/*
 * Reversible action contract; MoveBird implements it to undo a bird move.
 */
package com.game.gamemodel;

public interface ICommand {
	public void exec();
	public void undo();
}
