/*
 * Turns a shot result into feedback. A blast adds score through Static, shows a floating "+score"
 * label and spawns one treasure for each score threshold passed, each aimed at the Blaster's
 * position. A shot with no blast clears the combo and chain.
 */
package com.my.game.zuma.core;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.my.game.zuma.Static;
import com.my.game.zuma.ZumaScene;
import com.my.game.zuma.anim.Score;
import com.my.game.zuma.anim.Treasures;

public class BallTrigger {

	// Treasure frame ids drawn at random; indices 0 and 7 stay 0
	public int[] randomList;
	
	public BallTrigger(){
		// Frames 1 to 6 each fill two of the 14 slots, so a random index picks among them and
		// frame 0.
		randomList = new int[14];
		randomList[1] = 1;
		randomList[2] = 2;
		randomList[3] = 3;
		randomList[4] = 4;
		randomList[5] = 5;
		randomList[6] = 6;

		randomList[8] = 1;
		randomList[9] = 2;
		randomList[10] = 3;
		randomList[11] = 4;
		randomList[12] = 5;
		randomList[13] = 6;
	}

	public void blastTrigger(int colorId, int blastNumber, float blastX, float blastY, int acc){
		int score = Static.getInstance().addBlastScore(blastNumber, acc);
		ZumaScene.addAnimation(Score.newObject("+"+score, 0xffffff, blastX, blastY));
		// The thresholds stack and are strict. A score of 2500 passes 500, 1000 and 2000 and gets
		// three treasures, a score of exactly 500 gets none, and anything above 5000 gets five.
		if(score>500){
			// Each treasure starts at the blast point shifted by Tool.getRandomIn(-30, 30) on each
			// axis and gets Blaster.x and Blaster.y as its last arguments.
			ZumaScene.addAnimation(Treasures.newObject(Sys.spriteRoot+"treasures", randomList[Tool.getRandom(randomList.length)], true ,Tool.getRandomIn(-30, 30)+blastX, Tool.getRandomIn(-30, 30)+blastY,Blaster.x,Blaster.y));
		}
		if(score>1000){
			ZumaScene.addAnimation(Treasures.newObject(Sys.spriteRoot+"treasures",randomList[Tool.getRandom(randomList.length)] , true  ,Tool.getRandomIn(-30, 30)+blastX, Tool.getRandomIn(-30, 30)+blastY,Blaster.x,Blaster.y));
		}
		if(score>2000){
			ZumaScene.addAnimation(Treasures.newObject(Sys.spriteRoot+"treasures", randomList[Tool.getRandom(randomList.length)], true  ,Tool.getRandomIn(-30, 30)+blastX, Tool.getRandomIn(-30, 30)+blastY,Blaster.x,Blaster.y));
		}
		if(score>3000){
			ZumaScene.addAnimation(Treasures.newObject(Sys.spriteRoot+"treasures",randomList[Tool.getRandom(randomList.length)] , true  ,Tool.getRandomIn(-30, 30)+blastX, Tool.getRandomIn(-30, 30)+blastY,Blaster.x,Blaster.y));
		}
		if(score>5000){
			ZumaScene.addAnimation(Treasures.newObject(Sys.spriteRoot+"treasures", randomList[Tool.getRandom(randomList.length)], true  ,Tool.getRandomIn(-30, 30)+blastX, Tool.getRandomIn(-30, 30)+blastY,Blaster.x,Blaster.y));
		}
	}

	public void notBlastTrigger(){
		Static.getInstance().clearComboAndChain();
	}
}
