/*
 * Stand-in for the cross-promotion SDK (an ad service; not in the repository, not to be had):
 * what the promotion system asks of the device. The desktop handler answers with fixed values;
 * the stand-in itself calls only exitGame.
 */
package com.brivavan.promotion;

public interface IPromoSystemDeviceHandler {
	String getIMEI();

	/** Ends the program (the exit dialog's yes). */
	void exitGame();

	/** Shows the details of one advert. */
	void showDetails(String adid);

	void prepareFeedbackReward();

	void addRewardPoints(int proID);

	int getVersionCode();

	boolean isGooglePlayUser();

	String[] getInstalledPackages();
}
