/*
 * One-method callback that receives an int status code; GameHelperHandler.startGame and sendSpoken
 * take it.
 */
package com.my.game.gpgs;

public interface CatCallback {

	public abstract void onCallback(int statusCode);

}
