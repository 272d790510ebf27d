package com.my.game.zuma.level.json;

/**
 * The Class MathUtils.
 */
public class MathUtils {
	
	/**
	 * Returns the float value of a number, or the default value otherwise.
	 *
	 * @param obj the obj
	 * @param defvalue the defvalue
	 * @return the float value
	 */
	public static float asFloat(Object obj, float defvalue) {
		// null is not a Number, so it also yields defvalue.
		return obj instanceof Number ? ((Number) obj).floatValue() : defvalue;
	}
	
	/**
	 * Returns the float value of a number, or 0 otherwise.
	 *
	 * @param obj the obj
	 * @return the float value
	 */
	public static float asFloat(Object obj) {
		return asFloat(obj, 0.f);
	}
	
	/**
	 * Converts the specified angle in degrees to an angle in radians.
	 *
	 * @param degrees the angle measure in degrees
	 * @return the angle in radians
	 */
	public static float toRadians(float degrees) {
		// The factor is pi/180, so 90 gives about 1.5708.
		return degrees * com.badlogic.gdx.math.MathUtils.degreesToRadians;
	}
	
}
