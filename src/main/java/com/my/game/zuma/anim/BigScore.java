/*
 * Draws a Score's text in a 30-point score font with the Score's colour and fading alpha. It keeps
 * its own growable pool.
 */
package com.my.game.zuma.anim;

import com.brivavan.j2me.lcdui.Graphics;
import com.my.game.zuma.ZumaGame;

/**
 * A Score in large letters, for multipliers and gaps. Pooled apart from Score.
 */
public class BigScore extends Score {
	/**
	 * Starts at 8 slots and doubles whenever every slot is taken.
	 */
	private static BigScore[] nodes = new BigScore[8];

	public BigScore(String number, int color, float x, float y) {
		super(number, color, x, y);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (!dead) {
			g.setFont(ZumaGame.scoreFont.setTrueTypeSize(30));
			g.setColor2D(color);
			// Keeps the RGB just set from color and replaces only the alpha.
			g.setColor(g.r, g.g, g.b, alpha);
			g.drawString(number, x, y, 3);
			g.setColor(1, 1, 1, 1);
		}
	}

	/**
	 * Takes the first empty slot or the first one not in use. When the pool is full, it doubles
	 * the array and retries, and the retry finds the first new null slot.
	 */
	public static BigScore newObject(String number, int color, float x, float y) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new BigScore(number, color, x, y);
				return nodes[i];
			} else if (!nodes[i].inUse) {
				nodes[i].set(number, color, x, y);
				return nodes[i];
			}
		}
		BigScore[] newNodes = new BigScore[nodes.length * 2];
		System.arraycopy(nodes, 0, newNodes, 0, nodes.length);
		nodes = newNodes;
		return newObject(number, color, x, y);
	}
}
