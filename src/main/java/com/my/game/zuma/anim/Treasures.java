/*
 * A pooled flying pickup (a gem or coin) that carries its own coloured particle trail and is
 * collected near the blaster. newObject hands out a pooled instance, and set() resets its motion
 * and re-registers the particle system with the scene. logic() moves it each frame by homing or by
 * falling under gravity, then awards score or coins on pickup. On pickup or on leaving the screen
 * it sets the particle life cycle to 0, which leaves dead true while inUse stays true. The die
 * handler that set() installs is what later calls the callback, removes the particles and frees
 * the slot.
 */
package com.my.game.zuma.anim;

import com.badlogic.gdx.graphics.GL20;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.particle.initializer.ColorInitializer;
import com.my.game.zuma.Static;
import com.my.game.zuma.ZumaCover;
import com.my.game.zuma.ZumaScene;
import com.my.game.zuma.core.Blaster;

import java.io.IOException;

public class Treasures extends BaseBullet {

	/**
	 * Loaded from Spark2.par by the first constructor and shared by every instance; each instance
	 * still builds its own particle system from it.
	 */
	public static ParticleSystemDef def;
	
	public int firmCoin;
	public Playerr ani;
	public float x,y;
	public float vx,vy,a;
	private int aniNo;

	public CatParticleSystem particle ;
	private ColorInitializer color;
	
	/**
	 * Indexed by aniNo; the entries for 7, 8 and 9 repeat the same yellow.
	 */
	public final int[] colorScoreRGB = new int[]{0xFF0000, 0x00FF00, 0xFFFF00, 0x0088FF, 0x9A03FD, 0xFFFFFF, 0x444444, 0xFFFF00, 0xFFFF00, 0xFFFF00};
	private float attractX;
	private float attractY;
	private float speed;

	/**
	 * Pool of instances; it starts at 32 slots and doubles when no slot is free.
	 */
	private static Treasures[] nodes = new Treasures[32];
	public int colorId;
	
