/*
 * Stand-in for the maker's engine layer (not in the repository, not to be had): the settings of a
 * particle effect, read from a .par file, from which particle systems are made.
 *
 * The .par format (big-endian, as java.io.DataOutputStream writes it):
 *   int     magic 0x43504152 ("CPAR")
 *   int     version, 1
 *   UTF     image file name, relative to Sys.particleRoot (a white shape, tinted per particle)
 *   int     most particles alive at once
 *   float   particles emitted per update (a fraction carries over to the next update)
 *   float   life, least and most, in seconds
 *   float   speed, least and most, in pixels per second
 *   float   direction, least and most, in degrees (0 along +x, 90 along +y, down the screen)
 *   float   emission radius around the system's position, in pixels
 *   float   size at birth and at death, in pixels
 *   float   alpha at birth and at death, 0..1
 *   float   gravity, in pixels per second per second along +y
 *   int     default colour 0xRRGGBB (a ColorInitializer overrides it)
 *   int     default life cycle of a finite system, in updates
 *   boolean additive blending
 */
package com.brivavan.editor.particleeditor.data;

import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.particle.CatParticleSystem;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ParticleSystemDef {
	/** The settings; until read() they are those of a small white puff. */
	public String imageName = "dot.png";
	public int maxParticles = 64;
	public float emission = 2;
	public float lifeMin = 0.3f, lifeMax = 0.6f;
	public float speedMin = 20, speedMax = 60;
	public float angleMin = 0, angleMax = 360;
	public float radius = 0;
	public float sizeStart = 12, sizeEnd = 4;
	public float alphaStart = 1, alphaEnd = 0;
	public float gravity = 0;
	public int color = 0xffffff;
	public int lifeCycle = 60;
	public boolean additive = true;

	private Image image;

	/** Reads the settings from a .par file's bytes; the image loads when first drawn. */
	public ParticleSystemDef read(byte[] data) throws IOException {
		return read(data, false);
	}

	/** Reads the settings from a .par file's bytes, loading the image now if asked. */
	public ParticleSystemDef read(byte[] data, boolean loadTextureNow) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		in.readInt();
		in.readInt();
		imageName = in.readUTF();
		maxParticles = in.readInt();
		emission = in.readFloat();
		lifeMin = in.readFloat();
		lifeMax = in.readFloat();
		speedMin = in.readFloat();
		speedMax = in.readFloat();
		angleMin = in.readFloat();
		angleMax = in.readFloat();
		radius = in.readFloat();
		sizeStart = in.readFloat();
		sizeEnd = in.readFloat();
		alphaStart = in.readFloat();
		alphaEnd = in.readFloat();
		gravity = in.readFloat();
		color = in.readInt();
		lifeCycle = in.readInt();
		additive = in.readBoolean();
		image = null;
		if (loadTextureNow)
			getImage();
		return this;
	}

	/**
	 * A new system: a finite one starts with this def's life cycle and counts it down, an endless
	 * one (life cycle -1) emits until told otherwise.
	 */
	public CatParticleSystem createParticleSystem(boolean finite) {
		return new CatParticleSystem(this, finite);
	}

	/** The particle image, loaded once. */
	public Image getImage() {
		if (image == null)
			image = Image.createImage(Sys.particleRoot + imageName);
		return image;
	}
}
