/*
 * Stand-in for the maker's engine layer (not in the repository, not to be had): gives each new
 * particle of a system one colour.
 */
package com.brivavan.particle.initializer;

import com.brivavan.particle.CatParticleSystem;

public class ColorInitializer {
	private float r, g, b;

	public ColorInitializer(int rgb) {
		setColor(rgb);
	}

	/** The colour 0xRRGGBB for particles born from now on. */
	public void setColor(int rgb) {
		r = ((rgb >> 16) & 0xff) / 255f;
		g = ((rgb >> 8) & 0xff) / 255f;
		b = (rgb & 0xff) / 255f;
	}

	/** Colours a particle being born. */
	public void initialize(CatParticleSystem.Particle p) {
		p.r = r;
		p.g = g;
		p.b = b;
	}
}
