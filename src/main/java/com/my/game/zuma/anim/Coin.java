/*
 * A coin sits at the centre of a coin slot for LIFE frames and then marks itself dead, so the
 * scene frees it. It blinks in its last 80 frames.
 */
package com.my.game.zuma.anim;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * A coin waiting on one of the scene's coin slots (index into ZumaScene.coinsArea) for a shot to
 * pass through it; it goes away by itself after LIFE frames, blinking at the end.
 */
public class Coin extends BaseBullet {
	public static final int LIFE = 400;

	public int index;
	public float x, y;
	private int life;
	private Playerr ani;

	public Coin(int index, CollisionArea slot) {
		this.index = index;
		x = slot.centerX();
		y = slot.centerY();
		life = LIFE;
		inUse = true;
		// Every coin loads its own UI_Game player and draws frame 12 from it.
		ani = new Playerr(Sys.spriteRoot + "UI_Game", true, true);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		// Blinks in 5-frame steps near the end: life 79 gives 15, which is odd, so the coin is
		// shown; life 74 gives 14, which is even, so it is hidden.
		if (dead || (life < 80 && life / 5 % 2 == 0))
			return;
		ani.getFrame(12).paintFrame(g, x + offx, y + offy);
	}

	@Override
	public void logic() {
		if (!dead && --life <= 0)
			dead();
	}

	public void dead() {
		dead = true;
	}

	@Override
	public void clear() {
		// Frees the node; the scene calls this when it removes a dead coin.
		inUse = false;
	}
}
