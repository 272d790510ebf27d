/*
 * Declares platform game-service operations: sign-in, leaderboards, achievements, real-time rooms,
 * sending byte-array messages such as those Command builds, plus voice and typed chat.
 */
package com.my.game.gpgs;

public interface GameHelperHandler {

	/**
	 * Interface fields are implicitly public static final. achievementId holds 14 ids and
	 * leaderboardId holds one, but the array entries themselves can still be reassigned.
	 */
	String[] achievementId = new String[] { "YOUR_ACHIEVEMENT_ID_0", "YOUR_ACHIEVEMENT_ID_1", "YOUR_ACHIEVEMENT_ID_2",
			"YOUR_ACHIEVEMENT_ID_3", "YOUR_ACHIEVEMENT_ID_4", "YOUR_ACHIEVEMENT_ID_5", "YOUR_ACHIEVEMENT_ID_6",
			"YOUR_ACHIEVEMENT_ID_7", "YOUR_ACHIEVEMENT_ID_8", "YOUR_ACHIEVEMENT_ID_9", "YOUR_ACHIEVEMENT_ID_10",
			"YOUR_ACHIEVEMENT_ID_11", "YOUR_ACHIEVEMENT_ID_12", "YOUR_ACHIEVEMENT_ID_13", };
	String [] leaderboardId=new String []{"YOUR_LEADERBOARD_ID_0"};

	public abstract void login();

	public abstract boolean isLogined();

	public abstract void displayLeaderboard(int i);

	public abstract void displayAchievement(int i);

	public abstract void unlockAchievement(int i);
	
	public abstract void incrementAchievement(int i ,int n);
	
	public abstract void submitScore(int lbIndex ,int score);

	public abstract void createRoom();

	public abstract void leaveRoom();

	public abstract void enterRoomDirectly();

	public abstract void joinQuickGame();

	/**
	 * @param command
	 *            命令
	 * @param reliable
	 *            是否是可靠消息
	 */
	public abstract void sendMsg(byte[] command, boolean reliable);

	/**
	 * 开始游戏。
	 * 
	 * @param callback 回调
	 */
	public abstract void startGame(int deviceHeight, CatCallback callback);

	public abstract void speak();

	public abstract void type();
	
	/* 发送录音
	 * 
	 * 
	 * */
	public abstract void sendSpoken(CatCallback callback);

	public abstract void clearCompetitorInfo();
}
