/*
 * Stand-in for the maker's engine layer: the base of the game's own sub-systems.
 */
package com.brivavan.engine;

public abstract class BaseSystem extends SubSys {
}
