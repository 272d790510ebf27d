/*
 * Stand-in for the maker's engine layer: the frames and actions of one sprite file, read once
 * and shared by every player of that file.
 *
 * File (DataInputStream): int version; int imageCount, imageCount x UTF png name (beside the
 * file); int frameCount, per frame: int pieceCount, per piece int image, float x, y, w, h (layout
 * coordinates), int areaCount, per area float x, y, w, h; int actionCount, per action int n,
 * n x int frame.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

public class ActionGroup {
	private static final HashMap<String, ActionGroup> loaded = new HashMap<String, ActionGroup>();

	/** The file's path, always ending in .bin. */
	public final String path;
	public Frame[] frames;
	public Action[] actions;

	private ActionGroup(String path) {
		this.path = path;
	}

	public static ActionGroup get(String path) {
		ActionGroup ag = loaded.get(path);
		if (ag == null) {
			ag = new ActionGroup(path);
			try {
				ag.read(Gdx.files.internal(path));
			} catch (IOException e) {
				throw new RuntimeException("cannot read sprite " + path, e);
			}
			loaded.put(path, ag);
		}
		return ag;
	}

	private void read(FileHandle file) throws IOException {
		DataInputStream in = new DataInputStream(file.read());
		try {
			in.readInt();
			Image[] images = new Image[in.readInt()];
			String dir = file.parent().path() + "/";
			for (int i = 0; i < images.length; i++)
				images[i] = Image.createImage(dir + in.readUTF());
			frames = new Frame[in.readInt()];
			for (int i = 0; i < frames.length; i++) {
				Frame f = new Frame();
				int n = in.readInt();
				f.images = new Image[n];
				f.pieces = new float[n][];
				for (int j = 0; j < n; j++) {
					f.images[j] = images[in.readInt()];
					f.pieces[j] = new float[] { in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat() };
				}
				f.areas = new CollisionArea[in.readInt()];
				for (int j = 0; j < f.areas.length; j++)
					f.areas[j] = new CollisionArea(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
				f.bound();
				frames[i] = f;
			}
			actions = new Action[in.readInt()];
			for (int i = 0; i < actions.length; i++) {
				Action a = new Action();
				a.frames = new Frame[in.readInt()];
				for (int j = 0; j < a.frames.length; j++)
					a.frames[j] = frames[in.readInt()];
				actions[i] = a;
			}
		} finally {
			in.close();
		}
	}
}
