/*
 * Drives the title screens through TestGame taps on UI_Cover hit areas and checks the state of
 * ZumaCover after each tap. It covers the menus, the back buttons, locked levels, paging the
 * picker by dragging, and loading a level into the scene.
 */
package com.my.game.zuma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivavan.engine.SimpleGame;
import com.my.game.zuma.lan.Lan;

import java.util.Arrays;

import org.junit.Test;

public class FrontEndTest {
	/**
	 * Taps area number area of frame number frame in UI_Cover.
	 */
	static void go(int frame, int area) {
		TestGame.go("UI_Cover", frame, area);
	}

	/** A fresh start, then play and a mode (ZumaCover.STORY or CHALLENGE) up to the level picker. */
	static ZumaCover levelPicker(int mode) {
		ZumaCover cover = TestGame.start();
		// Frame 0, area 0 is Play. On frame 19 the mode index is the area, and area 2 goes back.
		go(0, 0);
		go(19, mode);
		assertEquals(ZumaCover.LEVEL_SELECT, cover.state);
		return cover;
	}

	@Test
	public void startShowsMainMenu() {
		ZumaCover cover = TestGame.start();
		assertEquals(ZumaCover.MAIN_MENU, cover.state);
	}

	@Test
	public void playLeadsToPickersAndBackButtonsReturn() {
		ZumaCover cover = TestGame.start();
		go(0, 0);
		assertEquals(ZumaCover.MODE_SELECT, cover.state);
		go(19, 2);
		assertEquals(ZumaCover.MAIN_MENU, cover.state);
		go(0, 0);
		go(19, ZumaCover.STORY);
		assertEquals(ZumaCover.LEVEL_SELECT, cover.state);
		// Area 21 of the picker frame 24 returns to the main menu.
		go(24, 21);
		assertEquals(ZumaCover.MAIN_MENU, cover.state);
	}

	@Test
	public void lockedLevelsToast() {
		levelPicker(ZumaCover.STORY);
		// The first three levels in play order start open with 0 stars, and slot 3 is still
		// locked.
		for (int k = 0; k < 3; k++)
			assertEquals(0, Static.levelStoryStars[LevelData.levelOrder[k]]);
		go(24, 3);
		assertEquals(Arrays.asList(Lan.pleaseFinishPrev), TestGame.handler.toasts);
		// No loading started, so the locked tap did nothing but show the toast.
		assertFalse(SimpleGame.showLoading);

		levelPicker(ZumaCover.CHALLENGE);
		go(24, 0);
		assertEquals(Arrays.asList(Lan.pleaseFinishStoryMode), TestGame.handler.toasts);
		assertFalse(SimpleGame.showLoading);
	}

	@Test
	public void dragSidewaysFlipsPageAndWraps() {
		levelPicker(ZumaCover.STORY);
		// A 250-pixel drag to the right turns back from the first page and wraps to the last.
		TestGame.main.touchDown(300, 240, 0, 0);
		for (int x = 350; x <= 550; x += 50) {
			TestGame.main.touchDragged(x, 240, 0);
			TestGame.frames(1);
		}
		TestGame.main.touchUp(550, 240, 0, 0);
		// Lets the page slide finish before tapping.
		TestGame.frames(30);
		go(24, 0);
		// Slot 0 of page 11 (level 12-1) is the 100th level: chapter 5, level 9, always open.
		assertTrue(SimpleGame.showLoading);
		assertEquals(5, ZumaGame.instance.scene.scene);
		assertEquals(9, ZumaGame.instance.scene.level);
	}

	@Test
	public void openLevelLoadsIntoScene() {
		levelPicker(ZumaCover.STORY);
		ZumaGame game = ZumaGame.instance;
		TestGame.tap(TestGame.area("UI_Cover", 24, 0));
		assertTrue(SimpleGame.showLoading);
		// Loading has not yet reached step 1 of loadResource, so the scene has no engines.
		assertEquals(0, game.scene.engines.length);
		// Gives loading up to 300 frames.
		for (int i = 0; i < 300 && SimpleGame.showLoading; i++)
			TestGame.frames(1);
		assertFalse(SimpleGame.showLoading);
		assertSame(game.scene, game.currSubSys);
		assertEquals(0, game.scene.levelOrder);
		assertTrue(game.scene.engines.length > 0);
	}
}
