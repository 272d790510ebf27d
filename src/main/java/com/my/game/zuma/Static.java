/*
 * Holds global game settings plus the scoring state of the current run. Class-level fields hold
 * tuning values, prop and level prices, per-level star and score tables, and upgrade levels that
 * getLevel reads. The single shared instance from getInstance tracks chain, combo, gap bonus and
 * score multipliers. addBlastScore computes each blast's score from these fields and passes it to
 * addScore. reset restores the starting values, and ballDead and clearComboAndChain end streaks.
 */
package com.my.game.zuma;

import com.my.game.gpgs.AntiCrackNum;
import com.my.game.zuma.anim.Score;
import com.my.game.zuma.core.Blaster;

public class Static {

	public static boolean DEBUG_GAP = false;
	public static boolean DEBUG_RAIL = false;
	public static boolean DEBUG_BALL = false;

	public static boolean ROTATE_MODE = false;

	public static boolean adRemoved = false;

	public static boolean TEST_ON = true;

	public static boolean ENABLE_BGM = true;
	
	public static boolean COMBO_GAP = false;
	
	public static final int[] levelPrice = { 300, 300, 500, 500, 700, 700 };
	// 可用颜色数目
	public static int ColorSum = 4;
	public static int MAX_COLOR_SUM = 7;

	// 第一次初始化颜色时，与后一个颜色相同的概率(% 1-100)
	public static int sameColorProb = 20;

	public static int energyBallDelay = 320;

	public static float VERY_SLOW_PERCENT = 0.9f;

	public static float SLOW_PERCENT = 0.7f;
	public static float FAST_PERCENT = 0.15f;
	public static float FF_PERCENT = 0.3f;

	public static float CHALLENGE_MAX_SPEED = 4;

	public static int FAST_START_POS = 150;

	public static int BLASTER_RADIUS = 40;

	public static int SPEED_ADD_SUM = 120;

	/**
	 * 最新的对应当前级别的星数
	 */
	public static int currStar = 0;

	private static Static instance;

	public static int firstPlayDate;

	public static int lastShowRateDate;
	
	public static final int BALL_RADIUS = 18;
	
	public static final int BALL_RADIUS2 = 36;
	
	public static final int BACK_FORCE = 32;

	/**
	 * Created on the first call and returned unchanged on every later call.
	 */
	public static Static getInstance() {
		if (instance == null) {
			instance = new Static();
		}
		return instance;
	}

	/**
	 * Length of one frame in seconds at 40 FPS, which is 0.025.
	 */
	public static final float INTERVAL = 1f / 40f;

	public static final int COIN_BASE = 100;

	public static final String REC_SHOP = "zuma_zodiac";

	public static final int FPS = 40;

	public static final int NoProp = 0;

	public static final int PROP_REORDER = 0;

	public static final int PROP_NEW3BALL = 1;

	public static final int PROP_LIGHTNING = 2;

	public static final int PROP_CLEAR = 3;

	public static final int PROP_PAUSE = 4;

	public static final int PROP_BACK = 5;

	public static final int BackProp = 1;

	public static final int SlowProp = 2;

	public static final int PauseProp = 3;

	public static final int AimProp = 4;

	public static final int BombProp = 5;

	public static final int ClearProp = 6;

	public static final int UniversalProp = 7;

	public static final int LightningProp = 8;

	public static final int FastProp = 9;

	public static final int CloudBall = 10;

	public static final int Dagger = 11;

	public static final int NO_PROP_BACK = 1;

	public static final int NO_PROP_SLOW = 2;

	public static final int NO_PROP_PAUSE = 3;

	/**
	 * 瞄准
	 */
	public static final int NO_PROP_AIM = 4;

	/**
	 * 提早爆炸
	 */
	public static final int NO_PROP_BOMB = 5;

	public static final int NO_PROP_CLEAR = 6;

	public static final int NO_PROP_UNIV = 7;

	public static final int NO_PROP_LIGHT = 8;

	public static final int NO_LUCKY = 9;

	public static final int NO_CLOUD = 10;

	public static final int NO_DAGGER = 11;

	public static final int COLOR_ADD_SUM = 130;

	public static int multiMyGameScore = 0;
	public static int multiCompetitorGameScore = 0;

	/**
	 * 游戏中的小球速度
	 */
	public static final int NO_BALL_SPEED = 0;

	public static final int SCORE_COIN_BASE = 20;

	public static final int[] propPrice = { 100, 150, 200, 150, 50, 75 };

	public static int[] BALL_SPEED = { 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38 };

	public static int[] PROP_PERCENT = { 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75 };

	public static int[] PROP_PERCENT_REAL = { 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36, 38, 40 };

	public static int[] LUCKY = { 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36, 38, 40 };

	public static int PROP_AVAILABLE = 17;

	public static int TEMP_PROP_AVAILABLE = 6;

	public static int PERMANEBT_PROP_AVAILABLE = 11;

	public static int PROP_MAXLEVEL = 15;

	public static final int LEVEL_SUM = 108;

	/**
	 * Both arrays start with 24 null slots. getLevel calls levels[prop].getValue(), so a slot must
	 * be filled before it is read, or the call throws NullPointerException.
	 */
	public static AntiCrackNum[] propSum = new AntiCrackNum[24];

	public static AntiCrackNum[] levels = new AntiCrackNum[24];

