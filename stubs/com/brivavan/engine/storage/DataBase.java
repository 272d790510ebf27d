/*
 * Stand-in for the maker's engine layer (not in the repository, not to be had): one record kept
 * in one file. putInt and putBool collect values in DataOutputStream layout; storeRec writes them
 * as the whole record. This one keeps its file among libGDX's local files.
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DataBase {
	protected final String dir, name;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	public DataBase(String dir, String name) {
		this.dir = dir;
		this.name = name;
	}

	/** The record's file. */
	protected FileHandle file() {
		return Gdx.files.local(dir + name);
	}

	public void putInt(int v) {
		try {
			out.writeInt(v);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void putBool(boolean v) {
		try {
			out.writeBoolean(v);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Writes everything put so far as the whole record, replacing the old one. */
	public void storeRec() {
		file().writeBytes(bytes.toByteArray(), false);
	}

	/** Whether a record has been stored. */
	public boolean exists() {
		return file().exists();
	}

	/** The whole stored record. */
	public byte[] getRec() {
		return file().readBytes();
	}
}
