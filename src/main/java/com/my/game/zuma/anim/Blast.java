/*
 * Adds nothing to Animation, so Blast nodes come from Animation's pool: the scene test gets the
 * same node back from Animation.newObject.
 */
package com.my.game.zuma.anim;

/**
 * The pop of a ball: Animation's pooled one-shot, reached as Blast.newObject. It plays the action
 * once and then tells its callback.
 */
public class Blast extends Animation {

	public Blast(String path, int aniNo, boolean isScreenCood, float scale, float x, float y, boolean filterDraw) {
		super(path, aniNo, isScreenCood, scale, x, y, filterDraw);
	}
}
