/*
 * Stand-in for the maker's engine layer: screen sizes, fonts, the touch state and the resource
 * root shared by the whole program.
 */
package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Font;

public class Global {
	public static int scrWidth = 800, scrHeight = 480, halfScrW = 400, halfScrH = 240;
	public static int hudWidth = 800, hudHeight = 480;
	public static int devWidth, devHeight;
	/** Milliseconds a frame lasts at the game's pace. */
	public static int frameDuration = 25;

	public static boolean enableSound = true;
	public static boolean needItalicFont, needBoldFont;

	/** Touch state in HUD coordinates, kept by StageApplicationAdapter. */
	public static boolean pointerPressed;
	public static float pressX, pressY, currX, currY;

	public static Font fontFree, fontBoldFree, fontItalicFree;

	public static void setScreenResolution(int w, int h) {
		scrWidth = w;
		scrHeight = h;
		halfScrW = w / 2;
		halfScrH = h / 2;
	}

	public static void setHUDResolution(int w, int h) {
		hudWidth = w;
		hudHeight = h;
	}

	public static void setDevSize(int w, int h) {
		devWidth = w;
		devHeight = h;
	}

	public static void setFrameDuration(int ms) {
		frameDuration = ms;
	}

	/** Sets the folder every resource path starts from; Sys derives its roots from it. */
	public static void setRootSuffix(String root) {
		Sys.setRoot(root);
	}

	/**
	 * The original engine read its packed resource index here. This replacement reads each file
	 * when it is first asked for, so there is nothing to read ahead.
	 */
	public static void loadBin() {
	}
}
