/*
 * Stand-in for the maker's engine layer: an action, a sequence of frames of a sprite.
 */
package com.brivavan.engine.animation.normal;

public class Action {
	public Frame[] frames;

	public Frame getFrame(int i) {
		return frames[i];
	}
}
