/*
 * Turns a basis matrix and four control values into polynomial coefficients once, so each
 * evaluation is one short Horner sum.
 */
package com.my.game.zuma.level.curve;

/**
 * One axis of a cubic curve segment, given by a basis matrix and four control values.
 */
public class Cubic {

	/**
	 * Bezier basis: rows are the coefficients of t^3, t^2, t and 1 applied to the four control
	 * values, so eval(0) is the first value and eval(1) the last.
	 */
	public static final double[][] BEZIER = {
			{ -1, 3, -3, 1 },
			{ 3, -6, 3, 0 },
			{ -3, 3, 0, 0 },
			{ 1, 0, 0, 0 } };

	/** Polynomial coefficients of t^3, t^2, t and 1. */
	private final double a, b, c, d;

	/**
	 * G holds the four control values of one axis; it is read here and not kept.
	 */
	public Cubic(double[][] basis, double[] G) {
		// k = basis · G. With BEZIER and G = (0, 1, 2, 3) this gives k = (0, 0, 3, 0), so eval(t)
		// = 3t, the straight line from 0 to 3.
		double[] k = new double[4];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				k[i] += basis[i][j] * G[j];
			}
		}
		a = k[0];
		b = k[1];
		c = k[2];
		d = k[3];
	}

	/**
	 * The value at t, meant for t in [0, 1]; outside it the polynomial is extended.
	 */
	public double eval(double t) {
		// Horner form: three multiplications and three additions.
		return ((a * t + b) * t + c) * t + d;
	}
}
