/*
 * Loads a level layout from a JSON file and answers the frog, engine and rail queries from it.
 * loadLevel parses the file into a list whose first element is a map holding the frog, the rail
 * count and one point list per rail. The getters read that map, so loadLevel must have returned
 * true first. Ball counts and colours come from the LevelData tables, indexed by scene and level.
 */
package com.my.game.zuma.level;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.my.game.zuma.LevelData;
import com.my.game.zuma.ZumaCover;
import com.my.game.zuma.ZumaScene;
import com.my.game.zuma.core.Blaster;
import com.my.game.zuma.core.Rail;
import com.my.game.zuma.core.RollEngine;
import com.my.game.zuma.level.json.JSONUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class LevelJson {

	private List layoutArray;
	
	public int level;
	public int scene;
	
	public boolean loadLevel(int scene, int level) {
		this.scene = scene;
		this.level = level;
		try {
			System.out.println("LevelJson.loadLevel()" + Sys.defRoot + scene + "/level" + (level < 10 ? "0" : "") + level + ".json");
			// The level number is zero-padded to two digits, so scene 2 level 5 opens the root
			// plus "2/level05.json".
			DataInputStream fin = Tool.getDataInputStream(Sys.defRoot + scene + "/level" + (level < 10 ? "0" : "") + level + ".json");
			BufferedReader br = new BufferedReader(new InputStreamReader(fin));
			StringBuilder buffer = new StringBuilder();
			String line;
			// Lines are joined with no separator between them.
			while ((line = br.readLine()) != null) {
				buffer.append(line);
			}
			fin.close();
			layoutArray = JSONUtils.listFromJSONString(buffer.toString());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure in reading or parsing prints the trace and returns false.
		return false;
	}
	
	public float toFloat(Object obj) {
		return Float.parseFloat(obj.toString());
	}

	public int toInt(Object obj) {
		return Integer.parseInt(obj.toString());
	}
	
	public Blaster getFrog(ZumaScene scene) {
		// The frog map supplies "frogtype", "x" and "y", each parsed from its string form.
		Map map = (Map)((Map)layoutArray.get(0)).get("frog");
		return new Blaster(scene, toInt(map.get("frogtype")),
				toFloat(map.get("x")),
				toFloat(map.get("y")));
	}
	
	public RollEngine.EngineParam getEngineParam() {
		Map map = (Map)((Map)layoutArray.get(0)).get("engine");
		RollEngine.EngineParam param = new RollEngine.EngineParam();
		param.setInitBall(LevelData.initBall[scene * 18 + level]);
		// Challenge mode lifts the ball total to Integer.MAX_VALUE.
		if (ZumaScene.instance.mode == ZumaCover.CHALLENGE) {
			param.setBallTotalSum(Integer.MAX_VALUE);
		} else {
			param.setBallTotalSum(LevelData.totalBall[scene * 18 + level]);
		}
		param.setMaxBallColor(LevelData.ballsColor[scene * 18 + level]);
		return param;
	}
	
	public int getRailSum() {
		Map map = (Map)layoutArray.get(0);
		return toInt(map.get("railnum"));
	}
	
	public Rail getRail(int index) {
		Map map = (Map)layoutArray.get(0);
		// Rail keys are one-based: index 0 reads "rail1".
		List list = (List)map.get("rail" + (index + 1));
		Vector<double[]> points = new Vector<double[]>();
		for (Object obj : list) {
			map = (Map)obj;
			// Each point keeps only x and y, parsed as floats and widened to double.
			points.addElement(new double[]{toFloat(map.get("x")), toFloat(map.get("y"))});
		}
		return new Rail(points, false);
	}
}
