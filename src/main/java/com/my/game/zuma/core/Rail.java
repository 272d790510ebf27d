/*
 * Builds a dense list of anchors from cubic Bezier control points, spaced by arc length, with each
 * anchor holding x, y, heading in degrees and 0, and answers position and speed queries by anchor
 * index. Both constructors fill the list before initSpeedMode, because its thresholds are
 * fractions of the list size. setEngine must come before getRailSpeedNormal, which reads the
 * engine's ball extents and may switch the scene's danger status.
 */
package com.my.game.zuma.core;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;
import com.my.game.zuma.Static;
import com.my.game.zuma.ZumaScene;
import com.my.game.zuma.level.curve.Cubic;

import java.util.ArrayList;
import java.util.Vector;

public class Rail {
	private static int steps = 1;

	/**
	 * Fixed at class load as ball size 36 over steps, so a ball spans 36 anchors when steps is 1.
	 */
	private static int betweenLen = 36 / steps;
	/**
	 * Entries are {x, y, degrees, 0}; getRailData and getPosition return the stored arrays, so
	 * writing to them changes the rail.
	 */
	public ArrayList<float[]> AnchorList = new ArrayList<float[]>();
	private Vector<double[]> points;

	private boolean FFState;

	private RollEngine engine;

	private SpeedMode fastSpeedMode;

	/**
	 * Takes the list as given; points stays null and no sampling runs.
	 */
	public Rail(ArrayList<float[]> AnchorList) {
		this.AnchorList = AnchorList;
		initSpeedMode();
	}

	public Rail(Vector<double[]> p, boolean dragLevel) {
		points = p;
		// railOffsetX and railOffsetY are field initializers, so they are already set here even
		// though they are declared further down.
		if (Static.ROTATE_MODE && !dragLevel) {
			initArray(railOffsetX, railOffsetY);
		} else {
			initArray(0, 0);
		}
		initSpeedMode();
	}

	/**
	 * Thresholds are anchor indices truncated by the int cast: 1000 anchors at 0.555 gives 555.
	 */
	private void initSpeedMode() {
		speedModes[0] = new SpeedMode(Ball.VERY_SLOW_SPEED, 0.025f, (int) (AnchorList.size() * Static.VERY_SLOW_PERCENT));
		speedModes[1] = new SpeedMode(Ball.SLOW_SPEED, 0.025f, (int) (AnchorList.size() * Static.SLOW_PERCENT));
		speedModes[2] = new SpeedMode(Ball.NORMAL_SPEED, 0.025f, (int) (AnchorList.size() * Static.FAST_PERCENT));
		speedModes[3] = new SpeedMode(Ball.NORMAL_SPEED * 2, 0.025f, 0);
		speedModes[4] = new SpeedMode(Ball.LESS_BALL_FAST_SPEED, 0.025f, Static.FAST_START_POS);
		fastSpeedMode = new SpeedMode(Ball.LESS_BALL_FAST_SPEED, 0.025f, (int) (AnchorList.size() * Static.FF_PERCENT));
	}

	public void updateSpeedModeSpeed() {
		speedModes[0].speed = Ball.VERY_SLOW_SPEED;
		speedModes[1].speed = Ball.SLOW_SPEED;
		speedModes[2].speed = Ball.NORMAL_SPEED;
		speedModes[3].speed = Ball.NORMAL_SPEED * 2;
		speedModes[4].speed = Ball.LESS_BALL_FAST_SPEED;
		fastSpeedMode.speed = Ball.LESS_BALL_FAST_SPEED;
	}

	public void setEngine(RollEngine engine) {
		this.engine = engine;
	}

	/**
	 * return a list of discrete points
	 */
	public ArrayList<float[]> getRailData() {
		return AnchorList;
	}

	public static int getSteps() {
		return steps;
	}

	public static int getBetweenBallStep() {
		return betweenLen;
	}

	public static int getBallSize() {
		return 36;
	}

	/**
	 * Fractional positions truncate, so 12.7 reads anchor 12; negative or past-the-end positions
	 * get the first anchor.
	 */
	public float[] getPosition(float pos) {
		if (pos >= AnchorList.size() || pos < 0) {
			return (AnchorList.get(0));
		} else {
			return (AnchorList.get((int) pos));
		}
	}

	public boolean danger;

