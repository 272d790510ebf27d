/*
 * Builds a level from a path given at runtime instead of from a file, reusing the table lookups
 * and parsing helpers of its parent. loadLevel copies the points as doubles and stores the mode.
 * getRail then returns that path, or in the two mirror modes a mirrored copy for the second rail,
 * so one drawn path can yield two rails.
 */
package com.my.game.zuma.level;

import com.brivavan.engine.Global;
import com.brivavan.engine.util.Tool;
import com.my.game.zuma.LevelData;
import com.my.game.zuma.ZumaCover;
import com.my.game.zuma.ZumaScene;
import com.my.game.zuma.core.Blaster;
import com.my.game.zuma.core.Rail;
import com.my.game.zuma.core.RollEngine;

import java.util.Vector;

public class LevelDrag extends LevelJson {
	
	public Vector<double[]> path;
	public static final int MODE_NORMAL = 0,
	MODE_XFLIP = 1,
	MODE_XROTATE = 2;
	public int mode;

	public boolean loadLevel(Vector<float[]> points, int mode, int scene, int level) {
		this.scene = scene;
		this.level = level;
		path = new Vector<double[]>();
		for (float[] point:points) {
			path.add(new double[]{point[0], point[1]});
		}
		this.mode = mode;
		return true;
	}

	public float toFloat(Object obj) {
		return Float.parseFloat(obj.toString());
	}

	public int toInt(Object obj) {
		return Integer.parseInt(obj.toString());
	}
	
	public Blaster getFrog(ZumaScene scene) {
		// The frog is placed at 90 plus a random value bounded by the screen size less 180,
		// keeping it away from the edges.
		return new Blaster(scene, 0, Tool.getRandom(Global.scrWidth - 180) + 90,
				Tool.getRandom(Global.scrHeight - 180) + 90);
	}
	
	public RollEngine.EngineParam getEngineParam() {
		RollEngine.EngineParam param = new RollEngine.EngineParam();
		// The tables hold 18 levels per scene, so scene 1 level 3 reads entry 21.
		param.setInitBall(LevelData.initBall[scene * 18 + level]);
		if (ZumaScene.instance.mode == ZumaCover.CHALLENGE) {
			// Challenge mode lifts the ball total to Integer.MAX_VALUE.
			param.setBallTotalSum(Integer.MAX_VALUE);
		} else {
			param.setBallTotalSum(LevelData.totalBall[scene * 18 + level]);
		}
		param.setMaxBallColor(LevelData.ballsColor[scene * 18 + level]);
		return param;
	}
	
	public int getRailSum() {
		// Mirror modes always give two rails: index 0 is the path and index 1 its mirror.
		if (mode != MODE_NORMAL) {
			return 2;
		}
		return toInt(LevelData.railSum[scene * 18 + level]);
	}
	
	public Rail getRail(int index) {
		Rail rail = null;
		// x becomes scrWidth - x; on an 800-wide screen x=100 maps to 700.
		if (mode == MODE_XFLIP && index == 1) {
			Vector<double[]> points = new Vector<double[]>();
			for (int i = 0; i < path.size(); i ++) {
				points.add(new double[] {Global.scrWidth - path.get(i)[0], path.get(i)[1]});
			}
			rail = new Rail(points, true);
		} else if (mode == MODE_XROTATE && index == 1) {
			Vector<double[]> points = new Vector<double[]>();
			for (int i = 0; i < path.size(); i ++) {
				points.add(new double[] {Global.scrWidth - path.get(i)[0], Global.scrHeight - path.get(i)[1]});
			}
			rail = new Rail(points, true);
		} else {
			Vector<double[]> points = new Vector<double[]>();
			for (int i = 0; i < path.size(); i ++) {
				// The same point arrays held in path are added, not copies.
				points.add(path.get(i));
			}
			rail = new Rail(points, true);
		}
		return rail;
	}
}
