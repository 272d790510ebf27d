/*
 * Drives the real game through TestGame by tapping areas of the UI_Cover and UI_Shop sprites, then
 * checks the cover screen's state, Static's values and what the recording handler saw. Every test
 * begins with TestGame.start, which deletes the record, so purchases in one test never carry into
 * another. startKeepingRecord then rebuilds the game over the saved record to show what was
 * written. A restart does not just keep Static's old values: the damaged-record test shows it
 * resets them to defaults and then reads the file.
 */
package com.my.game.zuma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.promotion.ui.PromotionSystem;
import com.my.game.zuma.lan.Lan;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.junit.Test;

public class ShopTest {
	/**
	 * The PromotionSystem state as these tests read it: 0 while a promotion or rate panel shows, 1
	 * while the exit dialog shows, -1 when nothing shows.
	 */
	static int promo() {
		return PromotionSystem.getInstance().state;
	}

	@Test
	public void shopBuysConsumablesAndUpgradesAndSaves() {
		ZumaCover cover = TestGame.start();
		TestGame.go("UI_Cover", 0, 2);
		assertEquals(ZumaCover.SHOP, cover.state);
		// The coins are set after the shop opens, so the fresh start's balance plays no part in
		// the sums below.
		cover.coins.setValue(1000);
		TestGame.go("UI_Shop", 0, 4);
		// A fresh start holds 3 of each temporary prop, so one purchase at area 4 on the first
		// page gives 4.
		assertEquals(4, Static.propSum[0].getValue());
		assertEquals(1000 - Static.propPrice[0], cover.coins.getValue());

		// After two taps on area 11, the buy at area 4 raises levels[2] rather than a prop count.
		TestGame.go("UI_Shop", 0, 11);
		TestGame.go("UI_Shop", 0, 11);
		TestGame.go("UI_Shop", 0, 4); // page 2, slot 0: item 8, upgrade 2
		assertEquals(1, Static.levels[2].getValue());
		// Worked total: from 1000, the first prop cost propPrice[0], and level 1 of upgrade 2 cost
		// price[2][0], the first entry in that upgrade's price list.
		int coins = 1000 - Static.propPrice[0] - Static.price[2][0];
		assertEquals(coins, cover.coins.getValue());

		TestGame.go("UI_Shop", 0, 10); // page 1, slot 0: item 4, a consumable
		TestGame.go("UI_Shop", 0, 4);
		assertEquals(4, Static.propSum[4].getValue());
		// coins now holds the balance expected after all three purchases, and the restart below
		// must read exactly this value back.
		coins -= Static.propPrice[4];

		// Rebuilds the game over the record that the purchases wrote, so these asserts prove the
		// shop saved coins, both prop counts and the upgrade level.
		cover = TestGame.startKeepingRecord();
		assertEquals(coins, cover.coins.getValue());
		assertEquals(4, Static.propSum[0].getValue());
		assertEquals(4, Static.propSum[4].getValue());
		assertEquals(1, Static.levels[2].getValue());
	}

	@Test
	public void shopRefusesTheLastLevelAndTooFewCoins() {
		ZumaCover cover = TestGame.start();
		TestGame.go("UI_Cover", 0, 2);
		TestGame.go("UI_Shop", 0, 11);
		TestGame.go("UI_Shop", 0, 11);
		cover.coins.setValue(100000);
		// Puts upgrade 2 at its last index, so price[2] has no entry left for another level.
		Static.levels[2].setValue(Static.price[2].length - 1);
		TestGame.go("UI_Shop", 0, 4);
		// The refused buy changes neither the level nor the coins, and it adds no dialog:
		// shopDialogs below ends up with only the two coin-short entries.
		assertEquals(Static.price[2].length - 1, Static.levels[2].getValue());
		assertEquals(100000, cover.coins.getValue());

		// One coin short of prop 0's price; with this balance, the buy at area 5 must leave
		// levels[3] at 0.
		cover.coins.setValue(Static.propPrice[0] - 1);
		TestGame.go("UI_Shop", 0, 5);
		assertEquals(0, Static.levels[3].getValue());
		// Two taps on area 10 go back to the page where area 4 sells prop 0, the count the next
		// asserts check.
		TestGame.go("UI_Shop", 0, 10);
		TestGame.go("UI_Shop", 0, 10);
		TestGame.go("UI_Shop", 0, 4);
		assertEquals(3, Static.propSum[0].getValue());
		assertEquals(Static.propPrice[0] - 1, cover.coins.getValue());
		// Each refusal for too few coins asks the handler for one enter-shop dialog of type
		// Lan.getMorePoint, so there are two entries.
		assertEquals(Arrays.asList(Lan.getMorePoint, Lan.getMorePoint), TestGame.handler.shopDialogs);

		// Area 12 leaves the shop for the main menu.
		TestGame.go("UI_Shop", 0, 12);
		assertEquals(ZumaCover.MAIN_MENU, cover.state);
	}

