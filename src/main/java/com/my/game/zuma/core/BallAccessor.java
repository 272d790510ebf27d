/*
 * Adapts Ball to the Universal Tween Engine so tweens can animate it. getValues copies x, y and,
 * for POSITION_XYR, the ball's degree into the engine's array. setValues writes interpolated
 * values back, and for POSITION_XYR it also notifies the ball's engine.
 */
package com.my.game.zuma.core;

import aurelienribon.tweenengine.TweenAccessor;

public class BallAccessor implements TweenAccessor<Ball>
{
	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int POSITION_XY = 3;
	public static final int POSITION_XYR = 4;

	/**
	 * Returns how many slots were filled (1, 2 or 3), which tells the tween engine how many values
	 * to interpolate. An unknown type trips the assert and yields -1.
	 */
	public int getValues(Ball target, int tweenType, float[] returnValues) {
		int valueCount = 1;

		switch (tweenType) {
		case POSITION_X: returnValues[0] = target.x; break;
		case POSITION_Y: returnValues[0] = target.y; break;
		case POSITION_XY:
			returnValues[0] = target.x;
			returnValues[1] = target.y;
			valueCount = 2;
			break;
		case POSITION_XYR:
			returnValues[0] = target.x;
			returnValues[1] = target.y;
			returnValues[2] = target.getDegree();
			valueCount = 3;
			break;

		default: assert false;
			valueCount = -1;
			break;
		}

		return valueCount;
	}

	public void setValues(Ball target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_X: target.setX(newValues[0]); break;
		case POSITION_Y: target.setY(newValues[0]); break;
		case POSITION_XY:
			target.setXYNotDegress(newValues);
			break;
		case POSITION_XYR:
		{
			target.setXYNotDegress(newValues);
			target.getEngine().nextBallUpdatePos(target);
		}
			break;
		default: assert false; break;
		}
	}
}
