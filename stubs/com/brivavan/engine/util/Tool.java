/*
 * Stand-in for the maker's engine layer: random numbers, distances, text wrapping and file input.
 */
package com.brivavan.engine.util;

import com.badlogic.gdx.Gdx;
import com.brivavan.j2me.lcdui.Font;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Random;

public class Tool {
	private static final Random random = new Random();

	/** 0 to n - 1. */
	public static int getRandom(int n) {
		return random.nextInt(n);
	}

	/** 0 (inclusive) to 1 (exclusive). */
	public static float getRandomFloat() {
		return random.nextFloat();
	}

	/** min to max, both inclusive. */
	public static int getRandomIn(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	public static float getDistanceF(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	public static int getDistance(float x1, float y1, float x2, float y2) {
		return (int) getDistanceF(x1, y1, x2, y2);
	}

	public static DataInputStream getDataInputStream(String path) {
		return new DataInputStream(Gdx.files.internal(path).read());
	}

	/** Breaks the text into lines no wider than width, between any two characters. */
	public static String[] cutString(Font font, String str, float width) {
		ArrayList<String> lines = new ArrayList<String>();
		int start = 0;
		for (int i = 1; i <= str.length(); i++) {
			if (i - start > 1 && font.stringWidth(str.substring(start, i)) > width) {
				lines.add(str.substring(start, i - 1));
				start = i - 1;
			}
		}
		lines.add(str.substring(start));
		return lines.toArray(new String[lines.size()]);
	}

	/** Breaks the text into lines no wider than width, between words split by delim. */
	public static String[] cutToken(Font font, String str, float width, String delim) {
		ArrayList<String> lines = new ArrayList<String>();
		String line = "";
		for (String word : str.split(delim)) {
			String next = line.length() == 0 ? word : line + delim + word;
			if (line.length() > 0 && font.stringWidth(next) > width) {
				lines.add(line);
				line = word;
			} else {
				line = next;
			}
		}
		lines.add(line);
		return lines.toArray(new String[lines.size()]);
	}
}
