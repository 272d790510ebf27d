/*
 * Stand-in for the maker's engine layer: a sub-system (one screen of the game) run by SimpleGame.
 */
package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Graphics;

public abstract class SubSys {
	/** Called when the sub-system becomes the current one. */
	public void init() {
	}

	/** Called when it stops being the current one and may let go of its resources. */
	public void clear() {
	}

	/** One step of the game, once a frame. */
	public void logic() {
	}

	public abstract void paint(Graphics g, float offx, float offy);

	public void pointerPressed(float x, float y, int pointer) {
	}

	public void pointerDragged(float x, float y, int pointer) {
	}

	public void pointerReleased(float x, float y, int pointer) {
	}

	public void HUDPointerPressed(float x, float y, int pointer) {
	}

	public void HUDPointerDragged(float x, float y, int pointer) {
	}

	public void HUDPointerReleased(float x, float y, int pointer) {
	}

	public void keyTyped(char c) {
	}

	public void keyDown(int keyCode) {
	}

	public void keyUp(int keyCode) {
	}
}
