/*
 * Stand-in for the maker's engine layer (not in the repository, not to be had): a DataBase whose
 * file is among libGDX's external files, which on the desktop is the user's home
 * (e.g. ~/brivavan/zuma1/zuma_zodiac).
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class DataBasePhone extends DataBase {
	public DataBasePhone(String dir, String name) {
		super(dir, name);
	}

	@Override
	protected FileHandle file() {
		return Gdx.files.external(dir + name);
	}
}
