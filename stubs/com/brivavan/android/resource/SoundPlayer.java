/*
 * Stand-in for the maker's engine layer (not in the repository, not to be had): short sound
 * effects played through libGDX's Gdx.audio, with the maker's rules kept for real: a per-sound
 * spacing (minDivide), a per-sound cap on copies still sounding (multiSum, judged by the sound's
 * given length) and a cap on all sounds sounding at once (maxSndSum). Silent where there is no
 * audio device or a file does not load.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.brivavan.engine.Global;

import java.util.ArrayList;
import java.util.HashMap;

public class SoundPlayer {
	/** Spacing used for every sound until the caller changes minDivide, in ms. */
	private static final long DEFAULT_DIVIDE = 100;
	/** Length assumed for a sound the length table does not reach, in ms. */
	private static final long DEFAULT_LENGTH = 1000;

	/** Least time between two starts of one sound, in ms, by index; sized by init. */
	public static long[] minDivide = new long[0];

	private static String[] paths = new String[0];
	private static final HashMap<String, Integer> byName = new HashMap<String, Integer>();
	private static String suffix = "";
	private static long[] sndLength = new long[0];
	private static int[] multiSum = new int[0];
	private static int maxSndSum = Integer.MAX_VALUE;
	private static long[] lastStart = new long[0];
	private static Sound[] sounds = new Sound[0];
	private static boolean[] failed = new boolean[0];
	/** Sounds started and not yet over: {index, start time}. */
	private static final ArrayList<long[]> sounding = new ArrayList<long[]>();

	/** Names the sounds by full path without suffix; play() finds them by base name. */
	public static void init(String[] fullPathsWithoutSuffix) {
		int n = fullPathsWithoutSuffix.length;
		paths = fullPathsWithoutSuffix.clone();
		byName.clear();
		for (int i = 0; i < n; i++) {
			String p = paths[i];
			byName.put(p.substring(p.lastIndexOf('/') + 1), i);
		}
		minDivide = new long[n];
		java.util.Arrays.fill(minDivide, DEFAULT_DIVIDE);
		multiSum = new int[n];
		java.util.Arrays.fill(multiSum, 1);
		lastStart = new long[n];
		java.util.Arrays.fill(lastStart, Long.MIN_VALUE / 2);
		sounds = new Sound[n];
		failed = new boolean[n];
		sounding.clear();
	}

	/** File suffix added to every path, e.g. ".ogg". */
	public static void setSuffix(String s) {
		suffix = s;
	}

	/** Each sound's length in ms, by index; the table may be longer than the names. */
	public static void setSndLength(long[] ms) {
		sndLength = ms;
	}

	/** Most sounds sounding at once. */
	public static void setMaxSndSum(int n) {
		maxSndSum = n;
	}

	/** Most copies of sound index sounding at once. */
	public static void setMultiSum(int index, int n) {
		multiSum[index] = n;
	}

	/**
	 * Plays the sound of that base name (no folder, no suffix) if sound is on and the rules allow.
	 * Returns whether it was started.
	 */
	public static boolean play(String shortName) {
		if (!Global.enableSound)
			return false;
		Integer idx = byName.get(shortName);
		if (idx == null)
			return false;
		int i = idx;
		long now = System.currentTimeMillis();
		if (now - lastStart[i] < minDivide[i])
			return false;
		int mine = 0;
		for (int k = sounding.size() - 1; k >= 0; k--) {
			long[] s = sounding.get(k);
			if (now - s[1] >= length((int) s[0]))
				sounding.remove(k);
			else if (s[0] == i)
				mine++;
		}
		if (mine >= multiSum[i] || sounding.size() >= maxSndSum)
			return false;
		Sound sound = load(i);
		if (sound == null)
			return false;
		sound.play();
		lastStart[i] = now;
		sounding.add(new long[] { i, now });
		return true;
	}

	private static long length(int i) {
		return i < sndLength.length ? sndLength[i] : DEFAULT_LENGTH;
	}

	/** The sound, loaded on first use; null without audio or when the file does not load. */
	private static Sound load(int i) {
		if (sounds[i] == null && !failed[i]) {
			if (Gdx.audio == null)
				return null;
			try {
				sounds[i] = Gdx.audio.newSound(Gdx.files.internal(paths[i] + suffix));
			} catch (RuntimeException e) {
				failed[i] = true;
				Gdx.app.error("SoundPlayer", "cannot load " + paths[i] + suffix + ": " + e.getMessage());
			}
		}
		return sounds[i];
	}
}
