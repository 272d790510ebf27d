/*
 * Stand-in for the maker's engine layer: a font is libGDX's default bitmap font, scaled to the
 * size asked for with setTrueTypeSize.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class Font {
	/** Pixel height the default font is drawn at when unscaled. */
	private static final float BASE_SIZE = 15f;

	public final BitmapFont bitmapFont;
	public float size = BASE_SIZE;
	/**
	 * Offsets and letter spacing that tuned the original true-type fonts' metrics. The default
	 * font is drawn from the top left of its letters and needs neither, so they are kept unused.
	 */
	public float offsetX, offsetY, splitWidth;

	public Font(BitmapFont bitmapFont) {
		this.bitmapFont = bitmapFont;
		bitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		bitmapFont.setUseIntegerPositions(false);
	}

	public Font setTrueTypeSize(int size) {
		this.size = size;
		return this;
	}

	public void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public void setSplitWidth(float w) {
		splitWidth = w;
	}

	BitmapFont apply() {
		bitmapFont.getData().setScale(size / BASE_SIZE);
		return bitmapFont;
	}

	public float getHeight() {
		return apply().getLineHeight();
	}

	public float stringWidth(String s) {
		return new com.badlogic.gdx.graphics.g2d.GlyphLayout(apply(), s).width;
	}
}
