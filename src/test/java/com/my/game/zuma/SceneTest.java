/*
 * Plays real levels through taps and frames: winning by shooting, no early win, pooled effects,
 * scoring a clear shot, failing and replaying, challenge stars, props and the launcher swap. The
 * tests that change LevelData put the old values back in finally, because the tables are static
 * and shared by every test.
 */
package com.my.game.zuma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivavan.engine.Sys;
import com.my.game.zuma.anim.Animation;
import com.my.game.zuma.anim.Blast;
import com.my.game.zuma.core.Ball;
import com.my.game.zuma.core.Blaster;
import com.my.game.zuma.core.RollEngine;

import java.util.LinkedList;

import org.junit.Test;

public class SceneTest {
	/** Starts level 1-1 in the mode from the level picker and runs until the chain is on the rail. */
	static ZumaScene startLevel(int mode) {
		TestGame.start();
		// CHALLENGE is 1, so this gives level 0 at least one story star, which unlocks its
		// challenge.
		Static.levelStoryStars[0] = Math.max(Static.levelStoryStars[0], mode);
		TestGame.tap(TestGame.area("UI_Cover", 0, 0));
		TestGame.frames(30);
		TestGame.tap(TestGame.area("UI_Cover", 19, mode));
		TestGame.frames(30);
		TestGame.tap(TestGame.area("UI_Cover", 24, 0));
		// Waits up to 2000 frames until the launcher exists and the chain has begun.
		for (int i = 0; i < 2000 && !(ZumaScene.instance.frog != null && RollEngine.bridge.gameBegining()); i++)
			TestGame.frames(1);
		assertTrue(RollEngine.bridge.gameBegining());
		return ZumaScene.instance;
	}

	/** Shoots the loaded ball at a rail ball of its colour, or at the front ball. */
	static void shootMatching(ZumaScene scene) {
		int id = scene.frog.bulletBall[0].getId();
		Ball target = null;
		for (RollEngine e : scene.engines)
			for (Ball b : e.balls)
				if (b.POS > 0 && (target == null || b.getId() == id && target.getId() != id))
					target = b;
		if (target != null)
			TestGame.tap(target.x, target.y);
		// Waits for the shot to land or leave, for at most 200 frames.
		for (int i = 0; i < 200 && scene.frog.getShootedBall() != null; i++)
			TestGame.frames(1);
		TestGame.frames(10);
	}

	@Test
	public void storyLevelIsWonByShooting() {
		int[] saved = { LevelData.initBall[0], LevelData.totalBall[0], LevelData.ballsColor[0] };
		// 8 balls in 2 colours make the level short enough to win by matching shots.
		LevelData.initBall[0] = 8;
		LevelData.totalBall[0] = 8;
		LevelData.ballsColor[0] = 2;
		try {
			ZumaScene scene = startLevel(ZumaCover.STORY);
			for (int i = 0; i < 60 && !scene.victory; i++)
				shootMatching(scene);
			assertTrue(scene.victory);
			TestGame.frames(100);
			assertTrue(scene.resultShown);
			assertTrue(Static.levelStoryStars[0] >= 1);
			// The win opens level 3 with 0 stars, while the fail test below finds it at -1.
			assertEquals(0, Static.levelStoryStars[3]);
			TestGame.startKeepingRecord();
			// The expected stars are still there after TestGame.startKeepingRecord.
			assertTrue(Static.levelStoryStars[0] >= 1);
		} finally {
			LevelData.initBall[0] = saved[0];
			LevelData.totalBall[0] = saved[1];
			LevelData.ballsColor[0] = saved[2];
		}
	}

	@Test
	public void clearingTheChainBeforeAllBallsAreOutIsNoWin() {
		int[] saved = { LevelData.initBall[0], LevelData.totalBall[0], LevelData.ballsColor[0] };
		// 3 of 30 balls in one colour, so one shot can empty the rail while more balls are still
		// due.
		LevelData.initBall[0] = 3;
		LevelData.totalBall[0] = 30;
		LevelData.ballsColor[0] = 1;
		try {
			ZumaScene scene = startLevel(ZumaCover.STORY);
			shootMatching(scene);
			assertTrue(scene.engines[0].param.outSum < 30);
			TestGame.frames(30);
			assertFalse(scene.victory);
			assertEquals(ZumaScene.STATE_PLAY, scene.state);
			assertFalse(scene.engines[0].balls.isEmpty());
		} finally {
			LevelData.initBall[0] = saved[0];
			LevelData.totalBall[0] = saved[1];
			LevelData.ballsColor[0] = saved[2];
		}
	}

	/** A freed blast taken again from the pool, as the victory sweep does, keeps no old callback. */
	@Test
	public void reusedBlastDoesNotCallItsFormerOwner() {
		startLevel(ZumaCover.STORY);
		int[] calls = { 0 };
		// The callback should run once, when the blast ends within the 100 frames.
		Animation blast = Blast.newObject(Sys.spriteRoot + "Bomb", 0, true, 100, 100);
		ZumaScene.addAnimation(blast.setCallback(() -> calls[0]++));
		TestGame.frames(100);
		assertEquals(1, calls[0]);
		Animation again = null;
		// Draws from Animation's pool, up to 64 times, until the same node comes back.
		for (int i = 0; i < 64 && again != blast; i++)
			again = Animation.newObject(Sys.spriteRoot + "Bomb", 1, true, 0.5f, 100, 100);
		assertSame(blast, again);
		ZumaScene.addAnimation(again);
		TestGame.frames(100);
		// The reused node runs to its end without calling the first callback again.
		assertEquals(1, calls[0]);
	}

