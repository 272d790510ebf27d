/*
 * A plain holder for two rail positions, with no logic of its own.
 */
package com.my.game.zuma.core;

/**
 * A stretch of the rail, between positions start and end, where shots do not hit balls. A block
 * with end 0 is off.
 */
public class Block {
	public float start;
	public float end;
}
