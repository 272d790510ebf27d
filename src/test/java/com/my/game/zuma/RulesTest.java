/*
 * Checks the game rules on a running level 1-1: the scoring arithmetic, three-of-a-colour blasts,
 * which side a shot is inserted on, and story stars from how far the chain got. One check reaches
 * the private collision method through reflection.
 */
package com.my.game.zuma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.my.game.zuma.core.Ball;
import com.my.game.zuma.core.RollEngine;

import java.lang.reflect.Method;

import org.junit.Test;

public class RulesTest {
	@Test
	public void blastsScoreWithChainComboAndGap() {
		SceneTest.startLevel(ZumaCover.STORY);
		Static s = Static.getInstance();
		// Clears the counters that loading the level left behind.
		s.reset();
		// The expected totals: 300 + 400 + 1200 + 600 + 400 = 2900. The 400 in the fifth call is
		// read as 300 plus 100.
		assertEquals(300, s.addBlastScore(3, 0));
		assertEquals(400, s.addBlastScore(3, 0));
		assertEquals(2, s.maxChain);
		assertEquals(1200, s.addBlastScore(4, 2));
		assertEquals(2, s.maxCombo);
		s.ballDead();
		s.setNumGap(1);
		assertEquals(600, s.addBlastScore(3, 0));
		assertEquals(300, s.addBlastScore(3, 0) - 100);
		assertEquals(2900, s.getTotalScore());
	}

	/** Three touching balls of the shot's colour blast; two do not. */
	@Test
	public void threeOfAColourBlastTwoDoNot() {
		RollEngine e = SceneTest.startLevel(ZumaCover.STORY).engines[0];
		TestGame.frames(40);
		for (int i = 0; i < e.balls.size(); i++) {
			// Colours 1 and 2 alternate so that no run of three exists, and props are cleared so
			// nothing else blasts.
			e.balls.get(i).setId(1 + i % 2);
			e.balls.get(i).clearProp();
		}
		Ball mid = e.balls.get(4);
		mid.setId(0);
		// Balls 4 and 5 make only two of colour 0; adding ball 3 makes three.
		e.balls.get(5).setId(0);
		int before = e.balls.size();
		assertFalse(e.blastBall(mid, 0, false, false));
		assertEquals(before, e.balls.size());
		e.balls.get(3).setId(0);
		assertTrue(e.blastBall(mid, 0, false, false));
		assertEquals(before - 3, e.balls.size());
	}

	/** A shot lands ahead of the ball it hits when it is nearer the slot ahead, else in its place. */
	@Test
	public void shotIsInsertedOnTheNearerSide() throws Exception {
		ZumaScene scene = SceneTest.startLevel(ZumaCover.STORY);
		RollEngine e = scene.engines[0];
		Method check = RollEngine.class.getDeclaredMethod("checkCollisionBalls", Ball.class);
		check.setAccessible(true);
		// Runs with side 1, a shot 12 units ahead of the hit ball, then side -1, 12 units behind.
		for (int side = 1; side >= -1; side -= 2) {
			int i = e.balls.size() - 3;
			Ball hit = e.balls.get(i);
			float[] p = e.rail.getPosition(hit.POS + side * 12);
			Ball shot = new Ball(hit.getId(), 1, p[0], p[1], Ball.BALL_TYPE.LineBall);
			check.invoke(e, shot);
			assertEquals(side > 0 ? i + 1 : i, e.balls.indexOf(shot));
			// Lets the inserted ball settle before the second shot.
			TestGame.frames(20);
		}
	}

	/** A cleared level earns 3, 2 or 1 stars by how far the chain got along the rail. */
	@Test
	public void storyStarsFollowHowFarTheChainGot() {
		ZumaScene scene = SceneTest.startLevel(ZumaCover.STORY);
		RollEngine e = scene.engines[0];
		int len = e.rail.AnchorList.size();
		// Half, two thirds and the full rail, each minus one. A rail of 300 anchors gives 149, 199
		// and 299, which should earn 3, 2 and 1 stars.
		int[] reached = { len / 2 - 1, len * 2 / 3 - 1, len - 1 };
		for (int k = 0; k < 3; k++) {
			e.balls.clear();
			// Puts the engine into a finished, won state with no balls left, so the launcher's
			// update judges stars.
			e.ballFinish = e.vicSet = e.vicFinish = true;
			e.maxBallPos = reached[k];
			Static.getInstance().reset();
			scene.frog.update(Static.INTERVAL);
			assertEquals(3 - k, Static.currStar);
		}
	}
}
