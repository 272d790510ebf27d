/*
 * Completes a ball's entry into the rail. When the tween reaches COMPLETE, the ball is placed
 * beside insertBall and unlocked, and then the RollEngine from the tween's user data starts the
 * next ball and blast-checks this one.
 */
package com.my.game.zuma.core;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

public class BallEnterRailFinish implements TweenCallback {

	Ball insertBall;
	boolean insertPreBall;
	
	public BallEnterRailFinish(Ball insertBall,boolean insertPre){
		this.insertBall = insertBall;
		this.insertPreBall = insertPre;
	}
	
	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if(type==TweenCallback.COMPLETE){
			Tween tw = (Tween) source;
			Ball targeBall = (Ball)tw.getTarget();
			RollEngine engine = (RollEngine) source.getUserData();
			
			insertBall.getPOS();
			// With insertPreBall, an insertBall at 100 and a ball size of 32 give 132; otherwise
			// they give 68.
			if(insertPreBall){
				targeBall.setPos(insertBall.getPOS()+Rail.getBallSize());
			}else{
				targeBall.setPos(insertBall.getPOS()-Rail.getBallSize());
			}
			targeBall.unlockPosition();
			engine.nextBallBegin();
			engine.blastBall(targeBall,0,true,true);
		}
	}
	
	
}
