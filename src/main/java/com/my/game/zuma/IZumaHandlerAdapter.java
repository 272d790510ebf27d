/*
 * Desktop implementation of both the game's platform bridge and the promotion system's device
 * handler, so one object can fill both roles. Most methods have empty bodies or return fixed
 * values: ads are reported as disabled, and the package name, version, model and language 0 are
 * constants. Dialog and toast messages are printed to standard output instead of being shown.
 * Beyond printing, only two calls have an effect: exitGame quits the libGDX application and buy
 * credits coins directly.
 */
package com.my.game.zuma;

import com.badlogic.gdx.Gdx;
import com.brivavan.promotion.IPromoSystemDeviceHandler;

public class IZumaHandlerAdapter implements IZumaHandler, IPromoSystemDeviceHandler {

	/**
	 * Varargs overload, separate from the interface's array-plus-callback showConfirmDialog; it
	 * prints each string on its own line.
	 */
	public void showConfirmDialog(String... strings) {
		for (int i = 0; i < strings.length; i++) {
			System.out.println(strings[i]);
		}
	}

	@Override
	public String getIMEI() {
		return "000000000000000";
	}

	@Override
	public void notifyEvents(String... eventID) {

	}

	public int getChannel() {
		return 0;
	}

	public void init() {

	}

	@Override
	public void exitGame() {
		Gdx.app.exit();
	}

	public void checkVendor() {

	}

	@Override
	public void showInterstitialAd() {

	}

	public void checkinSDK(int channelId) {
		System.out.println("ITowerDefenseHandlerAdapter.checkinSDK()");

	}

	@Override
	public void enterTapJoyOffers() {

	}

	public int getTapPoints() {

		return 0;
	}

	public void spendTapPoints(int value) {

	}

	public void addTapPoints(int value) {
		
	}

	public void openFeint() {

	}

	public void submitScore(int value, int levelID) {

	}

	public void showLeaderBoards() {
		

	}

	public void achievement(int achievementID) {
		

	}

	public void achievement(int achievementID, float percentage, int levelID) {
		

	}

	public void makeScreenShot(String path) {
		

	}

	@Override
	public void hideSplash() {
		

	}

	public void showRewardView() {
		

	}

	public boolean isLiteVersion() {

		return false;
	}

	public void getFullVersion() {
		

	}

	@Override
	public String getPackageName() {

		return "com.brivavan.zuma1";
	}

	@Override
	public String getVersionName() {
		return "1.0.0";
	}

	public void showVendor() {

	}

	public void getLiteVersion() {
		

	}

	public void showPromoteDialog() {
		

	}

	@Override
	public void showDetails(String adid) {
		

	}

	public void showDailyDialog() {
		

	}

	/**
	 * Ignores proID and credits a flat 10000 coins to ZumaCover.instance, so a cover must already
	 * exist when this is called.
	 */
	@Override
	public void buy(int proID) {
		ZumaCover.instance.coins.addValue(10000);
	}

	@Override
	public void prepareFeedbackReward() {
		

	}

	@Override
	public void addRewardPoints(int proID) {
		

	}

	public boolean isInited() {

		return false;
	}

	@Override
	public String getModel() {

		return "GT-I9100";
	}

	public boolean dailyAvailable(int daysPassed) {

		return true;
	}

	@Override
	public int getVersionCode() {

		return 0;
	}

	@Override
	public void showEnterShopDialog(String type) {

		System.out.println("enter shop " + type);
	}

	@Override
	public void showToast(String str) {
		System.out.println("IZumaHandlerAdapter.showToast()" + str);
	}

	/**
	 * Has an empty body and never invokes callback, so code waiting on a selection gets no reply
	 * on desktop.
	 */
	@Override
	public void showConfirmDialog(String[] selections, CatCallback callback) {
		
	}

	public boolean enableComment() {

		return false;
	}

	@Override
	public boolean isGooglePlayUser() {

		return false;
	}

	@Override
	public String[] getInstalledPackages() {

		return new String[] { "com.brivavan.zuma0" };
	}

	@Override
	public void shareGameFacebook() {

	}

	public int getSystemLanguage() {
		return 0;
	}

	public void laterInit() {
		
	}

	@Override
	public void shareGameTwitter() {
		
	}

	@Override
	public void shareGame() {

	}

	@Override
	public void setEnableAdRequest(boolean enable) {
		
		
	}

	@Override
	public void setEnableAdRequest(boolean enable, int location) {
		
		
	}

	/**
	 * Because this returns false, ZumaGame's promotion listener records false when the promo
	 * system becomes busy, so it never turns ad requests back on.
	 */
	@Override
	public boolean isAdEnabled() {
		return false;
	}

}
