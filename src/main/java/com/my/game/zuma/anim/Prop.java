/*
 * A pooled pickup item that drops from a point with an attached particle trail. In rotate-blaster
 * mode it homes on an attract point, and action 8 homes on the blaster. Otherwise it falls under
 * gravity and bounces off the side edges. Leaving the play area or reaching the blaster marks it
 * dead and sets the particle lifecycle to 0. The particle die handler then fires the callback,
 * removes the particles from the scene and frees the slot. A slot is therefore only reused after
 * its particles finish, and only by a request for the same animation path.
 */
package com.my.game.zuma.anim;

import com.brivavan.android.resource.CatFileReader;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.particle.initializer.ColorInitializer;
import com.my.game.zuma.Static;
import com.my.game.zuma.ZumaScene;
import com.my.game.zuma.core.Blaster;

import java.io.IOException;

public class Prop extends BaseBullet {
	public static final int			PROP_REORDER	= 0, PROP_NEW3BALL = 1, PROP_LIGHTNING = 2, PROP_CLEAR = 3,
									PROP_PAUSE		= 4, PROP_BACK = 5, PROP_SPEEDUP = 6, PROP_FREEZE = 7;
	private static Prop[]			nodes			= new Prop[32];
	public float					x, y;
	public float					vx, vy, a;
	private float					speed;
	public Playerr					ani;
	/**
	 * Indexed by aniNo - 1, so aniNo must be 1 to 8. It gives both the particle colour and the
	 * glow tint.
	 */
	public final int[]				colorScoreRGBSingle	= new int[] {
			0x00FF00,
			0x00FF00,
			0x00FF00,
			0x00FF00,
			0x00FF00,
			0x00FF00,
			0x00FF00,
			0x00FF00
															};
	public int						firmCoin;
	public final int[]				colorScoreRGBMulti	= new int[] { 0xFF0000,
			0x00FF00,
			0x00FF00,
			0x00FF00,
			0x00FF00,
			0xFF0000,
			0xFF0000,
			0xFF0000
			                                            };
	private int						aniNo;
	public CatParticleSystem		particle;
	public static ParticleSystemDef	def;
	private ColorInitializer		color;
	private float					attractX, attractY;

