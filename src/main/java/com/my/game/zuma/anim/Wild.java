/*
 * A pooled floating text label, such as a number, that rises while shrinking and fading. newObject
 * reuses any slot whose inUse is false, and set() restarts the label at full size and opacity.
 * Each logic() tick reduces the size by 2, the alpha by 0.02 and y by 1.5. Once alpha drops below
 * 0, after about 50 ticks, the label calls its callback and marks itself dead.
 */
package com.my.game.zuma.anim;

import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;

public class Wild extends BaseBullet {

	public String number;
	public int color;
	public float x, y;
	public float vx, vy, a;
	public float alpha = 1.0f;
	
	private int size;

	private static Wild[] nodes = new Wild[32];

	public Wild(String number, int color, float x, float y) {
		set(number, color, x, y);
	}

	public Wild set(String number, int color, float x, float y) {
		this.number = number;
		this.color = color;
		this.x = x;
		this.y = y;
		dead = false;
		inUse = true;
		alpha = 1.0f;
		vy = -1.5f;
		size = 120;
		return this;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (dead)
			return;
		
		// The font offset is changed only while this label draws and is set to 8, -10 afterwards.
		Global.fontFree.setOffset(50, -10);
		g.setFont(Global.fontFree.setTrueTypeSize(size));
		g.setColor2D(color);
		// Keeps the RGB that setColor2D applied and replaces only its alpha with the fading value.
		g.setColor(g.r, g.g, g.b, alpha);
		g.drawString(number, x, y, 3);
		g.setColor(1, 1, 1, 1);
		Global.fontFree.setOffset(8, -10);
	}

	@Override
	public void logic() {
		if (dead)
			return;

		size -= 2;
		alpha -= 0.02f;
		y += vy;

		if (isDead()) {
			callback.onFinish();
			dead = true;
		}
	}

	public boolean isDead() {
		// Clamps alpha to 0 so that paint never receives a negative alpha.
		if (alpha < 0) {
			alpha = 0;
			return true;
		}
		return false;
	}

	@Override
	public void clear() {
		inUse = false;
	}

	public static Wild newObject(String number, int color, float x, float y) {
		for (int k = 0; k < nodes.length; k++) {
			if (nodes[k] == null) {
				nodes[k] = new Wild(number, color, x, y);
				return nodes[k];
			}
			if (!nodes[k].inUse) {
				return nodes[k].set(number, color, x, y);
			}
		}
		Wild[] newNodes = new Wild[2 * nodes.length];
		for (int k = 0; k < nodes.length; k++) {
			newNodes[k] = nodes[k];
		}
		nodes = newNodes;
		return newObject(number, color, x, y);
	}

	private void release() {

	}

	public static void releasePool() {
		for (int k = 0; k < nodes.length; k++) {
			if (nodes[k] != null) {
				nodes[k].release();
				nodes[k] = null;
			}
		}
	}
}