	/**
	 * FFState latches on while maxBallPos is below FAST_START_POS. It clears once pos passes the
	 * fast threshold or minBallPos exceeds FAST_START_POS. The clear check runs second, so it wins
	 * within one call.
	 */
	public SpeedMode getRailSpeedNormal(float pos) {
		if (engine.maxBallPos < Static.FAST_START_POS)
			FFState = true;
		if (pos > fastSpeedMode.pos || engine.minBallPos > Static.FAST_START_POS)
			FFState = false;
		// The loop checks indices 0 to 3 and takes the first threshold that pos has reached.
		// speedModes[3] has threshold 0, so the speedModes[2] default survives only a negative
		// pos. With thresholds 800, 600 and 400, pos 650 gets speedModes[1].
		SpeedMode mode = null;
		if (!FFState) {
			mode = speedModes[2];
			for (int i = 0; i < speedModes.length - 1; i++) {
				if (pos >= speedModes[i].pos) {
					mode = speedModes[i];
					break;
				}
			}
		} else {
			mode = fastSpeedMode;
		}
		// Because dangerStatus is checked first, playBGM runs only when dangerStatus goes from
		// false to true. danger drops back as soon as maxBallPos is at or below the threshold.
		if (engine.maxBallPos > speedModes[0].pos) {
			if (!ZumaScene.instance.dangerStatus) {
				ZumaScene.instance.dangerStatus = true;
				ZumaScene.instance.playBGM();
			}
			if (!danger) {
				danger = true;
			}
		} else {
			danger = false;
		}
		return mode;
	}

	private SpeedMode[] speedModes = new SpeedMode[5];

	public static class SpeedMode {
		public float speed;
		public float inteval;
		public int pos;

		public SpeedMode(float speed, float inteval, int pos) {
			this.speed = speed;
			this.inteval = inteval;
			this.pos = pos;
		}
	}

	/**
	 * Half the difference between width and height, with opposite signs: an 800 by 480 screen
	 * gives 160 and -160.
	 */
	public int railOffsetX = (Global.scrWidth - Global.scrHeight) / 2;
	public int railOffsetY = (Global.scrHeight - Global.scrWidth) / 2;

	private void initArray(float offx, float offy) {
		double[] GX = new double[4];
		double[] GY = new double[4];

		int i = 0;

		double len = 0;
		double rail_len = 0;

		double step = steps;

		double x2 = 0;
		double y2 = 0;

		// Control points are read in groups of four that share end points (0-3, 3-6, ...); a
		// remainder of fewer than four is ignored.
		for (i = 0; i < points.size(); i += 3) {
			if (points.size() - i < 4)
				break;
			double[] a = points.elementAt(i + 0);
			double[] b = points.elementAt(i + 1);
			double[] c = points.elementAt(i + 2);
			double[] d = points.elementAt(i + 3);
			GX[0] = a[0];
			GX[1] = b[0];
			GX[2] = c[0];
			GX[3] = d[0];

			GY[0] = a[1];
			GY[1] = b[1];
			GY[2] = c[1];
			GY[3] = d[1];

			Cubic xSpline = new Cubic(Cubic.BEZIER, GX);
			Cubic ySpline = new Cubic(Cubic.BEZIER, GY);

			double delta = 0.00001f;

			double x1, y1;

			for (double t = 0f; t < 1; t += delta) {
				x1 = xSpline.eval(t);
				y1 = ySpline.eval(t);
				x2 = xSpline.eval(t + delta);
				y2 = ySpline.eval(t + delta);

				double l = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
				len += l;
				rail_len += l;

				// emit one anchor every "step" units of arc length
				if (len >= step) {
					// The anchor sits at the midpoint of the last tiny chord and takes its
					// heading; zeroing len drops the overshoot, and len carries across segments.
					double dx = x2 - x1;
					double dy = y2 - y1;

					double radians = Math.atan2(dy, dx);
					double degress = 180 * radians / MathUtils.PI;

					AnchorList.add(new float[] { (float) ((x1 + x2) / 2 + offx),
							(float) ((y1 + y2) / 2 + offy), (float) degress, 0 });
					len = 0;
				}
			}
		}
		// The last sampled point, with heading 0; with fewer than four control points x2 and y2
		// are still 0, so this anchor is just the offset.
		AnchorList.add(new float[] { (float) x2 + offx, (float) y2 + offy, 0, 0 });
	}

	public void renderDebug(Graphics g) {
		if (Static.DEBUG_RAIL) {
			g.setColor2D(0xffffff);
			int loopID = 0;
			float[] fs;
			float progress;
			boolean fastPhaseFlag = false;
			// Draws a circle every 36 anchors and redraws the first one past 10% of the rail in
			// red, once: index 108 of 1000 anchors (progress 0.108).
			for (int i = loopID; i < AnchorList.size(); i += Rail.getBallSize()) {
				fs = AnchorList.get(i);
				g.fillArc(fs[0] - Rail.getBallSize() / 2, fs[1] - Rail.getBallSize() / 2, Rail.getBallSize(), Rail.getBallSize(), 0, 360);
				progress = (float) (i + 0) / AnchorList.size();
				if (!fastPhaseFlag && progress > 1f * 0.1f) {
					fastPhaseFlag = true;
					g.setColor2D(0xff0000);
					g.fillArc(fs[0] - Rail.getBallSize() / 2, fs[1] - Rail.getBallSize() / 2, Rail.getBallSize(), Rail.getBallSize(), 0, 360);
					g.setColor2D(0xffffff); // restore color
				}
			}
		}
	}

	/**
	 * The anchor count, one past the last valid index; getPosition maps this value to the first
	 * anchor.
	 */
	public int getLastPos() {
		return AnchorList.size();
	}
}
