/*
 * Per-level tables for all 108 levels, filled once when the class loads and read by level index.
 * The scene and the pickers look values up by scene * 18 + level, after mapping through
 * levelOrder. Every table but levelOrder and challangeScore is a literal of 6 rows of 18 entries.
 * The arrays are public and can be changed, and the tests overwrite entries of initBall, totalBall
 * and ballsColor for a run and then put them back.
 */
package com.my.game.zuma;

/**
 * Per-level tables, indexed by level = scene * 18 + level in scene (0 to 107). The values rise with
 * the play order; the rails themselves are in the level files (see LevelJson).
 */
public class LevelData {

	/**
	 * Play order: position in the level picker to level index. ZumaCover and Blaster open levels
	 * along it three at a time.
	 */
	public static final int[] levelOrder = new int[Static.LEVEL_SUM];

	static {
		// The identity mapping, so picker position i opens level i. For example, position 20 is
		// level 20, which is scene 1, level 2.
		for (int i = 0; i < Static.LEVEL_SUM; i++)
			levelOrder[i] = i;
	}

	/**
	 * Balls on each rail at the start, and balls per rail in all (story mode). Levels with two
	 * rails run a chain on each, so they get about half the balls of their neighbours.
	 */
	public static final int[] initBall = {
		15, 15, 15, 16, 16, 16, 16, 16, 16, 17, 17, 17, 17, 17, 18, 18, 18, 18,
		18, 19, 19, 19, 19, 19, 19, 20, 20, 20, 20, 20, 21, 21, 21, 21, 21, 22,
		22, 22, 22, 22, 22, 23, 23, 23, 12, 23, 24, 24, 24, 24, 24, 25, 12, 25,
		25, 25, 25, 26, 26, 26, 13, 26, 27, 27, 27, 27, 27, 14, 28, 28, 28, 28,
		28, 29, 29, 29, 14, 29, 30, 30, 30, 30, 15, 31, 31, 31, 31, 16, 31, 32,
		32, 32, 32, 16, 33, 33, 33, 33, 16, 34, 34, 34, 17, 34, 34, 35, 18, 35 };

	/**
	 * The two-rail levels stand out here as they do in initBall. Index 44 has 2 rails and gets 55
	 * balls, while its neighbours get 95.
	 */
	public static final int[] totalBall = {
		50, 50, 50, 55, 55, 55, 55, 55, 60, 60, 60, 60, 60, 65, 65, 65, 65, 65,
		70, 70, 70, 70, 75, 75, 75, 75, 75, 80, 80, 80, 80, 80, 85, 85, 85, 85,
		85, 90, 90, 90, 90, 90, 95, 95, 55, 95, 95, 100, 100, 100, 100, 100, 65, 105,
		105, 105, 110, 110, 110, 110, 65, 115, 115, 115, 115, 115, 120, 70, 120, 120, 120, 125,
		125, 125, 125, 125, 80, 130, 130, 130, 130, 135, 80, 135, 135, 135, 140, 85, 140, 140,
		145, 145, 145, 85, 145, 150, 150, 150, 90, 150, 155, 155, 95, 155, 155, 160, 95, 160 };

	/** Colours in play, at most Static.MAX_COLOR_SUM. */
	public static final int[] ballsColor = {
		4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
		4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5,
		5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
		6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6,
		6, 6, 6, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7,
		7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7 };

	/** Rails per level; equal to "railnum" in the level file. */
	public static final int[] railSum = {
		1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
		1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
		1, 1, 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 2, 1,
		1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 1,
		1, 1, 1, 1, 2, 1, 1, 1, 1, 1, 2, 1, 1, 1, 1, 2, 1, 1,
		1, 1, 1, 2, 1, 1, 1, 1, 2, 1, 1, 1, 2, 1, 1, 1, 2, 1 };

	/**
	 * Challenge-mode score thresholds: row 0 for three stars, row 1 for two, row 2 for one (a ball
	 * scores 100). ZumaCover stores them per level in rising order: slot i*3 one star, i*3+2 three.
	 */
	public static final int[][] challangeScore = new int[3][Static.LEVEL_SUM];

	static {
		// Thresholds rise by 100 every second level, because of the integer division.
		for (int i = 0; i < Static.LEVEL_SUM; i++) {
			// Worked values: i = 0 gives one = 3000, so the rows hold 9000, 6000 and 3000. i = 5
			// gives 3000 + 100 * 2 = 3200. The last level, i = 107, gives 3000 + 100 * 53 = 8300,
			// so its three-star threshold is 24900.
			int one = 3000 + 100 * (i / 2);
			challangeScore[0][i] = one * 3;
			challangeScore[1][i] = one * 2;
			challangeScore[2][i] = one;
		}
	}
}
