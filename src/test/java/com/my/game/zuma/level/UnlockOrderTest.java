/*
 * Checks that levelOrder is a permutation of all levels, then traces the unlock walk over a star
 * array where -1 is locked, 0 is open and not won, and any higher value is won.
 */
package com.my.game.zuma.level;

import static org.junit.Assert.assertArrayEquals;

import com.my.game.zuma.LevelData;
import com.my.game.zuma.Static;

import java.util.Arrays;
import java.util.stream.IntStream;

import org.junit.Test;

/**
 * The levels LevelData.levelOrder opens, walked as ZumaCover's constructor and Blaster's win do.
 */
public class UnlockOrderTest {

	/** The loop ZumaCover and Blaster share: open (-1 to 0) until three entries are at 0. */
	private static void openThree(int[] stars) {
		int open = 0;
		// Won levels (stars above 0) count for nothing and are passed over; the walk stops once
		// three open levels are counted.
		for (int i = 0; i < stars.length && open < 3; i++) {
			if (stars[LevelData.levelOrder[i]] == 0) {
				open++;
			} else if (stars[LevelData.levelOrder[i]] == -1) {
				stars[LevelData.levelOrder[i]] = 0;
				open++;
			}
		}
	}

	/** Positions in the play order whose level is open and not yet won. */
	private static int[] open(int[] stars) {
		return IntStream.range(0, Static.LEVEL_SUM).filter(i -> stars[LevelData.levelOrder[i]] == 0).toArray();
	}

	@Test
	public void freshStartOpensThreeAndAWinOpensTheNext() {
		int[] sorted = LevelData.levelOrder.clone();
		Arrays.sort(sorted);
		assertArrayEquals(IntStream.range(0, Static.LEVEL_SUM).toArray(), sorted);

		int[] stars = new int[Static.LEVEL_SUM];
		Arrays.fill(stars, -1);
		openThree(stars);
		// Positions 90 and 99 are opened by hand, outside the walk, and they stay open alongside
		// it.
		stars[LevelData.levelOrder[90]] = 0;
		stars[LevelData.levelOrder[99]] = 0;
		assertArrayEquals(new int[] { 0, 1, 2, 90, 99 }, open(stars));

		stars[LevelData.levelOrder[0]] = 1;
		openThree(stars);
		// Position 0 is now won and positions 1 and 2 already count, so the walk opens position 3
		// and stops.
		assertArrayEquals(new int[] { 1, 2, 3, 90, 99 }, open(stars));
	}
}
