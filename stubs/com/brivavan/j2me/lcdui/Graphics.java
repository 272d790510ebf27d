/*
 * Stand-in for the maker's engine layer (not in the repository, not to be had): a j2me-style
 * Graphics drawn through libGDX. The screen is y down with (0,0) at the top left. The pen colour
 * (setColor2D) paints rectangles, arcs, lines and text; setColor and setColor2DWithRender also
 * tint the images drawn after them.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.brivavan.engine.animation.normal.CollisionArea;

public class Graphics {
	public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32;

	/** Set before start-up to have bitmapFontExtra1 made. */
	public static boolean needFontExtra1;
	public static BitmapFont bitmapFontExtra1;

	/** The pen colour. */
	public float r = 1, g = 1, b = 1, a = 1;

	public final SpriteBatch batch;
	public Camera camera;
	private final TextureRegion pixel;
	private final TextureRegion disc;
	private Font font;
	private final GlyphLayout layout = new GlyphLayout();
	private final Color tint = new Color(1, 1, 1, 1);

	public Graphics(SpriteBatch batch) {
		this.batch = batch;
		Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		p.setColor(Color.WHITE);
		p.fill();
		pixel = new TextureRegion(new Texture(p));
		p.dispose();
		p = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
		p.setColor(Color.WHITE);
		p.fillCircle(32, 32, 31);
		disc = new TextureRegion(new Texture(p));
		p.dispose();
	}

	/** Brings the font's size to its BitmapFont, for measuring outside drawString. */
	public static void initFont(Font f) {
		f.apply();
	}

	public void begin() {
		batch.begin();
	}

	public void end() {
		batch.end();
	}

	public void enableBlending() {
		batch.enableBlending();
	}

	public void setBlendFunction(int src, int dst) {
		batch.setBlendFunction(src, dst);
	}

	/** On: additive (lightening) drawing; off: plain alpha blending. */
	public void setFilter(boolean on) {
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, on ? GL20.GL_ONE : GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void setColor(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		tint.set(r, g, b, a);
		batch.setColor(tint);
	}

	/** 0xRRGGBB (any alpha byte is ignored) as the pen colour, opaque. */
	public void setColor2D(int rgb) {
		r = ((rgb >> 16) & 0xff) / 255f;
		g = ((rgb >> 8) & 0xff) / 255f;
		b = (rgb & 0xff) / 255f;
		a = 1;
	}

	/** As setColor2D, and images drawn next are tinted with it too. */
	public void setColor2DWithRender(int rgb) {
		setColor2D(rgb);
		setColor(r, g, b, a);
	}

	public void setFont(Font f) {
		font = f;
	}

	public Font getFont() {
		return font;
	}

	private void pen(TextureRegion region, float x, float y, float w, float h, float rotation) {
		batch.setColor(r, g, b, a);
		batch.draw(region, x, y, w / 2, h / 2, w, h, 1, 1, rotation);
		batch.setColor(tint);
	}

	public void fillRect(float x, float y, float w, float h) {
		pen(pixel, x, y, w, h, 0);
	}

	/** Draws the ellipse in the box; partial arcs are drawn whole. */
	public void fillArc(float x, float y, float w, float h, int start, int arc) {
		pen(disc, x, y, w, h, 0);
	}

	public void drawLine(float x1, float y1, float x2, float y2) {
		float len = (float) Math.hypot(x2 - x1, y2 - y1);
		float deg = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
		pen(pixel, (x1 + x2) / 2 - len / 2, (y1 + y2) / 2 - 0.5f, len, 1, deg);
	}

	public void drawString(String s, float x, float y, int anchor) {
		if (font == null || s == null)
			return;
		BitmapFont bf = font.apply();
		layout.setText(bf, s);
		if ((anchor & HCENTER) != 0)
			x -= layout.width / 2;
		else if ((anchor & RIGHT) != 0)
			x -= layout.width;
		if ((anchor & VCENTER) != 0)
			y -= layout.height / 2;
		else if ((anchor & BOTTOM) != 0)
			y -= layout.height;
		bf.setColor(r, g, b, a);
		bf.draw(batch, s, x, y);
	}

	public void drawImage(Image img, float x, float y, int anchor) {
		float w = img.getWidth(), h = img.getHeight();
		if ((anchor & HCENTER) != 0)
			x -= w / 2;
		else if ((anchor & RIGHT) != 0)
			x -= w;
		if ((anchor & VCENTER) != 0)
			y -= h / 2;
		else if ((anchor & BOTTOM) != 0)
			y -= h;
		batch.draw(img.region, x, y, w, h);
	}

	/**
	 * Draws the image stretched to w x h, centred on (cx, cy) and turned by degree (counter-clockwise
	 * on the screen for a positive value), tinted by the current colour.
	 */
	public void drawImage(Image img, float cx, float cy, float w, float h, float degree) {
		batch.draw(img.region, cx - w / 2, cy - h / 2, w / 2, h / 2, w, h, 1, 1, -degree);
	}

	public void setClipF(CollisionArea area) {
		batch.flush();
		Rectangle scissors = new Rectangle();
		ScissorStack.calculateScissors(camera, batch.getTransformMatrix(),
				new Rectangle(area.x, area.y, area.width, area.height), scissors);
		if (!ScissorStack.pushScissors(scissors))
			ScissorStack.pushScissors(new Rectangle());
	}

	public void resetClip() {
		batch.flush();
		ScissorStack.popScissors();
	}
}
