/*
 * Stand-in for the maker's engine layer: one sprite frame, image pieces placed in layout (screen)
 * coordinates plus its collision areas. See Playerr for the file it comes from.
 */
package com.brivavan.engine.animation.normal;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

public class Frame {
	Image[] images;
	/** x, y, w, h of each piece. */
	float[][] pieces;
	CollisionArea[] areas;
	float left, top, width, height;

	void bound() {
		float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
		if (pieces.length > 0) {
			for (float[] p : pieces) {
				l = Math.min(l, p[0]);
				t = Math.min(t, p[1]);
				r = Math.max(r, p[0] + p[2]);
				b = Math.max(b, p[1] + p[3]);
			}
		} else if (areas.length > 0) {
			for (CollisionArea a : areas) {
				l = Math.min(l, a.x);
				t = Math.min(t, a.y);
				r = Math.max(r, a.right());
				b = Math.max(b, a.bottom());
			}
		} else {
			l = t = r = b = 0;
		}
		left = l;
		top = t;
		width = r - l;
		height = b - t;
	}

	/** Draws the frame at its own layout position. */
	public void paintFrame(Graphics g) {
		for (int i = 0; i < pieces.length; i++) {
			float[] p = pieces[i];
			g.drawImage(images[i], p[0] + p[2] / 2, p[1] + p[3] / 2, p[2], p[3], 0);
		}
	}

	public void paint(Graphics g) {
		paintFrame(g);
	}

	/** Draws the frame with the centre of its bounds on (x, y). */
	public void paintFrame(Graphics g, float x, float y) {
		paintFrame(g, x, y, 0, true, 1, 1);
	}

	/** Draws the frame centred on the area's centre. */
	public void paintFrame(Graphics g, CollisionArea area) {
		paintFrame(g, area.centerX(), area.centerY());
	}

	/**
	 * Draws the frame centred on (x, y), turned by degree about that point (counter-clockwise on the
	 * screen for a positive value) and scaled by sx, sy. The flag of the original engine is not used.
	 */
	public void paintFrame(Graphics g, float x, float y, float degree, boolean flag, float sx, float sy) {
		float cx = left + width / 2, cy = top + height / 2;
		double rad = Math.toRadians(-degree);
		float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
		for (int i = 0; i < pieces.length; i++) {
			float[] p = pieces[i];
			float px = (p[0] + p[2] / 2 - cx) * sx, py = (p[1] + p[3] / 2 - cy) * sy;
			g.drawImage(images[i], x + px * cos - py * sin, y + px * sin + py * cos, p[2] * sx, p[3] * sy, degree);
		}
	}

	/** The areas in layout (screen) coordinates. */
	public CollisionArea[] getReformedCollisionAreas() {
		CollisionArea[] r = new CollisionArea[areas.length];
		for (int i = 0; i < areas.length; i++)
			r[i] = new CollisionArea(areas[i].x, areas[i].y, areas[i].width, areas[i].height);
		return r;
	}

	/** The areas relative to the centre of the frame's bounds. */
	public CollisionArea[] getCollisionAreas() {
		float cx = left + width / 2, cy = top + height / 2;
		CollisionArea[] r = new CollisionArea[areas.length];
		for (int i = 0; i < areas.length; i++)
			r[i] = new CollisionArea(areas[i].x - cx, areas[i].y - cy, areas[i].width, areas[i].height);
		return r;
	}
}
