/*
 * Reads one level's binary layout and hands the frog, the ball-engine settings and the rail paths
 * to the game. loadLevel must run before the getters, since it fills the fields they return.
 * Values are read in a fixed order: four ints, three engine ints, then for each rail a point count
 * followed by x, y and degree floats for each point.
 */
package com.my.game.zuma.level;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.my.game.zuma.Static;
import com.my.game.zuma.ZumaScene;
import com.my.game.zuma.core.Blaster;
import com.my.game.zuma.core.Rail;
import com.my.game.zuma.core.RollEngine;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Level {

	public int level;
	
	public int frogX, frogY, frogType;
	private int railSum;
	public RollEngine.EngineParam param;
	public Rail[] rail;
	
	/**
	 * In rotate mode points are shifted by half the gap between width and height; on an 800x480
	 * screen X gets +160 and Y gets -160.
	 */
	public int railOffsetX = (Global.scrWidth - Global.scrHeight) / 2;
	public int railOffsetY = (Global.scrHeight - Global.scrWidth) / 2;

	public void loadLevel(int l) {
		level = l;
		try (DataInputStream dis = Tool.getDataInputStream(Sys.defRoot + "level" + level + ".bin")) {
			frogX = dis.readInt();
			frogY = dis.readInt();
			frogType = dis.readInt();
			railSum = dis.readInt();
			param = new RollEngine.EngineParam();
			param.setInitBall(dis.readInt());
			param.setBallTotalSum(dis.readInt());
			param.setMaxBallColor(dis.readInt());
			// Sized from the rail count read above, so the loop reads exactly that many rail
			// blocks.
			rail = new Rail[railSum];
			for (int i = 0; i < railSum; i ++) {
				int pathSize = dis.readInt();
				ArrayList<float[]> pathList = new ArrayList<float[]>();
				for (int j = 0; j < pathSize; j ++) {
					float x = dis.readFloat();
					float y = dis.readFloat();
					float degree = dis.readFloat();
					
					// shift the path when the screen is rotated
					if (Static.ROTATE_MODE) {
						x += railOffsetX;
						y += railOffsetY;
					}
					pathList.add(new float[]{x, y, degree});
				}
				rail[i] = new Rail(pathList);
			}
		} catch (IOException e) {
			// On a read failure the trace is printed and any fields already read keep their
			// values.
			e.printStackTrace();
		}
	}
	
	public Blaster getFrog(ZumaScene scene) {
		return new Blaster(scene, frogType, frogX, frogY);
	}
	
	public RollEngine.EngineParam getEngineParam() {
		return param;
	}
	
	public int getRailSum() {
		return railSum;
	}
	
	public Rail getRail(int i) {
		return rail[i];
	}

}
