/*
 * A single-method listener that an effect calls when it finishes.
 */
package com.my.game.zuma.anim;

/**
 * Told once when an effect has finished.
 */
public interface AnimCallback {
	void onFinish();
}
