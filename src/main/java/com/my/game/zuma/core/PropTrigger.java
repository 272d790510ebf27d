/*
 * Gives a ball list random props with five independent rolls, one each for back, slow, pause, aim
 * and bomb; each passes when Tool.getRandom(1000) exceeds 1000 minus that prop's level percentage.
 * Empty lists are skipped.
 */
package com.my.game.zuma.core;

import com.brivavan.engine.util.Tool;
import com.my.game.zuma.Static;

import java.util.LinkedList;

public class PropTrigger {
	public void produceProp(LinkedList<Ball> balls){
		if(balls.isEmpty()){
			return;
		}
		// This draw is discarded; it only advances the generator.
		Tool.getRandom(1000);
		
		if(Tool.getRandom(1000)>1000-Static.PROP_PERCENT_REAL[Static.getLevel(1)]){
			Ball.setPropType(balls, Ball.BackProp);
		}
		if(Tool.getRandom(1000)>1000-Static.PROP_PERCENT_REAL[Static.getLevel(2)]){
			Ball.setPropType(balls, Ball.SlowProp);
		}
		if(Tool.getRandom(1000)>1000-Static.PROP_PERCENT_REAL[Static.getLevel(3)]){
			Ball.setPropType(balls, Ball.PauseProp);
		}
		if(Tool.getRandom(1000)>1000-Static.PROP_PERCENT_REAL[Static.getLevel(4)]){
			Ball.setPropType(balls, Ball.AimProp);
		}
		if(Tool.getRandom(1000)>1000-Static.PROP_PERCENT_REAL[Static.getLevel(5)]){
			Ball.setPropType(balls, Ball.BombProp);
		}
	}
}
