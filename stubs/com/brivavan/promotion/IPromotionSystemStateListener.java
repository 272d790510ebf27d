/*
 * Stand-in for the cross-promotion SDK (an ad service; not in the repository, not to be had):
 * told each time the promotion system's state changes (-1 is idle).
 */
package com.brivavan.promotion;

public interface IPromotionSystemStateListener {
	void stateChanged(int fromState, int toState);
}
