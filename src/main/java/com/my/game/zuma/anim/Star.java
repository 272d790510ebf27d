/*
 * A pooled star burst that is drawn at scale 3 from frame 19 of the UI_Game sprite. It shrinks by
 * 0.1 each tick, and once below 0.1, after about 29 ticks, it is marked dead and fires its
 * callback. clear frees the slot for newObject to reuse.
 */
package com.my.game.zuma.anim;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

public class Star extends BaseBullet {

    private static int currIndex;
    private static Star[] nodes     = new Star[32];


	private float scale;
	public float x, y;
	public Playerr ani;

	public Star(float x, float y) {
		ani = new Playerr(Sys.spriteRoot + "UI_Game", true, true);
		set(x, y);
	}

	/**
	 * Unlike Lightning.set, this leaves callback untouched, so a reused star keeps whatever
	 * callback was last assigned unless the caller sets a new one.
	 */
	public Star set(float x, float y) {
		this.x = x;
		this.y = y;
		dead = false;
		inUse = true;
		scale = 3;
		return this;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (dead) return;
		ani.getFrame(19).paintFrame(g, x + offx, y + offy, 0, false, scale, scale);
	}

	@Override
	public void logic() {
		if (dead) return;
		scale -= 0.1f;
		if (scale < 0.1f) {
			dead = true;
			callback.onFinish();
		}
	}

	public void clear() {
		inUse = false;
	}

	public static Star newObject(float x, float y) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Star(x, y);
				return nodes[i];
			} else if (!nodes[i].inUse) {
				return nodes[i].set(x, y);
			}
		}
		Star[] newNodes = new Star[nodes.length * 2];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject(x, y);
	}

	private void release() {
		ani.clear();
		ani = null;
	}

	public static void releasePool() {
		currIndex = 0;
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i].release();
				nodes[i] = null;
			}
		}
	}
}
