package com.my.game.zuma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.my.game.zuma.core.Ball;
import com.my.game.zuma.core.Blaster;
import com.my.game.zuma.core.RollEngine;

import org.junit.Test;

public class SceneTest {
	/** Starts story level 1-1 from the level picker and runs until the chain is on the rail. */
	static ZumaScene startLevel(int mode) {
		ZumaCover cover = TestGame.start();
		TestGame.tap(TestGame.area("UI_Cover", 0, 0));
		TestGame.frames(30);
		TestGame.tap(TestGame.area("UI_Cover", 19, mode));
		TestGame.frames(30);
		TestGame.tap(TestGame.area("UI_Cover", 24, 0));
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
		for (int i = 0; i < 200 && scene.frog.getShootedBall() != null; i++)
			TestGame.frames(1);
		TestGame.frames(10);
	}

	@Test
	public void storyLevelIsWonByShooting() {
		int[] saved = { LevelData.initBall[0], LevelData.totalBall[0], LevelData.ballsColor[0] };
		LevelData.initBall[0] = 8;
		LevelData.totalBall[0] = 8;
		LevelData.ballsColor[0] = 2;
		try {
			ZumaScene scene = startLevel(ZumaCover.STORY);
			for (int i = 0; i < 60 && !scene.victory; i++)
				shootMatching(scene);
			for (RollEngine e : scene.engines) System.out.println("DBG balls=" + e.balls.size() + " fin=" + e.ballFinish + " vicSet=" + e.vicSet + " vicFin=" + e.vicFinish + " out=" + e.param.outSum + "/" + e.param.ballSum + " state=" + RollEngine.bridge.engineState + " last=" + e.lastBallPos);
			assertTrue(scene.victory);
		} finally {
			LevelData.initBall[0] = saved[0];
			LevelData.totalBall[0] = saved[1];
			LevelData.ballsColor[0] = saved[2];
		}
	}
}
