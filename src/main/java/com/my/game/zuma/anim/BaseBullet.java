/*
 * Common base of the scene's effects, which ZumaScene drives each frame through logic, paint and
 * clear. An effect pool reuses a node once inUse is false.
 */
package com.my.game.zuma.anim;

import com.brivavan.j2me.lcdui.Graphics;

/**
 * A pooled effect run by ZumaScene: logic once a frame, paint, and clear once it is dead. A
 * pooled node is free again when inUse is false.
 */
public abstract class BaseBullet {
	public boolean dead;
	public boolean inUse;
	public float angle;
	/**
	 * The default listener does nothing, so callers never need to check callback for null.
	 */
	public static final AnimCallback NO_CALLBACK = new AnimCallback() {
		public void onFinish() {
		}
	};
	public AnimCallback callback = NO_CALLBACK;

	public abstract void paint(Graphics g, float offx, float offy);

	public abstract void logic();

	public abstract void clear();

	public BaseBullet setCallback(AnimCallback callback) {
		this.callback = callback;
		return this;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	/**
	 * One step of speed from (x, y) towards (tx, ty); the last step lands on the target.
	 */
	public float[] calcSpeed(float x, float y, float tx, float ty, float speed) {
		float dx = tx - x, dy = ty - y;
		// Example: from (0, 0) to (6, 8), d = 10. With speed 5 the step is (3, 4). With speed 12
		// it is (6, 8), landing exactly on the target.
		float d = (float) Math.sqrt(dx * dx + dy * dy);
		if (d <= speed)
			return new float[] { dx, dy };
		return new float[] { dx * speed / d, dy * speed / d };
	}
}
