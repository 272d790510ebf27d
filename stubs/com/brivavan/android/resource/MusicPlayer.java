/*
 * Stand-in for the maker's engine layer (not in the repository, not to be had): background music
 * tracks streamed through libGDX's Gdx.audio, one playing at a time. Silent where there is no
 * audio device or a file does not load.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.brivavan.engine.Global;

import java.util.HashMap;

public class MusicPlayer {
	private static String[] paths = new String[0];
	private static final HashMap<String, Integer> byName = new HashMap<String, Integer>();
	private static String suffix = "";
	private static boolean[] loop = new boolean[0];
	private static float[] volume = new float[0];
	private static Music[] tracks = new Music[0];
	private static boolean[] failed = new boolean[0];

	/** Names the tracks by full path without suffix, each with its loop flag. */
	public static void init(String[] fullPathsWithoutSuffix, boolean[] looping) {
		int n = fullPathsWithoutSuffix.length;
		paths = fullPathsWithoutSuffix.clone();
		byName.clear();
		for (int i = 0; i < n; i++) {
			String p = paths[i];
			byName.put(p.substring(p.lastIndexOf('/') + 1), i);
		}
		loop = new boolean[n];
		for (int i = 0; i < n && i < looping.length; i++)
			loop[i] = looping[i];
		volume = new float[n];
		java.util.Arrays.fill(volume, 1f);
		tracks = new Music[n];
		failed = new boolean[n];
	}

	/** File suffix added to every path, e.g. ".ogg". */
	public static void setSuffix(String s) {
		suffix = s;
	}

	/** Volume 0..1 of track i. */
	public static void setVolume(int i, float v) {
		volume[i] = v;
		if (tracks[i] != null)
			tracks[i].setVolume(v);
	}

	/** Stops every other track and plays this one from its start; nothing while sound is off. */
	public static void forcePlay(String shortName) {
		if (!Global.enableSound)
			return;
		Integer idx = byName.get(shortName);
		if (idx == null)
			return;
		int i = idx;
		for (int k = 0; k < tracks.length; k++) {
			if (k != i && tracks[k] != null)
				tracks[k].stop();
		}
		Music m = load(i);
		if (m == null)
			return;
		m.stop();
		m.setLooping(loop[i]);
		m.setVolume(volume[i]);
		m.play();
	}

	/** Stops that track. */
	public static void stop(String shortName) {
		Integer idx = byName.get(shortName);
		if (idx != null && tracks[idx] != null)
			tracks[idx].stop();
	}

	/** Sets whether that track starts again when it ends. */
	public static void setLooping(String shortName, boolean looping) {
		Integer idx = byName.get(shortName);
		if (idx == null)
			return;
		loop[idx] = looping;
		if (tracks[idx] != null)
			tracks[idx].setLooping(looping);
	}

	/** The track, loaded on first use; null without audio or when the file does not load. */
	private static Music load(int i) {
		if (tracks[i] == null && !failed[i]) {
			if (Gdx.audio == null)
				return null;
			try {
				tracks[i] = Gdx.audio.newMusic(Gdx.files.internal(paths[i] + suffix));
			} catch (RuntimeException e) {
				failed[i] = true;
				Gdx.app.error("MusicPlayer", "cannot load " + paths[i] + suffix + ": " + e.getMessage());
			}
		}
		return tracks[i];
	}
}
