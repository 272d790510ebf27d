/*
 * Stand-in for the maker's engine layer (not in the repository, not to be had): reads a whole
 * file from the game's internal files through libGDX.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;

public class CatFileReader {
	private final String path;

	private CatFileReader(String path) {
		this.path = path;
	}

	/** A reader for that internal file; nothing is read yet. */
	public static CatFileReader read(String path) {
		return new CatFileReader(path);
	}

	/** The whole file's bytes. */
	public byte[] read() throws IOException {
		try {
			return Gdx.files.internal(path).readBytes();
		} catch (GdxRuntimeException e) {
			throw new IOException("cannot read " + path, e);
		}
	}
}
