/*
 * A pooled floating score label. Each tick it rises by one unit and loses 0.01 alpha, and after
 * about 100 ticks alpha drops below zero and it is marked dead. No callback fires when it dies.
 * clear frees the slot, and releasePool empties the pool.
 */
package com.my.game.zuma.anim;

import com.brivavan.j2me.lcdui.Graphics;
import com.my.game.zuma.ZumaGame;

public class Score extends BaseBullet {
	private static Score[]	nodes	= new Score[32];

	public float			x, y, vx, vy, a;
	public float			alpha	= 1;
	public String			number;
	public int				color;

	public Score(String number, int color, float x, float y) {
		set(number, color, x, y);
	}

	public Score set(String number, int color, float x, float y) {
		this.number = number;
		this.color = color;
		this.x = x;
		this.y = y;
		dead = false;
		inUse = true;
		alpha = 1;
		vy = -1;
		return this;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (!dead) {
			g.setFont(ZumaGame.scoreFont.setTrueTypeSize(16));
			g.setColor2D(color);
			// setColor2D loads the label colour into g.r, g.g and g.b, which are reused here with
			// the fading alpha.
			g.setColor(g.r, g.g, g.b, alpha);
			g.drawString(number, x, y, 3);
			g.setColor(1, 1, 1, 1);
		}
	}

	@Override
	public void logic() {
		if (!dead) {
			y += vy;
			alpha -= 0.01f;
			if (isDead()) {
				dead = true;
			}
		}
	}

	public boolean isDead() {
		// Alpha is clamped to 0 so that a later paint or logic never sees a negative value.
		if (alpha < 0) {
			alpha = 0;
			return true;
		}
		return false;
	}

	public void clear() {
		inUse = false;
	}

	public static Score newObject(String number, int color, float x, float y) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Score(number, color, x, y);
				return nodes[i];
			}
			else if (!nodes[i].inUse) {
				return nodes[i].set(number, color, x, y);
			}
		}
		Score[] newNodes = new Score[nodes.length * 2];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject(number, color, x, y);
	}

	private void release() {

	}

	public static void releasePool() {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i].release();
				nodes[i] = null;
			}
		}
	}
}
