/*
 * Platform bridge the game calls for purchases, ads, sharing, dialogs, toasts and device facts
 * such as package name, version, model and language. Each platform supplies its own
 * implementation. The desktop adapter in this document implements every method, mostly as empty
 * bodies or fixed return values.
 */
package com.my.game.zuma;

public interface IZumaHandler {
	
	public static final int TOP_LEFT = 0;
	public static final int TOP_CENTER = 1;
	public static final int TOP_RIGHT = 2;
	public static final int BOTTOM_LEFT = 3;
	public static final int BOTTOM_CENTER = 4;
	public static final int BOTTOM_RIGHT = 5;
	
	/**
	 * 购买某商品
	 * @param type
	 */
	public void buy(int type);
	
	public void enterTapJoyOffers();
	
	public void notifyEvents(String... eventID);
	
	public void hideSplash();
	/**
	 * 获取手机运行的Package名称
	 * @return
	 */
	public String getPackageName();
	
	public void showToast(final String str);
	/**
	 * 显示插屏广告
	 */
	public void showInterstitialAd();
	
	public String getVersionName();
	
	public String getModel();
	
	public int getSystemLanguage();
	
	void showEnterShopDialog(String showInfo);
	
	void showConfirmDialog(String[] selections, CatCallback callback);
	
	void shareGameFacebook();
	
	void shareGameTwitter();
	
	void laterInit();

	void shareGame();
	
	void setEnableAdRequest(boolean enable);
	
	void setEnableAdRequest(boolean enable, int location);
	
	boolean isAdEnabled();

}