	@Test
	public void coinPacksBuyAndReturnToShop() {
		ZumaCover cover = TestGame.start();
		TestGame.go("UI_Cover", 0, 2);
		// Area 13 opens the coin-pack screen, whose buttons are areas of frame 10 of UI_Shop.
		TestGame.go("UI_Shop", 0, 13);
		assertEquals(ZumaCover.IAP, cover.state);
		// Areas 0 to 5 buy pack IDs 0 to 5 in order; Handler records each ID and then passes it to
		// ZumaDesktop.buy.
		for (int i = 0; i < 6; i++)
			TestGame.tap(TestGame.area("UI_Shop", 10, i));
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), TestGame.handler.buys);
		// From a fresh start, the six packs together must come to 60000 coins.
		assertEquals(60000, cover.coins.getValue());
		// Area 7 of frame 10 goes back to the shop.
		TestGame.go("UI_Shop", 10, 7);
		assertEquals(ZumaCover.SHOP, cover.state);
	}

	@Test
	public void helpOpensAndATapClosesIt() {
		ZumaCover cover = TestGame.start();
		TestGame.go("UI_Cover", 0, 4);
		assertEquals(ZumaCover.HELP, cover.state);
		// Any tap closes help, and the 30 frames give the screen time to slide back.
		TestGame.tap(10, 10);
		TestGame.frames(30);
		assertEquals(ZumaCover.MAIN_MENU, cover.state);
	}

	@Test
	public void soundToggleGatesSoundsAndIsKept() {
		TestGame.start();
		// Area 3 of the cover toggles sound; a fresh start has it on, so one tap turns both flags
		// off.
		TestGame.go("UI_Cover", 0, 3);
		assertFalse(Global.enableSound);
		assertFalse(Static.ENABLE_BGM);
		Global.enableSound = Static.ENABLE_BGM = true; // the restart must read them back
		TestGame.startKeepingRecord();
		assertFalse(Global.enableSound);
		assertFalse(Static.ENABLE_BGM);
		// While Global.enableSound is false, SoundPlayer.play returns false before it looks the
		// sound up.
		assertFalse(SoundPlayer.play("vic"));

		TestGame.go("UI_Cover", 0, 3);
		assertTrue(Global.enableSound);
		assertTrue(Static.ENABLE_BGM);
		// A true result shows that sound is back on and that "vic" is among the names registered
		// with SoundPlayer.
		assertTrue(SoundPlayer.play("vic"));
		// The flags are forced off in memory only, so the restart must restore them as on from the
		// record.
		Global.enableSound = Static.ENABLE_BGM = false;
		TestGame.startKeepingRecord();
		assertTrue(Global.enableSound);
		assertTrue(Static.ENABLE_BGM);
	}

	@Test
	public void recordIsReadAtStartAndADamagedOneLeavesDefaults() throws Exception {
		ZumaCover cover = TestGame.start();
		// The defaults of a fresh start: 3 of each of the first TEMP_PROP_AVAILABLE props.
		for (int i = 0; i < Static.TEMP_PROP_AVAILABLE; i++)
			assertEquals(3, Static.propSum[i].getValue());
		// Wins the first level in play order with 3 stars; once saved, this lets the unlock walk
		// open one more position.
		Static.levelStoryStars[LevelData.levelOrder[0]] = 3;
		cover.coins.setValue(1234);
		Static.propSum[5].setValue(9);
		// Writes the record straight away, without waiting for a purchase to do it.
		cover.saveArchive();

		cover = TestGame.startKeepingRecord();
		assertEquals(3, Static.levelStoryStars[LevelData.levelOrder[0]]);
		// levelOrder[3] is open but not won (0): with position 0 won, the walk opens positions 1,
		// 2 and 3, as UnlockOrderTest traces.
		assertEquals(0, Static.levelStoryStars[LevelData.levelOrder[3]]);
		assertEquals(1234, cover.coins.getValue());
		assertEquals(9, Static.propSum[5].getValue());

		File rec = new File(System.getProperty("user.home"), ZumaMain.REC_PATH + Static.REC_SHOP);
		try (RandomAccessFile f = new RandomAccessFile(rec, "rw")) {
			// Cuts the record file down to its first 6 bytes, then restarts over it.
			f.setLength(6);
		}
		cover = TestGame.startKeepingRecord();
		// The cut record does not stop the start: the game still reaches the main menu, with every
		// value at its default: position 3 locked (-1), no coins, and 3 of prop 5.
		assertEquals(ZumaCover.MAIN_MENU, cover.state);
		assertEquals(-1, Static.levelStoryStars[LevelData.levelOrder[3]]);
		assertEquals(0, cover.coins.getValue());
		assertEquals(3, Static.propSum[5].getValue());
	}

	@Test
	public void promotionPanelsOpenCloseAndShareReachesTheHandler() {
		ZumaCover cover = TestGame.start();
		// Cover areas 1 and 6 each open a promotion panel; the loop runs the same open,
		// blocked-shop and close checks for both.
		for (int button : new int[] { 1, 6 }) {
			TestGame.go("UI_Cover", 0, button);
			assertEquals(0, promo());
			TestGame.go("UI_Cover", 0, 2); // kept from the menu: no shop
			assertEquals(ZumaCover.MAIN_MENU, cover.state);
			TestGame.tap(400, 305); // the panel's close control
			assertEquals(-1, promo());
		}
		// Zeroed so that calling showRate directly is expected to show the rate panel.
		Static.lastShowRateDate = 0;
		cover.showRate();
		assertEquals(0, promo());
		TestGame.tap(400, 305);
		assertEquals(-1, promo());

		// Area 5 reaches Handler.shareGame exactly once.
		TestGame.go("UI_Cover", 0, 5);
		assertEquals(1, TestGame.handler.shares);
	}

	@Test
	public void backOpensTheExitDialog() {
		TestGame.start();
		// TestGame.back sends Escape, which the adapter passes on as Keys.BACK; on the main menu
		// this opens the exit dialog, state 1.
		TestGame.back();
		assertEquals(1, promo());
		TestGame.tap(495, 305); // NO
		assertEquals(-1, promo());
		// NO closes the dialog without calling exitGame.
		assertEquals(0, TestGame.handler.exits);
		TestGame.back();
		TestGame.tap(305, 305); // YES
		// Handler.exitGame only counts the call, so the test JVM keeps running.
		assertEquals(1, TestGame.handler.exits);
	}
}
