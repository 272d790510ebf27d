/*
 * Stand-in for the maker's engine layer: an image is a libGDX texture region, turned upside down
 * for the y-down screen. Images made from one file share one texture.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

public class Image {
	private static final HashMap<String, Texture> textures = new HashMap<String, Texture>();

	public final TextureRegion region;

	public Image(TextureRegion region) {
		this.region = region;
	}

	public static Image createImage(String path) {
		Texture t = textures.get(path);
		if (t == null) {
			t = new Texture(Gdx.files.internal(path));
			t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			textures.put(path, t);
		}
		TextureRegion r = new TextureRegion(t);
		r.flip(false, true);
		return new Image(r);
	}

	public int getWidth() {
		return region.getRegionWidth();
	}

	public int getHeight() {
		return region.getRegionHeight();
	}
}
