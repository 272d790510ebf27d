/*
 * Loads every level number through LevelJson and checks its rails against what LevelData and
 * Static hold for that level. The frog position is read straight from the JSON file rather than
 * from LevelJson, so the distance check compares the rail points with the file's own launcher
 * position.
 */
package com.my.game.zuma.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.my.game.zuma.LevelData;
import com.my.game.zuma.Static;
import com.my.game.zuma.core.Rail;
import com.my.game.zuma.level.json.JSONUtils;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every level file loads through LevelJson, and each of its rails stays on the screen, keeps more
 * than a launcher and a ball (80 px) from the launcher and is long enough for its chain.
 */
public class LevelFilesTest {

	@BeforeClass
	public static void files() {
		// Gives the test libGDX file access without starting an application.
		Gdx.files = new HeadlessFiles();
		// Tests run from assets/, where ZumaMain's non-desktop root is.
		Global.setRootSuffix("zuma/rpg/");
	}

	@Test
	public void everyLevelLoadsWithRailsThatFit() {
		for (int p = 0; p < Static.LEVEL_SUM; p++) {
			LevelJson level = new LevelJson();
			// Levels are stored 18 per folder: p = 37 loads folder 2, level 1, the file
			// .../2/level01.json.
			level.loadLevel(p / 18, p % 18);
			String path = String.format("%s%d/level%02d.json", Sys.defRoot, p / 18, p % 18);
			// The file is a JSON list, and its first element holds the frog entry.
			Map frog = (Map) ((Map) JSONUtils.listFromJSONString(Gdx.files.internal(path).readString()).get(0)).get("frog");
			float fx = level.toFloat(frog.get("x")), fy = level.toFloat(frog.get("y"));
			assertEquals(path, LevelData.railSum[p], level.getRailSum());
			assertTrue(path, LevelData.ballsColor[p] <= Static.MAX_COLOR_SUM);
			for (int r = 0; r < level.getRailSum(); r++) {
				Rail rail = level.getRail(r);
				// Worked: with initBall[p] = 30, each rail must be at least 40 ball sizes long.
				assertTrue(path + " too short", rail.getLastPos() >= (LevelData.initBall[p] + 10) * Rail.getBallSize());
				for (float[] a : rail.getRailData()) {
					// Every point must lie between x 10 and 790 and between y 60 and 470.
					assertTrue(path + " off screen", a[0] >= 10 && a[0] <= 790 && a[1] >= 60 && a[1] <= 470);
					assertTrue(path + " near the launcher", Math.hypot(a[0] - fx, a[1] - fy) > 80);
				}
			}
		}
	}
}
