/*
 * Stand-in for the maker's engine layer (not in the repository, not to be had): a particle
 * system. While its life cycle is not 0 it emits particles at its position on every update; a
 * finite system counts its life cycle down by one an update, an endless one keeps -1. Particles
 * move, fall, grow or shrink and fade over their life. When a finite system has stopped and its
 * last particle is gone, its die handler is told once.
 */
package com.brivavan.particle;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.particle.initializer.ColorInitializer;

import java.util.ArrayList;

public class CatParticleSystem {
	/** Told when a finite system has stopped and no particle is left. */
	public interface ParticleSystemDieHandler {
		void handle();
	}

	/** One particle. */
	public static class Particle {
		public float x, y, vx, vy, age, life, r, g, b;
		boolean alive;
	}

	private final ParticleSystemDef def;
	private final boolean finite;
	private final Particle[] particles;
	private final ArrayList<ColorInitializer> initializers = new ArrayList<ColorInitializer>();
	private int alive;
	private int lifeCycle;
	private float x, y;
	private float defaultSeconds = 1 / 60f;
	private float emitCarry;
	private ParticleSystemDieHandler dieHandler;
	private boolean dieTold;

	public CatParticleSystem(ParticleSystemDef def, boolean finite) {
		this.def = def;
		this.finite = finite;
		lifeCycle = finite ? def.lifeCycle : -1;
		particles = new Particle[Math.max(0, def.maxParticles)];
		for (int i = 0; i < particles.length; i++)
			particles[i] = new Particle();
	}

	/** Updates left to emit (-1: endless); 0 stops emitting. */
	public void setLifeCycle(int updates) {
		lifeCycle = updates;
		if (updates != 0)
			dieTold = false;
	}

	public int getLifeCycle() {
		return lifeCycle;
	}

	/** Where new particles are born. */
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** Seconds one onUpdate() stands for. */
	public void setDefaultSecondsElapsed(float seconds) {
		defaultSeconds = seconds;
	}

	public void addParticleInitializer(ColorInitializer init) {
		initializers.add(init);
	}

	public void setOnParticlesDie(ParticleSystemDieHandler handler) {
		dieHandler = handler;
	}

	public void onUpdate() {
		onUpdate(defaultSeconds);
	}

	/** Moves and ages the particles by that many seconds, then emits if still running. */
	public void onUpdate(float seconds) {
		for (Particle p : particles) {
			if (!p.alive)
				continue;
			p.age += seconds;
			if (p.age >= p.life) {
				p.alive = false;
				alive--;
				continue;
			}
			p.vy += def.gravity * seconds;
			p.x += p.vx * seconds;
			p.y += p.vy * seconds;
		}
		if (lifeCycle != 0) {
			emitCarry += def.emission;
			int n = (int) emitCarry;
			emitCarry -= n;
			for (int i = 0; i < particles.length && n > 0; i++) {
				if (!particles[i].alive) {
					emit(particles[i]);
					n--;
				}
			}
			if (finite && lifeCycle > 0)
				lifeCycle--;
		}
		if (finite && lifeCycle == 0 && alive == 0 && !dieTold) {
			dieTold = true;
			if (dieHandler != null)
				dieHandler.handle();
		}
	}

	private void emit(Particle p) {
		float angle = MathUtils.random(def.angleMin, def.angleMax) * MathUtils.degreesToRadians;
		float speed = MathUtils.random(def.speedMin, def.speedMax);
		float around = MathUtils.random(0, MathUtils.PI2), dist = def.radius * (float) Math.sqrt(MathUtils.random());
		p.x = x + MathUtils.cos(around) * dist;
		p.y = y + MathUtils.sin(around) * dist;
		p.vx = MathUtils.cos(angle) * speed;
		p.vy = MathUtils.sin(angle) * speed;
		p.age = 0;
		p.life = MathUtils.random(def.lifeMin, def.lifeMax);
		p.r = ((def.color >> 16) & 0xff) / 255f;
		p.g = ((def.color >> 8) & 0xff) / 255f;
		p.b = (def.color & 0xff) / 255f;
		for (ColorInitializer init : initializers)
			init.initialize(p);
		p.alive = true;
		alive++;
	}

	public void paint(Graphics g) {
		paint(g, 0, 0);
	}

	/** Draws every live particle, tinted and faded, moved by (offx, offy). */
	public void paint(Graphics g, float offx, float offy) {
		if (alive == 0)
			return;
		Image img = def.getImage();
		if (def.additive)
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		for (Particle p : particles) {
			if (!p.alive)
				continue;
			float t = p.age / p.life;
			float size = def.sizeStart + (def.sizeEnd - def.sizeStart) * t;
			float a = def.alphaStart + (def.alphaEnd - def.alphaStart) * t;
			g.setColor(p.r, p.g, p.b, MathUtils.clamp(a, 0, 1));
			g.drawImage(img, p.x + offx, p.y + offy, size, size, 0);
		}
		g.setColor(1, 1, 1, 1);
		g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}
}