	public Prop(String path, int aniNo, boolean rotate, float x, float y, float attractX, float attractY) {
		if (rotate) {
			ani = new Playerr(path, true, true);
		}else {
			ani = new Playerr(path);
		}
		// The particle definition is shared by every Prop and read once. On an IOException the
		// trace is printed and the unread definition is still used.
		if (Prop.def == null) {
			Prop.def = new ParticleSystemDef();
			try {
				Prop.def.read(CatFileReader.read(Sys.particleRoot + "Spark2.par").read());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		particle = Prop.def.createParticleSystem(true);
		particle.setDefaultSecondsElapsed(0.05f);
		color = new ColorInitializer(colorScoreRGBSingle[aniNo - 1]);
		particle.addParticleInitializer(color);
		set(aniNo, x, y, attractX, attractY);
	}

	public Prop set(int aniNo, float x, float y, float attractX, float attractY) {
		this.x = x;
		this.y = y;
		this.aniNo = aniNo;
		this.attractX = attractX;
		this.attractY = attractY;
		dead = false;
		inUse = true;
		ani.setRotate(0f);
		ani.setScale(0.8f);
		ani.setAction(aniNo, -1);
		// For random draws of 0.5, vx is 0 and vy is -3. Gravity a adds 0.2 to vy each tick, so
		// that launch stops rising after 15 ticks.
		vx = Tool.getRandomFloat() * 6 - 3;
		vy = -(Tool.getRandomFloat() * 2 + 2);
		a = 0.2f;
		speed = 20f;
		color.setColor(colorScoreRGBSingle[aniNo - 1]);
		particle.setLifeCycle(Integer.MAX_VALUE);
		particle.setPosition(x, y);
		particle.setDefaultSecondsElapsed(0.03f);
		ZumaScene.addParticle(particle);
		// Each set installs a fresh handler and adds the particle system to the scene again, which
		// is why the handler removes it before freeing the slot.
		particle.setOnParticlesDie(new CatParticleSystem.ParticleSystemDieHandler() {
			public void handle() {
				callback.onFinish();
				ZumaScene.removeParticle(particle);
				setInUse(false);
			}
		});
		return this;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (!dead) {
			float dx = x;
			float dy = y;
			g.setFilter(true);
			g.setColor2DWithRender(colorScoreRGBSingle[aniNo - 1]);
			// Frame 0 is drawn at 1.2 scale in the item colour as a glow behind the normal
			// animation.
			ani.getCurrAction().getFrame(0).paintFrame(g, dx + offx, dy + offy, 0, false, 1.2f, 1.2f);
			g.setColor2DWithRender(-1);
			ani.paint(g, dx + offx, dy + offy);
			g.setFilter(false);
		}
	}

	@Override
	public void logic() {
		if (dead) return;
		{
			particle.setPosition(x, y);
		}
		// In homing mode the position moves by the two components calcSpeed returns for the target
		// at the current speed.
		if (Blaster.instance.blasterType == Blaster.BLASTER_ROTATE) {
			float[] speeds = calcSpeed(x, y, attractX, attractY, speed);
			this.x += speeds[0];
			this.y += speeds[1];
		}else {
			if (aniNo == 8) {
				float[] speeds = calcSpeed(x, y, Blaster.x, Blaster.y, speed);
				this.x += speeds[0];
				this.y += speeds[1];
			}else {
				vy += a;
				x += vx;
				y += vy;
				// The position is stepped back and then reflected. With x at width - 1 and vx 3, x
				// becomes width + 2, vx flips to -3, and x ends at width - 4.
				if (x > Global.scrWidth || x < 0) {
					vx = -vx;
					x += vx;
					x += vx;
				}
			}
		}
		ani.playAction();
		if (isDead()) {
			dead = true;
			particle.setLifeCycle(0);
		}else if (Blaster.instance.blasterType == Blaster.BLASTER_ROTATE) {
			// The catch area is 10 by 10 around the blaster when homing; otherwise it is 75 across
			// and 25 up or down.
			if (Math.abs(y - Blaster.y) < 10 && Math.abs(x - Blaster.x) < 10) {
				dead = true;
				particle.setLifeCycle(0);
			}
		}else {
			if (Math.abs(y - Blaster.y) < 25 && Math.abs(x - Blaster.x) < 75) {
				dead = true;
				particle.setLifeCycle(0);
			}
		}
	}

	public boolean isDead() {
		if (Static.ROTATE_MODE) {
			// With width 800 and height 480, x must stay within 160 to 640 and y within -160 to
			// 320.
			if (x > Global.scrWidth - (Global.scrWidth - Global.scrHeight) / 2 || x < (Global.scrWidth - Global.scrHeight) / 2 || y < (Global.scrHeight - Global.scrWidth) / 2
					|| y > Global.scrHeight + (Global.scrHeight - Global.scrWidth) / 2) {
				return true;
			}
		}else {
			if (x > Global.scrWidth || x < 0 || y < 0 || y > Global.scrHeight) {
				return true;
			}
		}
		return false;
	}

	public void clear() {
		inUse = false;
	}

	public static Prop newObject(String path, int actionNo, boolean rotate, float x, float y, float attractX, float attractY) {
		if (!path.endsWith(".bin")) path += ".bin";
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Prop(path, actionNo, rotate, x, y, attractX, attractY);
				return nodes[i];
			}
			else if (!nodes[i].inUse && nodes[i].ani.ag.path.equals(path)) {
				return nodes[i].set(actionNo, x, y, attractX, attractY);
			}
		}
		Prop[] newNodes = new Prop[nodes.length * 2];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject(path, actionNo, rotate, x, y, attractX, attractY);
	}

	private void release() {
		ani.clear();
		ani = null;
	}

	public static void releasePool() {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i].release();
				nodes[i] = null;
			}
		}
	}
}
