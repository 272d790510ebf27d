/*
 * Stand-in for the maker's engine layer: the game loop's top object. It starts the game on its
 * first step, runs the current sub-system and hands it the touches, and keeps the loading state.
 */
package com.brivavan.engine;

import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

public abstract class SimpleGame {
	public static boolean showLoading;
	/** 100 outside a load. */
	public static int loadingProgress = 100;
	public static int loadingStop = 100;

	public SubSys currSubSys;

	/** Frames the screen still shakes, the shake's offsets, and 2 for a shake on the other axis. */
	public int shockRemain, shockType;
	public float shockX, shockY;

	private boolean started;

	/** The first step starts the game; later ones run the current sub-system outside a load. */
	public void logic() {
		if (!started) {
			started = true;
			onLoadFinish();
		} else if (!showLoading && currSubSys != null) {
			currSubSys.logic();
		}
	}

	public void onLoadFinish() {
	}

	/** Clears the old sub-system if asked, swaps in the new one and runs its init if asked. */
	public void setCurrSys(SubSys newSys, int code, boolean clearMem, boolean runInit, boolean changeSound) {
		if (clearMem && currSubSys != null)
			currSubSys.clear();
		currSubSys = newSys;
		if (runInit)
			newSys.init();
	}

	public abstract void render(Graphics g);

	public void renderHUD(Graphics g) {
	}

	/** Steps the loading progress up to loadingStop, then ends the load. */
	public void drawLoading(Graphics g) {
		if (loadingProgress < loadingStop) {
			loadingProgress++;
		} else {
			loadingProgress = 100;
			showLoading = false;
		}
	}

	public void drawShock(Graphics g) {
		shockRemain--;
		shockX = Tool.getRandomIn(-4, 4);
		shockY = Tool.getRandomIn(-4, 4);
	}

	public void endShock(Graphics g) {
		if (shockRemain <= 0)
			shockX = shockY = 0;
	}

	public void pointerPressed(float x, float y, int pointer) {
		if (currSubSys != null)
			currSubSys.pointerPressed(x, y, pointer);
	}

	public void pointerDragged(float x, float y, int pointer) {
		if (currSubSys != null)
			currSubSys.pointerDragged(x, y, pointer);
	}

	public void pointerReleased(float x, float y, int pointer) {
		if (currSubSys != null)
			currSubSys.pointerReleased(x, y, pointer);
	}

	public void HUDPointerPressed(float x, float y, int pointer) {
		if (currSubSys != null)
			currSubSys.HUDPointerPressed(x, y, pointer);
	}

	public void HUDPointerDragged(float x, float y, int pointer) {
		if (currSubSys != null)
			currSubSys.HUDPointerDragged(x, y, pointer);
	}

	public void HUDPointerReleased(float x, float y, int pointer) {
		if (currSubSys != null)
			currSubSys.HUDPointerReleased(x, y, pointer);
	}
}
