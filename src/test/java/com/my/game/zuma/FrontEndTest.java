package com.my.game.zuma;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FrontEndTest {
	@Test
	public void startShowsMainMenu() {
		ZumaCover cover = TestGame.start();
		assertEquals(ZumaCover.MAIN_MENU, cover.state);
	}
}
