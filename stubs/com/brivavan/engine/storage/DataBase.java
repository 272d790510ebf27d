/*
 * Stand-in for the maker's engine layer (not in the repository, not to be had): one record kept
 * in one file. putInt and putBool collect values in DataOutputStream layout; storeRec writes them
 * as the whole record, through a temporary file moved into place, so a half-written record is
 * never left. This one keeps its file among libGDX's local files.
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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

	/**
	 * Writes everything put so far as the whole record, replacing the old one. A failure is
	 * reported on the log and leaves the old record as it was.
	 */
	public void storeRec() {
		byte[] data = bytes.toByteArray();
		FileHandle f = file();
		FileHandle tmp = f.sibling(f.name() + ".tmp");
		try {
			tmp.writeBytes(data, false);
			File from = tmp.file(), to = f.file();
			try {
				Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			} catch (AtomicMoveNotSupportedException e) {
				Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException | GdxRuntimeException e) {
			if (Gdx.app != null)
				Gdx.app.error("DataBase", "cannot store " + f.path(), e);
		}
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