	/** Balls that came out and are no longer on a rail. */
	static int taken(ZumaScene scene) {
		int n = 0;
		for (RollEngine e : scene.engines)
			n += e.param.outSum - e.balls.size();
		return n;
	}

	/** A colour-clear shot at a one-colour chain holding a bomb scores 200 once for every ball it takes off. */
	@Test
	public void clearShotOverABombScoresEachBallOnce() {
		int[] saved = { LevelData.initBall[0], LevelData.ballsColor[0] };
		LevelData.initBall[0] = 12;
		// 12 balls of one colour, so the clear marble takes off the whole chain.
		LevelData.ballsColor[0] = 1;
		try {
			ZumaScene scene = startLevel(ZumaCover.STORY);
			LinkedList<Ball> balls = scene.engines[0].balls;
			Ball target = null;
			// Waits until some ball is well along the rail and low enough on screen to tap.
			for (int i = 0; i < 2000 && target == null; i++) {
				TestGame.frames(1);
				for (Ball b : balls)
					if (b.POS > 100 && b.y > 60)
						target = b;
			}
			balls.get(balls.size() / 2).setPropType(Ball.BombProp);
			// Taps the clear prop button, which loads the clear marble.
			TestGame.tap(TestGame.area("UI_Game", 0, Static.PROP_CLEAR));
			int score = Static.getInstance().totalScore, taken = taken(scene);
			TestGame.tap(target.x, target.y);
			TestGame.frames(60);
			assertTrue(taken(scene) > taken);
			// 200 per removed ball, with nothing extra for the bomb: 12 balls removed would add
			// 2400.
			assertEquals(200 * (taken(scene) - taken), Static.getInstance().totalScore - score);
		} finally {
			LevelData.initBall[0] = saved[0];
			LevelData.ballsColor[0] = saved[1];
		}
	}

	/** Runs without shooting until the chain has run off the rail. */
	static void runToEnd(ZumaScene scene) {
		// Up to 20000 frames for the chain to reach the end.
		for (int i = 0; i < 20000 && !scene.resultShown; i++)
			TestGame.frames(1);
		assertTrue(scene.resultShown);
	}

	@Test
	public void storyChainReachingTheEndFailsAndPlaysAgain() {
		ZumaScene scene = startLevel(ZumaCover.STORY);
		runToEnd(scene);
		assertEquals(ZumaScene.STATE_FAIL, scene.state);
		// A fail leaves level 3 locked, at -1.
		assertEquals(-1, Static.levelStoryStars[3]);
		// Panel button 0 replays the level, and it is back in PLAY after 200 frames.
		TestGame.tap(TestGame.area("UI_Game", 7, 0));
		assertTrue(com.brivavan.engine.SimpleGame.showLoading);
		TestGame.frames(200);
		assertEquals(ZumaScene.STATE_PLAY, scene.state);
		// The back key leaves the level for the cover.
		TestGame.back();
		assertEquals(ZumaGame.instance.cover, ZumaGame.instance.currSubSys);
	}

	@Test
	public void challengeRunEndsWithStarsFromItsScore() {
		ZumaScene scene = startLevel(ZumaCover.CHALLENGE);
		// A challenge run has no ball limit.
		assertEquals(Integer.MAX_VALUE, scene.engines[0].param.ballSum);
		int[] t = { Static.levelChallengeScores[0], Static.levelChallengeScores[1], Static.levelChallengeScores[2] };
		assertTrue(t[0] < t[1] && t[1] < t[2]);
		// The score is set exactly at the two-star threshold, and the check uses >=, so the run
		// earns 2 stars.
		Static.getInstance().totalScore = t[1];
		runToEnd(scene);
		assertEquals(2, Static.levelChallengeStars[0]);
		TestGame.startKeepingRecord();
		assertEquals(2, Static.levelChallengeStars[0]);
	}

	@Test
	public void consumablePropsAreUsedAndSpent() {
		ZumaScene scene = startLevel(ZumaCover.STORY);
		// Prop 4 switches the engines to BackState and leaves 2 of it.
		TestGame.tap(TestGame.area("UI_Game", 0, 4));
		assertEquals(RollEngine.EngineState.BackState, RollEngine.bridge.engineState);
		assertEquals(2, Static.propSum[4].getValue());
		TestGame.tap(TestGame.area("UI_Game", 0, Static.PROP_LIGHTNING));
		assertEquals(Ball.LightningProp, scene.frog.bulletBall[0].propType);
		// With none left, the tap neither spends nor pauses.
		Static.propSum[5].setValue(0);
		TestGame.tap(TestGame.area("UI_Game", 0, 5));
		assertEquals(0, Static.propSum[5].getValue());
		assertTrue(RollEngine.bridge.engineState != RollEngine.EngineState.PauseState);
		TestGame.startKeepingRecord();
		// The counts are expected to be unchanged after TestGame.startKeepingRecord.
		assertEquals(2, Static.propSum[4].getValue());
		assertEquals(2, Static.propSum[Static.PROP_LIGHTNING].getValue());
	}

	@Test
	public void tappingTheLauncherSwapsItsBalls() {
		ZumaScene scene = startLevel(ZumaCover.STORY);
		Ball[] b = scene.frog.bulletBall;
		int[] ids = { b[0].getId(), b[1].getId(), b[2].getId() };
		// A press and release on the launcher rotates its three balls one place forward.
		TestGame.tap(Blaster.x, Blaster.y);
		assertEquals(ids[1], b[0].getId());
		assertEquals(ids[2], b[1].getId());
		assertEquals(ids[0], b[2].getId());
	}
}