	/**
	 * Eleven rows of fifteen prices. The row count equals PERMANEBT_PROP_AVAILABLE and the column
	 * count equals PROP_MAXLEVEL. Rows 6 and 8 are 400 higher in every column than the other rows.
	 */
	public static int[][] price = { { 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 2800, 3000, 3200 },
			{ 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 2800, 3000, 3200 },
			{ 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 2800, 3000, 3200 },
			{ 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 2800, 3000, 3200 },
			{ 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 2800, 3000, 3200 },
			{ 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 2800, 3000, 3200 },
			{ 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 2800, 3000, 3200, 3400, 3600 },
			{ 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 2800, 3000, 3200 },
			{ 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 2800, 3000, 3200, 3400, 3600 },
			{ 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 2800, 3000, 3200 },
			{ 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 2800, 3000, 3200 } };

	public static int[] levelStoryStars = new int[Static.LEVEL_SUM];
	/**
	 * Three score entries per level, so the array is LEVEL_SUM * 3 = 324 long; the star array
	 * beside it has one entry per level.
	 */
	public static int[] levelStoryScores = new int[Static.LEVEL_SUM * 3];

	public static int[] levelChallengeStars = new int[Static.LEVEL_SUM];
	public static int[] levelChallengeScores = new int[Static.LEVEL_SUM * 3];

	public static int getLevel(int prop) {
		return levels[prop].getValue();
	}

	public int gap;

	public int multiScore2Count;

	public boolean gapState;

	public int baseScore = 100;

	public int totalScore;

	public int maxCombo;

	public int maxChain;

	public int currChain;

	public int currCombo;

	public int competitorMaxChain;
	public int competitorMaxCombo;
	public int competitorGap;

	/**
	 * Challenge-mode multiplier that addBlastScore adds to multiScore2; ballDead resets it to 1.
	 */
	public float multiScore = 1;

	public float multiScore2 = 0;

	public int multiScore2CountMax = 640;

	/**
	 * Also clears the shared static game scores. gapState, the competitor fields and
	 * multiScore2CountMax keep their values, so a pending gap bonus survives a reset.
	 */
	public void reset() {
		baseScore = 100;
		currChain = 0;
		maxChain = 0;
		currCombo = 0;
		maxCombo = 0;
		totalScore = 0;
		gap = 0;
		multiScore = 1;
		multiScore2 = 0;
		multiScore2Count = 0;
		multiMyGameScore = 0;
		multiCompetitorGameScore = 0;
	}

	/**
	 * Returns this blast's score and adds it to totalScore, rounded down to a multiple of 10; the
	 * returned value itself is not rounded. Without a combo, the score is baseScore per ball plus
	 * baseScore per chain link already built, and then the chain grows. With baseScore 100, 3
	 * balls and currChain 1, that is 300 + 100 = 400, and currChain becomes 2. With a combo, the
	 * ball score is multiplied by combo + 1, so 3 balls at combo 2 give 900.
	 */
	public int addBlastScore(int balls, int combo) {
		int score = 0;

		if (combo == 0) {
			score += baseScore * balls;
			score += currChain * baseScore;

			currChain++;
			if (maxChain < currChain) {
				maxChain = currChain;
			}
			// The label shows currChain - 1 because the first blast only starts the chain; the
			// second blast in a row shows as CHAIN * 1.
			if (currChain > 1) {
				ZumaScene.addAnimation(Score.newObject("CHAIN * " + (currChain - 1), 0xFFFFFF, Blaster.x, Blaster.y));
				addMyScore(2);
			} else {
				addMyScore(1);
			}
			
		} else {
			score += baseScore * balls * (combo + 1);
			if (maxCombo < combo) {
				maxCombo = combo;
			}
			ZumaScene.addAnimation(Score.newObject("COMBO * " + combo, 0xFFFFFF, Blaster.x, Blaster.y));

			Blaster.instance.addEnergy();
			
			addMyScore(combo * 2);

		}
		// A gap armed by setNumGap doubles only the next blast, then it is cleared.
		if (gapState) {
			score *= 2;
			gapState = false;
			addMyScore(2);
		}
		// In challenge mode the score is multiplied by multiScore plus multiScore2, and
		// multiScore2 counts only while multiScore2Count is nonzero. The compound assignment
		// truncates the result back to int, so 400 * 1.33 gives 532.
		if (ZumaScene.instance.mode == ZumaCover.CHALLENGE) {
			float multi = getInstance().multiScore2Count == 0 ? 0 : multiScore2;
			score *= (multiScore + multi);
		}
		addScore(score);

		return (score);
	}

	public void addMyScore(int score) {

	}

	/**
	 * Ends the chain and drops the challenge multiplier back to 1; currCombo and maxChain keep
	 * their values.
	 */
	public void ballDead() {
		multiScore = 1;
		currChain = 0;
	}

	public int addScore(int score) {
		// Integer division drops the last digit, so 545 becomes 540 and -15 becomes -10.
		score = score / 10 * 10;
		totalScore += score;
		return score;
	}

	public void clearComboAndChain() {
		currCombo = 0;
		currChain = 0;
	}
	
	public int getTotalScore() {
		return totalScore / 10 * 10;
	}
	
	/**
	 * Stores the gap value and arms gapState so the next addBlastScore call doubles its score.
	 */
	public void setNumGap(int gp) {
		gap = gp;
		gapState = true;
	}

}
