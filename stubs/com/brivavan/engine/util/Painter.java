/*
 * Stand-in for the maker's engine layer: text drawn in a given colour.
 */
package com.brivavan.engine.util;

import com.brivavan.j2me.lcdui.Graphics;

public class Painter {
	/** color is 0xRRGGBB; the current font is used. */
	public static void drawString(Graphics g, String str, float x, float y, int anchor, int color) {
		g.setColor2D(color);
		g.drawString(str, x, y, anchor);
	}
}