	public Treasures(String path, int aniNo, boolean rotate, float x, float y, float attractX, float attractY) {

		if (rotate) {
			ani = new Playerr(path, true, true);
		}else {
			ani = new Playerr(path);
		}
		if (def == null) {
			def = new ParticleSystemDef();
			try {
				def.read(CatFileReader.read(Sys.particleRoot + "Spark2.par").read());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		particle = def.createParticleSystem(true);  
		particle.setDefaultSecondsElapsed(0.05f);
		// aniNo indexes colorScoreRGB, so it must be 0..9. The initializer is kept so that set() can
		// recolour it on reuse.
		color = new ColorInitializer(colorScoreRGB[aniNo]);
		particle.addParticleInitializer(color);
		
		
		set(aniNo,x,y,attractX,attractY);
	}
	
	/**
	 * Reuses an instance: it picks a random launch (vx in [-3, 3), vy in [-4, -2)) and a homing
	 * speed of 10 plus getRandomIn(-4, 4). It resets colorId to 0, so callers must set the tint
	 * after this call. It also adds the particle system to the scene again and replaces its die
	 * handler.
	 */
	public Treasures set(int aniNo,float x,float y, float attractX, float attractY){
		this.x=x;
		this.y=y;
		
		this.aniNo = aniNo;
		colorId = 0;
		this.attractX = attractX;
		this.attractY = attractY;
		
		dead=false;
		inUse=true;
		ani.setRotate(0);
		ani.setScale(0.8f);
		ani.setAction(aniNo,-1);
		vx = Tool.getRandomFloat()*6-3;
		vy = -(Tool.getRandomFloat()*2+2);
		a=0.15f;
		speed = Tool.getRandomIn(-4, 4)+10;
		
		color.setColor(colorScoreRGB[aniNo]);
		particle.setLifeCycle(Integer.MAX_VALUE);
		particle.setPosition(x, y);
		particle.setDefaultSecondsElapsed(0.03f);
		ZumaScene.addParticle(particle);
		// Releasing the slot here, not in logic(), keeps the instance out of reuse until its trail
		// has faded.
		particle.setOnParticlesDie(new CatParticleSystem.ParticleSystemDieHandler() {
			@Override
			public void handle() {
				callback.onFinish();
				ZumaScene.removeParticle(particle);
				
				setInUse(false);
			}
		});
		return this;
	}
	
	/**
	 * colorId 1 tints the first pass green and 2 tints it red; other values keep whatever colour
	 * the Graphics already holds.
	 */
	@Override
	public void paint(Graphics g,float offx,float offy){
		if(dead)return;
		float dx, dy;
		dx = x;
		dy = y;
		if (colorId == 1) {
			g.setColor(0f, 1f, 0f, 1f);
		}else if (colorId == 2) {
			g.setColor(1f, 0f, 0f, 1f);
		}
		ani.paint(g, dx + offx, dy + offy);
		// additive blending (SRC_ALPHA, ONE) for the glow pass
		g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		g.setColor(1, 1, 1, 0.5f);
		// A second pass at half alpha under additive blending brightens the sprite.
		ani.paint(g, dx + offx, dy + offy);
		g.setColor(1, 1, 1, 1);
		// back to normal blending (SRC_ALPHA, ONE_MINUS_SRC_ALPHA)
		g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	@Override
	public void logic(){
		if(dead)return;
		
		// The trail follows the position from the previous frame, one step behind the sprite.
		particle.setPosition(x, y);
		
		if (Blaster.instance.blasterType == Blaster.BLASTER_ROTATE) {
			float[] speeds = calcSpeed(x, y, attractX, attractY, speed);
			x += speeds[0];
			y += speeds[1];
		}else {
			// Outside rotate mode, aniNo 8 homes onto the blaster, while every other pickup falls
			// ballistically.
			if (aniNo == 8) {
				float[] speeds = calcSpeed(x, y, Blaster.x, Blaster.y, speed);
				x += speeds[0];
				y += speeds[1];
			}else {
				vy += a;
				x += vx;
				y += vy;
				// A bounce negates vx and adds it twice, cancelling the overshoot and stepping one
				// move inward: x 1278, vx 3 gives 1281, which is past a 1280 width; then vx
				// becomes -3 and x ends at 1275.
				if (x > Global.scrWidth || x < 0) {
					vx = -vx;
					x += vx;
					x += vx;
				}
			}
		}
		
		
		ani.playAction();
		
		if (isDead()) {
			dead=true;
			// Only ends the trail; the pool slot is freed later by the die handler.
			particle.setLifeCycle(0);
		}else if (Blaster.instance.blasterType == Blaster.BLASTER_ROTATE) {
			// Rotate mode needs a 10 px hit box on both axes, while the other branch accepts 75 px
			// horizontally and 25 px vertically.
			if (Math.abs(y - Blaster.y) < 10 && Math.abs(x - Blaster.x) < 10) {
				 // 200 points are added for every pickup, but the returned total is shown only for
				 // gems; aniNo 7 pays (scene + 1) * 100 coins, so scene 2 gives 300.
				 int score = Static.getInstance().addScore(200);
				 if (aniNo == 7) {
					 ZumaScene.addAnimation(Score.newObject("+" + (ZumaScene.instance.scene + 1) * 100 + " COINS", 0xFFFFFF, x, y));
					 ZumaCover.instance.coins.addValue((ZumaScene.instance.scene + 1) * 100);
					 SoundPlayer.play("catch_coin");
				}else if (aniNo == 8) {
					 ZumaScene.addAnimation(Score.newObject("+100" + " COINS", 0xFFFFFF, x, y));
					 ZumaCover.instance.coins.addValue(100);
					 SoundPlayer.play("catch_coin");
				}else {
					ZumaScene.addAnimation(Score.newObject("+" + score, 0xFFFFFF, x, y));
					SoundPlayer.play("catch_gem");
				}
				dead=true;
				particle.setLifeCycle(0);
			}
		}else {
			if (Math.abs(y - Blaster.y) < 25 && Math.abs(x - Blaster.x) < 75) {
				 int score = Static.getInstance().addScore(200);
				 if (aniNo == 7) {
					 ZumaScene.addAnimation(Score.newObject("+" + (ZumaScene.instance.scene + 1) * 100 + " COINS", 0xFFFFFF, x, y));
					 ZumaCover.instance.coins.addValue((ZumaScene.instance.scene + 1) * 100);
					 SoundPlayer.play("catch_coin");
				}else if (aniNo == 8) {
					 ZumaScene.addAnimation(Score.newObject("+100" + " COINS", 0xFFFFFF, x, y));
					 ZumaCover.instance.coins.addValue(100);
					 SoundPlayer.play("catch_coin");
				}else {
					ZumaScene.addAnimation(Score.newObject("+" + score, 0xFFFFFF, x, y));
					SoundPlayer.play("catch_gem");
				}
				dead=true;
				particle.setLifeCycle(0);
			}
		}
	}
	
	public boolean isDead(){
		// Rotate mode limits the play area to a centred square: with 1280x720, x must stay within
		// 280..1000 and y within -280..440.
		if (Static.ROTATE_MODE) {
			return x > Global.scrWidth - (Global.scrWidth - Global.scrHeight) / 2 || x < (Global.scrWidth - Global.scrHeight) / 2 
					|| y < (Global.scrHeight - Global.scrWidth) / 2 || y > Global.scrHeight  + (Global.scrHeight - Global.scrWidth) / 2 ;
		}else {
			return x > Global.scrWidth || x < 0 || y < 0 || y > Global.scrHeight;
		}
	}

	@Override
	public void clear() {
		inUse=false;
	}
	
	public static Treasures newObject(String path,int aniNo, boolean rotate, float x,float y, float attractX, float attractY){
		if(!path.endsWith(".bin"))path+=".bin";
		for (int k = 0; k < nodes.length; k++) {
			if (nodes[k] == null) {
				nodes[k] = new Treasures(path, aniNo, rotate, x, y, attractX, attractY);
				return nodes[k];
			}
			// A free slot is reused only if its animation file matches, because set() never
			// reloads the animation.
			if(!nodes[k].inUse && nodes[k].ani.ag.path.equals(path)){
				return nodes[k].set(aniNo, x, y, attractX, attractY);
			}
		}
		// Every slot is taken, so the array doubles (32 to 64) and the recursive call fills the
		// first new null slot.
		Treasures[] newNodes = new Treasures[2 * nodes.length];
		for (int k = 0; k < nodes.length; k++) {
			newNodes[k] = nodes[k];
		}
		nodes = newNodes;
		return newObject(path, aniNo, rotate, x, y, attractX, attractY);
	}
	public static Treasures newObject(String path,int aniNo, boolean rotate, int colorId, float x,float y, float attractX, float attractY){
		Treasures r;
		if(!path.endsWith(".bin"))path+=".bin";
		for (int k = 0; k < nodes.length; k++) {
			if (nodes[k] == null) {
				nodes[k] = new Treasures(path, aniNo, rotate, x, y, attractX, attractY);
				// colorId is assigned after construction and after set(), because set() resets it
				// to 0.
				nodes[k].colorId = colorId;
				return nodes[k];
			}
			if(!nodes[k].inUse && nodes[k].ani.ag.path.equals(path)){
				r = nodes[k].set(aniNo, x, y, attractX, attractY);
				r.colorId = colorId;
				return r;
			}
		}
		Treasures[] newNodes = new Treasures[2 * nodes.length];
		for (int k = 0; k < nodes.length; k++) {
			newNodes[k] = nodes[k];
		}
		nodes = newNodes;
		return newObject(path, aniNo, rotate, colorId, x, y, attractX, attractY);
	}
	
	private void release() {
		this.ani.clear();
		this.ani=null;
	}
	
	public static void releasePool(){
		for (int k = 0; k < nodes.length; k++) {
			if (nodes[k] != null) {
				nodes[k].release();
				nodes[k] = null;
			}
		}
	}
}
