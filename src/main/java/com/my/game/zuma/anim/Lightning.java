/*
 * A pooled, short-lived lightning flash. newObject hands out a node, and set resets it. Each logic
 * tick fades it out, then marks it dead and fires its callback. paint draws two randomly chosen
 * frames of the current action with alpha equal to scale, using additive blending when filterDraw
 * is on. clear only flags a node as free for reuse, while releasePool drops every node and its
 * animation.
 */
package com.my.game.zuma.anim;

import com.badlogic.gdx.graphics.GL20;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

public class Lightning extends BaseBullet {

    private static int      currIndex;
    private static Lightning[] nodes     = new Lightning[32];


	public int			cycleTime;
	public float		x, y;
	public float		scale;
	public Playerr			ani;
	public AnimCallback	callback	= new AnimCallback() {
										public void onFinish() {}
									};
	private boolean		filterDraw;

	public Lightning(float angle, float x, float y, boolean filterDraw) {
		ani = new Playerr(Sys.spriteRoot + "Balls", true, true);
		set(angle, x, y, filterDraw);
	}

	public Lightning set(float angle, float x, float y, boolean filterDraw) {
		this.x = x;
		this.y = y;
		dead = false;
		inUse = true;
		this.filterDraw = filterDraw;
		cycleTime = 10;
		scale = 1;
		// A reused node must not fire the previous owner's callback, so it is cleared here;
		// callers attach their own through setCallback after newObject returns.
		callback = NO_CALLBACK;
		this.angle = angle;
		ani.setAction(10, 2);
		return this;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (dead) return;
		// Blend mode changes only for filterDraw and is set back to SRC_ALPHA, ONE_MINUS_SRC_ALPHA after drawing.
		if (filterDraw) g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		// The result is used as a frame index, so it must fall inside the current action's frame
		// count.
		int ranId = Tool.getRandom(ani.getCurrActionFrameSum());
		g.setColor(1, 1, 1, scale);

		ani.getCurrAction().frames[ranId].paintFrame(g, x + offx, y + offy, -angle + 90, true, 1, 1);
		// The second frame is two ahead and wraps around: with 4 frames, ranId 3 gives frame 1.
		// With 2 frames, both draws use the same frame.
		ani.getCurrAction().frames[(ranId + 2) % ani.getCurrActionFrameSum()].paintFrame(g, x + offx, y + offy, -angle + 90, true, 1, 1);

		g.setColor(1, 1, 1, 1);
		if (filterDraw) g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	public void logic() {
		if (dead) return;
		ani.playAction();
		// Starting at cycleTime 10, eleven ticks fade scale from 1 to 0.12, and the twelfth tick
		// kills the node.
		if (cycleTime >= 0) {
			scale -= 0.08f;
			cycleTime--;
		}else {
			dead = true;
			callback.onFinish();
		}
	}

	@Override
	public Lightning setCallback(AnimCallback callback) {
		this.callback = callback;
		return this;
	}

	public void clear() {
		inUse = false;
	}

	/**
	 * Slots fill in index order, so the first null ends the scan. When all 32 are in use, the
	 * array doubles to 64 and the recursive call takes slot 32.
	 */
	public static Lightning newObject(float angle, float x, float y, boolean filterDraw) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Lightning(angle, x, y, filterDraw);
				return nodes[i];
			} else if (!nodes[i].inUse) {
				return nodes[i].set(angle, x, y, filterDraw);
			}
		}
		Lightning[] newNodes = new Lightning[nodes.length * 2];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject(angle, x, y, filterDraw);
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
