/*
 * Callback that receives the index of the choice a user picked, as used by showConfirmDialog.
 */
package com.my.game.zuma;

public interface CatCallback {
	void onCallback(int selected);
}
