/*
 * Ball models one ball of the game, either a chain ball whose POS is its distance along the rail
 * or a shot ball whose POS counts flight steps that getPos scales into distance. Each tick the
 * driving code asks shouldUpdate whether the move interval has elapsed, moves the ball with
 * advancePos or addPOS, and calls update to age its prop timer and energy glow, while screen x, y
 * and degree are pushed in from outside through the setXY family. The speed presets, the prop
 * counter PROP_SUM, the colour history used by randomBall and one particle system are static, so
 * every ball shares them. Drawing goes through render for rail balls and renderShoot for balls in
 * flight.
 */
package com.my.game.zuma.core;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.particle.initializer.ColorInitializer;
import com.my.game.zuma.Static;
import com.my.game.zuma.ZumaScene;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Random;

public class Ball {
	/**
	 * Two constructors set RailBall; only a LineBall changes FRAME_TIME, through updateParam.
	 */
	public enum BALL_TYPE {RailBall, LineBall};
	/**
	 * Prop ids index propStr and PROP_TIME, which both hold 11 entries for ids 0 to 10.
	 */
	public static final int NoProp = 0;		
	public static final int BackProp = 1;		
	public static final int AimProp = 4;	
	public static final int UniversalProp= 7;
	public static final int bombRadius=140;
	public static final int fireballRadius=64;
	
	public static final int MAX_PROP_SUM = 5;
	public static final int ClearProp		= 6;  //clear
	public static final int BombProp 		= 5;  //bomb
	public static final int PauseProp 		= 3;  //pause
	public static final int SlowProp 		= 2;  //slow
	public static final int FastProp		= 9;  //animal
	public static final int LightningProp	= 8;  //falsh
	public static final int CloudProp     	= 10;  //fireball    
	
	/**
	 * The derived speeds below are computed once at class load; after changing the multiplier,
	 * call setSpeedMulti so they are recomputed. With 2: NORMAL 2, SLOW 1, VERY_SLOW 0.5, FF 8.
	 */
	public static float SPEED_MULTI_VALUE = 2;
	
	public static float NORMAL_SPEED = SPEED_MULTI_VALUE * 1.0f;		
	public static float SLOW_SPEED = SPEED_MULTI_VALUE * 1.0f / 2;	
	public static float VERY_SLOW_SPEED = SPEED_MULTI_VALUE * 1.0f / 4;	
	public static float FAST_SPEED = 12;		
	public static float LESS_BALL_FAST_SPEED = 8;    
	public static float FF_SPEED = SPEED_MULTI_VALUE * 4;		
	/**
	 * Negative speeds move a ball backwards along POS.
	 */
	public static float BACK_SPEED = -2;		
	public static float ATTRACT_SPEED = -16;	
	public static float[] BOUNCE_SPEED = {-2 ,-4 , -6, -12};
	  
	/**
	 * Negative so that setPauseTime delays the next move: at the normal interval shouldUpdate
	 * needs 0.05 + 0.025 = 0.075 of accumulated time before it returns true again.
	 */
	public static final float WAIT_TIME 		 = -0.05f;	
	public static final float NORMAL_INTEVAL     = 0.025f;		
	public static final float BACK_INTEVAL 		 = 0.025f;	
	public static final float ATTRACT_INTEVAL 	 = 0.025f;	
	public static final float SLOW_INTEVAL 		 = 0.025f;	
	public static final float FAST_INTEVAL       = 0.025f;
	
	/**
	 * PROP_TIME entries of 3600 keep those props for an hour's worth of dt, while the others
	 * expire after 20, in the same units as the dt given to update.
	 */
	public static final String[] propStr = { " ", ">>", "S", "P",  "A", "B","C","U","L","FF","Y"};
	public static final float[] PROP_TIME = { 3600 , 20, 20, 20, 20, 20, 20, 3600,3600,3600,3600};
	/**
	 * colorStr and colorRGB are indexed by the ball id, so every id must lie in 0..6.
	 */
	public static final String[] colorStr = {"红", "绿", "黄", "蓝", "紫", "白", "黑"};
	public static final int[] colorRGB = {0xff0000, 0x00ff00, 0xffff00, 0x0000ff ,0x9a03fd, 0xffffff,0x000000};			// ball color rgb
	public static final int[] colorShopRGB = {0x00ff00, 0xff0000, 0x0000ff, 0xffff00 ,0x0080ff, 0xff0000,0xff0000};
	/**
	 * Raised by each setPropType call and lowered only when update finds a prop timer expired.
	 */
	public static int PROP_SUM = 0;
	
	/**
	 * current_frame advances FRAME_SPEED per update and wraps at FRAME_NUMBER, which gives a
	 * 32-update cycle.
	 */
	public static final int FRAME_NUMBER = 128;
	public static final int FRAME_SPEED = 4; 
	/**
	 * Read by initSprites when sprites are built and by render on every draw.
	 */
	public static float ballScale = 1f;
	
	
	
	/**
	 * Starts off screen until a position is pushed in.
	 */
	public float x 					= -100;	
	public float y 					= -100;
	public float alpha;
	private float sx         		= 0;  	
	private float sy 		 		= 0;
	private float degree 			= 0;
	private int id 					= 0;
	/**
	 * Values of 0 or less mean the ball is not yet on the path, so collision and radius checks
	 * ignore it.
	 */
	public float POS 				= 0;
	private float update_time 		= 0;
	private float attrract_time 	= 0;
	private int current_frame = 0;
	/**
	 * Indexed by getPos: 1 is the mode 1 speed, and 2, 3 and 4 are taken by the Lightning, Clear
	 * and Cloud props.
	 */
	private int[] shootSpeed  = new int[]{16,40,64,32,32};
	/**
	 * Backward travel still owed after an attraction; shouldBackUpdate takes 12 off per tick, and
	 * getBackFinish reports when it reaches 0.
	 */
	private float backSteps 		= 0;
	private boolean throughGap      = false;
	private float FRAME_TIME  	    = 0.025f;	
	private float moveInteval 		= NORMAL_INTEVAL;   
	public float speed			    = NORMAL_SPEED;	
	public int propType 			= 0;		
	public float propTime;
	private float propScale;
	private RollEngine engine ;
	public BALL_TYPE ballType;
	public boolean shooted;
	/**
	 * Glow frames left: setEnergyBall sets 400 and update takes one off each call.
	 */
	public int energyBall;
	/**
	 * Direction of the glow pulse in render: true while alpha is rising.
	 */
	public boolean alphaAdd=true;
	private int radious = 9;	
	/**
	 * Blocks only setXY; the other position setters ignore it.
	 */
	private boolean posLock = false;
	//ball frame
	private Playerr ballSprite;
	//power frame
	private Playerr propSprite;

	/**
	 * These three are created lazily on the first prop assignment and shared by every ball; each
	 * assignment retints color to the new prop ball's id.
	 */
	public static ParticleSystemDef def;
	public static CatParticleSystem particle;
	private static ColorInitializer color;
	
	
	
	
	/**
	 * Sprites are built first so their initial action uses ballID; updateParam is not called, so
	 * FRAME_TIME keeps its default.
	 */
	public Ball(int ballID, float pos) {    
		initSprites(ballID, pos);
		id  = ballID;
		POS = pos;
		this.ballType =  BALL_TYPE.RailBall;
	}
	
	private static int lastColor;
	private static int lastColor2;
	private static Random random = new Random();
	/**
	 * setXY puts back the same x and y and sets degree to 90; a new ball is unlocked, so it
	 * applies.
	 */
	public Ball(int ballID, int pos, float xx, float yy, BALL_TYPE type) {    
		initSprites(ballID, pos);
		id = ballID;
		POS = pos;
		x = xx;
		y = yy;
		setXY(new float[]{x, y, 90});
		ballType = type;
		updateParam();
	}
	
	/** 以打出的球的位置和角度创建一个新球 */
	public Ball(Ball shootedBall, float pos) {
		initSprites(shootedBall.id, pos);
		id = shootedBall.id;
		ballType = BALL_TYPE.RailBall;
		x = shootedBall.x;
		y = shootedBall.y;
		degree = shootedBall.getDegree();
		POS = pos;
	}
	
	/**
	 * Besides rescaling the multiplied speeds, this resets the fixed ones and replaces
	 * BOUNCE_SPEED with a new array.
	 */
	public static void setSpeedMulti(float speedMulti){
		 SPEED_MULTI_VALUE = speedMulti;
		 NORMAL_SPEED = SPEED_MULTI_VALUE * 1.0f;		
		 SLOW_SPEED = SPEED_MULTI_VALUE * 1.0f / 2;	
		 VERY_SLOW_SPEED = SPEED_MULTI_VALUE * 1.0f / 4;	
		 FAST_SPEED = 12;	
		 LESS_BALL_FAST_SPEED = 8;
		 FF_SPEED = SPEED_MULTI_VALUE * 4;		
		 BACK_SPEED = -2;		
		 ATTRACT_SPEED = -16;	
		 BOUNCE_SPEED = new float[]{-2 ,-4 , -6, -12};
	}
	
	
	
	/** 从 allBall 中随机选一个球设置为 propId 道具球 */
	public static boolean setPropType(LinkedList<Ball> allBall, int propId) {
			// Returns false on an empty list without touching anything.
			if( allBall.size()==0)
				return false;
			Ball b = allBall.get(Tool.getRandom(allBall.size()));
			// One initial pick plus up to 20 retries (while --whileTime goes 19..0) look for a
			// ball without a prop. If all 21 picks hit prop balls, the last one is overwritten and
			// PROP_SUM still increases.
			int whileTime = 20;
			while (b.propType != NoProp && --whileTime >= 0) {
				b = allBall.get(Tool.getRandom(allBall.size()));
			}
			
			b.propType = propId;
			b.propTime = PROP_TIME[propId];
			b.propScale = 3.0f;
			++PROP_SUM;
			
			// A read failure is only printed; the system is still created from def afterwards.
			if (def == null) {
				def = new ParticleSystemDef();
				try {
					def.read(CatFileReader.read(Sys.particleRoot + "Colored.par").read());
				}catch(IOException e){
					e.printStackTrace();
				}
			}
			if (particle == null) {
				particle = def.createParticleSystem(false);
				
				color = new ColorInitializer(Ball.colorRGB[b.id]);
				particle.addParticleInitializer(color);
			}
			color.setColor(Ball.colorRGB[b.id]);
			// In rotate mode the position is shifted by the difference of the half sizes and then
			// turned a quarter: with halfScrW 400, halfScrH 240 and scrHeight 480, a ball at
			// (500,300) gives xx 340 and yy 460, so the particles go to (460, 140).
			if(Static.ROTATE_MODE){
				float xx = b.x - Global.halfScrW + Global.halfScrH;
				float yy = b.y - Global.halfScrH + Global.halfScrW;
				float[] tempXY = new float[2];
				tempXY[0] = yy;
				tempXY[1] = Global.scrHeight - xx;
				particle.setPosition(tempXY[0], tempXY[1]);
			}else{
				particle.setPosition(b.x, b.y);
			}
			// Forty updates run the system ahead so the effect is already visible when it is first
			// drawn.
			for (int i = 0;i<40;i++) {
				particle.onUpdate();
			}
		return true;
	}
	
	
	
	/** 将当前球设置为 propId 道具球, 已有道具时返回 false */
	public boolean setPropType(int propId) { 
		if( propType==NoProp ){
			propType = propId;
			propTime = PROP_TIME[propId];
			propScale = 3.0f;
			++PROP_SUM;
			
			if (def == null) {
				def = new ParticleSystemDef();
				try {
					def.read(CatFileReader.read(Sys.particleRoot + "Colored.par").read());
				}catch(IOException e){
					e.printStackTrace();
				}
			}
			if (particle == null) {
				particle = def.createParticleSystem(false);
				
				color = new ColorInitializer(Ball.colorRGB[id]);
				particle.addParticleInitializer(color);
			}
			color.setColor(Ball.colorRGB[id]);
			if(Static.ROTATE_MODE){
				float xx = x - Global.halfScrW + Global.halfScrH;
				float yy = y - Global.halfScrH + Global.halfScrW;
				float[] tempXY = new float[2];
				tempXY[0] = yy;
				tempXY[1] = Global.scrHeight - xx;
				particle.setPosition(tempXY[0], tempXY[1]);
			}else{
				particle.setPosition(x, y);
			}
			for (int i = 0;i<40;i++) {
				particle.onUpdate();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Leaves PROP_SUM unchanged; only the expiry path in update lowers it.
	 */
	public void clearProp(){
		propType=NoProp;
		propTime=0 ;
	}
	
	
	public int getPropType(){
		return this.propType;
	}
	

	/**
	 * The int pos widens to the float constructor, which sets RailBall before type overrides it.
	 */
	public Ball(int ballID, int pos, BALL_TYPE type) {
		this(ballID, pos);
		ballType = type;
		updateParam();
    }
	
	
	
	public Ball setEngine(RollEngine rollEngine) {
		engine = rollEngine;
		return this;
	}
	
	private void updateParam() {
		if (ballType == BALL_TYPE.LineBall) {
			FRAME_TIME  	    = 0.018f;
		}
	}
	/** 设置球的角度 */
	public void setDegree(float angle) {
		degree = angle;
	}
	/** 随机出一种颜色的球, 如果 colorList 中的某个颜色为 false, 则不会被随到 */
	public static int randomBall(boolean[] colorList) {
        int c = 0;
		while (true) {
			c = random.nextInt(colorList.length);
			if (colorList[c]) {
				return c;
			}
		}
	}
	
	public static int randomBall() {
		// Two chances to repeat a colour. The first returns lastColor at once and leaves the
		// history as it is. Otherwise the fresh random colour may be swapped for lastColor2, and
		// the history shifts. With sameColorProb 30, about 30% of calls repeat lastColor directly.
		if (Tool.getRandom(100) < Static.sameColorProb) return lastColor;
		int thsColor = random.nextInt(Static.ColorSum);
		if (Tool.getRandom(100) < Static.sameColorProb) {
			thsColor = lastColor2;
		}
		lastColor2 = lastColor;
		lastColor = thsColor;
		return lastColor;
	}
	
	/**
	 * BallPOS is not read. playAction is called a random 0 to 127 extra times before the final
	 * call that starts the action for BallID.
	 */
	private void initSprites(int BallID, float BallPOS) {
		
		ballSprite 	= new Playerr(Sys.spriteRoot + "Balls", true,true);
		ballSprite.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		int ran = Tool.getRandom(128);
		for (int i=0;i<ran;i++) {
			ballSprite.playAction(BallID, -1);
		}
		ballSprite.playAction(BallID,-1);
		
		ballSprite.setScale(ballScale);
		propSprite 	= new Playerr(Sys.spriteRoot + "Balls", true,true);
		propSprite.setScale(ballScale);
		propSprite.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}
	
	/**
	 * Switches the sprite's action too, so drawing follows the new colour.
	 */
	public void setId(int BallID) {
		id = BallID;
		ballSprite.currActionId=BallID;
	}
	
	public int getId() {
		return id;
	}
	
	public Ball resetPos() {
		POS = 0;
		return this;
	}
	
	/**
	 * Turns a centre point into the top-left corner that Sprite.setPosition expects.
	 */
	public static void center(Sprite sprite, float x, float y) { 
		sprite.setPosition(x - sprite.getWidth() / 2, y - sprite.getHeight() / 2);
	}
	
	/**
	 * xy holds {x, y, degree}; the call is ignored while the position is locked.
	 */
	public void setXY(float[] xy) {
		if (isPositionLock()) {
			return;
		}
		x 			= xy[0];
		y 			= xy[1];
		degree		= xy[2];
	}
	
	/**
	 * Ignores the lock and keeps the current angle.
	 */
	public void setXYNotDegress(float[] xy) {
		x 			= xy[0];
		y 			= xy[1];
	}
	
	public void setXYAllDegress(float[] xy) {
		x 			= xy[0];
		y 			= xy[1];
		degree		= xy[2];
	}
	/**
	 * Like setXYAllDegress, this ignores the lock, unlike setXY.
	 */
	public void setXYAll(float[] xy) {
		x 			= xy[0];
		y 			= xy[1];
		degree		= xy[2];
	}
	
	public float getPOS() {
		return POS;
	}
	/** 青蛙打出的球的速度 */
	public float getPos(int Mode) {
		if (propType == LightningProp) {
			return POS * shootSpeed[2];
		}
		if (propType == ClearProp) return POS * shootSpeed[3];
		if (propType == CloudProp) {
			return POS * shootSpeed[4];
		}
		return (Mode==0?POS * Static.BALL_SPEED[Static.getLevel(0)]:POS * shootSpeed[Mode]);
	}
	
	public float getDegree() {
		return degree;
	}
	
	/**
	 * True once the ball leaves the play area. In rotate mode the box is x in [(W-H)/2, W-(W-H)/2]
	 * and y in [(H-W)/2, W+(H-W)/2]; with W 800 and H 480 that is x 160..640 and y -160..640.
	 * Cloud balls get a 640 margin on every side.
	 */
	public boolean isDead() {
		 if (Static.ROTATE_MODE) {
			    if(propType==CloudProp){
			    	return ((x > Global.scrWidth - (Global.scrWidth - Global.scrHeight)/2 + 640) || (x < (Global.scrWidth - Global.scrHeight)/2 - 640) || (y < (Global.scrHeight - Global.scrWidth)/2 - 640) 
							|| (y > Global.scrWidth+(Global.scrHeight - Global.scrWidth)/2 + 640));
				}else{
					return ((x > Global.scrWidth - (Global.scrWidth - Global.scrHeight)/2) || (x < (Global.scrWidth - Global.scrHeight)/2) || (y < (Global.scrHeight - Global.scrWidth)/2) 
							|| (y > Global.scrWidth+(Global.scrHeight - Global.scrWidth)/2));
				}
			 
		}else{
			if(propType==CloudProp){
				return ((x > Global.scrWidth + 640) || (x < -640) || (y < -640) || (y > Global.scrHeight+640));
			}else{
				return ((x > Global.scrWidth) || (x < 0) || (y < 0) || (y > Global.scrHeight));
			}
		}
	}
	
	public boolean couldShoot(){
		// Same box as isDead, but the Cloud margin here is 480.
		if (Static.ROTATE_MODE) {
			if(propType==CloudProp){
				return ((x > Global.scrWidth - (Global.scrWidth - Global.scrHeight)/2 + 480) || (x < (Global.scrWidth - Global.scrHeight)/2 - 480) || (y < (Global.scrHeight - Global.scrWidth)/2 - 480) 
						|| (y > Global.scrWidth+(Global.scrHeight - Global.scrWidth)/2 + 480));
			}else{
				return ((x > Global.scrWidth - (Global.scrWidth - Global.scrHeight)/2) || (x < (Global.scrWidth - Global.scrHeight)/2) || (y < (Global.scrHeight - Global.scrWidth)/2) 
						|| (y > Global.scrWidth+(Global.scrHeight - Global.scrWidth)/2));
			}
			
		}else{
			// The unrotated branch keeps the 640 margin, so only rotate mode uses 480.
			if(propType==CloudProp){
				return ((x > Global.scrWidth + 640) || (x < -640) || (y < -640) || (y > Global.scrHeight+640));
			}else{
				return ((x > Global.scrWidth) || (x < 0) || (y < 0) || (y > Global.scrHeight));
			}
		}
	}
	
	
	
	public boolean update(float dt){
		// Keeps counting below zero; isEnergyBall only checks for a positive value.
		this.energyBall--;
		if (propType != NoProp) {
		    propTime -= dt;
		    // On expiry the prop is dropped and the global counter lowered; the method always
		    // returns true.
		    if (propTime < 0) {
			    propType = NoProp;
			    --PROP_SUM;
     			System.out.println("prop removed!!");
		    }
		}
		current_frame = (current_frame + FRAME_SPEED);
		if (current_frame >= FRAME_NUMBER) {
			current_frame = 0;
		}
		return true;
	}
		
	public void updateShoot(){
		current_frame = (current_frame + FRAME_SPEED);
		// One step per call; getPos turns the step count into travelled distance.
		POS += 1;
		if (current_frame >= FRAME_NUMBER) {
			current_frame = 0;
		}
	}
	public void setEnergyBall() {
		this.energyBall=400;
	}
  public boolean isEnergyBall(){
	  return this.energyBall>0;
  }
	
  	
	public void render(Graphics g) {
		// addPOS can push the frame id negative, and Java's % keeps the sign, so the sum is added
		// first. With 32 frames, -5 gives 27; -40 gives -8, which the check below lifts to 24.
		ballSprite.currentFrameID = (ballSprite.currentFrameID + ballSprite.getCurrActionFrameSum()) % ballSprite.getCurrActionFrameSum();
		if (ballSprite.currentFrameID<0) {
			System.out.println("球帧数为负数？？！！"+ballSprite.currentFrameID);
			ballSprite.currentFrameID+=ballSprite.getCurrActionFrameSum();
		}
		ballSprite.setRotate(-degree-90);
	    ballSprite.paint(g, x, y);
	    // Alpha climbs 0.1 per render to 1 over 10 renders and falls 0.05 per render to 0 over 20,
	    // and the sprite is drawn twice more at that alpha for the pulse.
	    if(this.energyBall>0){
	    	// pulsing highlight for energy balls
	    	g.setFilter(true);
	    	if(alphaAdd){
	    		alpha += 0.1f;
	    		if(alpha>=1){
	    			alpha=1;
	    			alphaAdd=false;
	    		}
	    	}else{
	    		alpha -= 0.05f;
	    		if(alpha<=0){
	    			alpha=0;
	    			alphaAdd=true;
	    		}
	    	}
	    	g.setColor(1,1,1,alpha);
	    	ballSprite.paint(g, x, y);
	    	ballSprite.paint(g, x, y);
	    	g.setColor(1,1,1,1);
	    	g.setFilter(false);
	    }
	    if (propType == UniversalProp) {
			propSprite.setRotate(-degree);
			propSprite.playAction(UniversalProp + 1, -1);
			propSprite.paint(g, x, y);
		}	
	    if(Static.DEBUG_BALL){
			g.setColor2D(colorRGB[id]);
			g.fillArc(x-18, y-18, 36, 36, 0, 360);
		}
	    // Props 1 to 5 draw an overlay frame, with seven frames per prop, one for each colour:
	    // BackProp on id 2 uses frame 10.
	    if (propType > NoProp && propType < ClearProp) {
			boolean shouldShow = true;
			// Under 5 time units left, the overlay blinks: (int)(propTime * 40) % 10 < 5 holds for
			// half of each 0.25 span. At 4.1, 164 % 10 = 4, so it is drawn once at half alpha.
			if ((propTime < 5 && (int)(propTime * 40) % 10 < 5)) {
				shouldShow = false;
			} 
			if (shouldShow) { 
				ballSprite.getFrame(8 + (propType - 1) * 7 + id).paintFrame(g, x, y, degree, false, ballScale, ballScale);
				g.setFilter(true);
			    g.setColor(1, 1, 1, 0.5f);
			    ballSprite.getFrame(8 + (propType - 1) * 7 + id).paintFrame(g, x, y, degree, false, ballScale, ballScale);
			    g.setColor(1, 1, 1, 1);
			    g.setFilter(false);
			}else {
				g.setColor(1,1,1,0.5f);
				ballSprite.getFrame(8 + (propType - 1) * 7 + id).paintFrame(g, x, y, degree, false, ballScale, ballScale);
				g.setColor(1,1,1,1);
			}
			
			
			// propScale starts at 3 and loses 0.05 per render, so the icon frame shrinks for about
			// 40 renders and then fades out at normal size for about 20 more.
			if (propScale > 1.0f) {
	
				propScale -= 0.05f;
				g.setColor2DWithRender(colorRGB[id]);
				g.setFilter(true);
				ballSprite.getFrame(propType-1).paintFrame(g, x, y, degree, false, propScale, propScale);
				g.setFilter(false);
				g.setColor(1,1,1,1);
			}
			
			else if (propScale > 0.01f) {
				propScale -= 0.05f;
				g.setColor2DWithRender(colorRGB[id]);
				g.setColor(g.r, g.g, g.b, propScale);
				g.setFilter(true);
				ballSprite.getFrame(propType-1).paintFrame(g, x, y, degree, false, 1, 1);
				g.setFilter(false);
				g.setColor(1,1,1,1);

			}
		}
	    if(Static.DEBUG_BALL){
	 		g.setColor2D(0xffffff);
	 		g.setFont(Global.fontFree.setTrueTypeSize(12));
	 		g.drawString(POS+"", x, y, 17);
	 	}
	}
	
	/**
	 * The sprite scale is changed temporarily and restored from orgScale at the end. Props 0 to 5
	 * draw frame 0, Universal and Cloud have their own branches, and the rest draw action
	 * propType+1 at scale 1.
	 */
	public void renderShoot(Graphics g, float x_offset, float y_offset, float scale) {
		
		float orgScale = ballSprite.scaleX;
		ballSprite.setScale(scale);
		if (propType < ClearProp) {
		    ballSprite.currentFrameID = 0;
		    ballSprite.setRotate(-degree);
		    ballSprite.paint(g, x + x_offset, y + y_offset);
		} else if(propType == UniversalProp){
			ballSprite.setRotate(-degree);
			ballSprite.playAction(propType+1, -1);
			ballSprite.paint(g, x + x_offset, y + y_offset);
		} else if (propType == CloudProp) {
			if(shooted){
				// A fired Cloud ball draws the shared particle system, moved to this ball, and
				// paints it twice.
				particle.setPosition(x, y);
				particle.onUpdate();
				particle.paint(g, x_offset, y_offset);
				particle.paint(g, x_offset, y_offset);
			}else{
				g.setColor2DWithRender(colorRGB[id]);
				ballSprite.setScale(1f);
				ballSprite.playAction(11, -1);
				ballSprite.setRotate(degree-90);
				ballSprite.paint(g, x + x_offset, y + y_offset);
				propSprite.setScale(1f);
				propSprite.playAction(12, -1);
				propSprite.setRotate(-degree);
				propSprite.paint(g, x + x_offset, y + y_offset);
				g.setColor2DWithRender(0xffffff);
			}
			
		}
		else {
		    ballSprite.setScale(1f);
			ballSprite.setRotate(-degree);
			ballSprite.playAction(propType+1, -1);
			if (propType != UniversalProp) {
				g.setFilter(true);
			}
			ballSprite.paint(g, x + x_offset, y + y_offset);
			if (propType != UniversalProp) {
				g.setFilter(false);
			}
		    ballSprite.setScale(ballScale);
		}
		
		ballSprite.setScale(orgScale);
	    if(Static.DEBUG_BALL){
	    	g.setColor2D(colorRGB[id]);
	    	g.fillArc(x-18, y-18, 36, 36, 0, 360);
		}
	}
	
	
	/** 判断 ball 是否火球的礼炮范围之内 */
	public boolean checkFireballRadius(Ball ball) {
		// Balls not yet on the path are ignored; the hit test is a distance of 64 or less between
		// centres.
		if (ball.getPOS() <= 0) {
			return false;
		}
		float xx = x - ball.x;
		float yy = y - ball.y;
		float d = (float) Math.sqrt(xx * xx + yy * yy);
		if (d <= fireballRadius) {
			return true;
		}
		return false;
	}
	
	public boolean checkBombRadius(Ball ball) {
		// Same test as the fireball check, with a 140 radius.
		if (ball.getPOS() <= 0) {
			return false;
		}
		float xx = x - ball.x;
		float yy = y - ball.y;
		float d = (float) Math.sqrt(xx * xx + yy * yy);
		if (d <= bombRadius) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checked in order: the scene 5 zone around the blaster, block ranges, whether the ball is on
	 * the path, then centre distance strictly below the ball size.
	 */
	public boolean checkCollision(Ball ball) {
		
		// in scene 5, balls close to the blaster are not hit
		if (ZumaScene.instance.scene==5) {
			if (Tool.getDistance(Blaster.x, Blaster.y, ball.x, ball.y) < 100) {
				return false;
			}
		}
		
		
		
		// balls inside a block range are not hit
		Block []blocks  = ZumaScene.instance.blocks;
		if(blocks!=null){
			for (int i=0;i<blocks.length;i++) {
				// An end of 0 marks an inactive block; the POS range test excludes both bounds.
				if(blocks[i].end!=0){
					if (ball.POS > blocks[i].start && ball.POS < blocks[i].end) {
						return false;
					}
				}
			}
		}
		
		if (ball.getPOS() <= 0) {
			return false;
		}
		float xx = x - ball.x;
		float yy = y - ball.y;
		float d = (float) Math.sqrt(xx * xx + yy * yy);
	
		if (d < Rail.getBallSize()) {
			return true;
		}
		return false;
	}
	
	public float getDistance(Ball ball) {
		float xx = x - ball.x;
		float yy = y - ball.y;
		return (float) Math.sqrt(xx * xx + yy * yy);
	}
	
	public float getDistance(float xx, float yy) {
		float xx1 = x - xx;
		float yy1 = y - yy;
		return (float) Math.sqrt(xx1 * xx1 + yy1 * yy1);
	}
	
	public boolean distanceSuitable(Ball ball) {
		// Measured along the path with POS, not in screen distance.
		return Math.abs(POS - ball.getPOS()) <= Rail.getBetweenBallStep();
	}
	
	/** 获得和 ball 之间的距离 */
	public float distance(float[] ball) {
		float x1 = x - ball[0];
		float y1 = y - ball[1];
		return (float) Math.sqrt(x1 * x1 + y1 * y1);
	}
	/** 获得和 ball 之间的距离 */
	public double distance(double[] ball) {
		double x1 = x - ball[0];
		double y1 = y - ball[1];
		return Math.sqrt(x1 * x1 + y1 * y1);
	}
	
	/** 获得和 ball 之间的距离 */
	public float distance(Ball ball) {
		float x1 = x - ball.x;
		float y1 = y - ball.y;
		return (float) Math.sqrt(x1 * x1 + y1 * y1);
	}
	
	/**
	 * Moves along the path without stepping the animation, unlike addPOS.
	 */
	public void onlyAddPos(int dpos) {
		this.POS += dpos;
	}
	
	/**
	 * Move(dpos) the ball, other changed in {@link #update}
	 */
	public void addPOS(float dpos) {
		this.POS += dpos;
		
		if (dpos < 0) {
			// Compound assignment truncates to int, so dpos 0.5 adds 2 frames. Going back, a
			// negative frame restarts at 127: frame 2 with dpos -1 becomes -2, then 127.
			this.current_frame += (dpos * FRAME_SPEED);
			this.ballSprite.currentFrameID+=(dpos * FRAME_SPEED);
			if (this.current_frame < 0) {
				this.current_frame = FRAME_NUMBER - 1;
			}
		} else {
			this.current_frame += (dpos * FRAME_SPEED);
			this.ballSprite.currentFrameID+=(dpos * FRAME_SPEED);
		}
		
		current_frame %= FRAME_NUMBER;
	}
	
	public boolean withBackPowerBlank(Ball ball) {
		
		if (ball == null) {
			return false;
		}
		// Null counts as no neighbour; otherwise true when the POS gap is at most the ball size
		// plus 2.
		return (Math.abs(ball.getPOS() - this.POS)) <= Rail.getBallSize() + 2;
	}
	
	/** 是否和 ball 没有明显的空隙 */
	public boolean notHaveObviousGap(Ball ball) {
		if (ball == null) {
			return false;
		}
		return Math.abs(ball.getPOS() - this.POS) <= Rail.getBetweenBallStep();
	}
	/** 是否该更新了 */
	public boolean shouldUpdate(float timeDelta) {
		// Resets to 0 instead of subtracting the interval, so time left over past the interval is
		// dropped.
		this.update_time += timeDelta;
		if (update_time >= moveInteval) {
			update_time = 0;
			return true;
		}
		return false;
	}
	public boolean shouldBackUpdate(float timeDelta) {
		this.attrract_time += timeDelta;
		if (attrract_time >= ATTRACT_INTEVAL) {
			// Each ATTRACT_INTEVAL takes 12 off the backward travel still owed.
			this.backSteps += -12;
			attrract_time = 0;
			return true;
		}
		return false;
	}
	/** 获得弹跳的速度 */
	public float getBounceSpeed() {
		// setAttractTime(float) stores 16 * backSpeed, so the first value returned is -backSpeed.
		// With 3, backSteps is 48 and this returns -3; after one back update it is 36 and returns
		// -2.25.
		return -backSteps / 16;
	}
	
	/**
	 * Move to the next poly.
	 */
	public void advancePos() {
		// Moves by the current speed, which may be negative, and steps the sprite one frame
		// forward.
		this.POS += this.speed;
		this.ballSprite.currentFrameID++;
	}
	/** 获得速度 */
	public float getSpeed() {
		return speed;
	}
	
	/** 设置下次更新的频率 */
	public void setUpdateTime(float time) {
		moveInteval = time;
	}
	/** 设置被吸引时的状态 */
	public void setAttractTime(float backSpeed) {
		moveInteval     = ATTRACT_INTEVAL;
		speed			= ATTRACT_SPEED;
		attrract_time 	= 0;
		this.backSteps  = 16 * backSpeed;
	}
	public void setAttractTime(int power) {
		// Clamped to 8..12, so backSteps is 256..384. Power 5 becomes 8, giving 256, which takes
		// 22 back updates to reach 0 or below.
		if(power<8){
			power = 8;
		}else if(power>12){
			power = 12;
		}
		moveInteval     = ATTRACT_INTEVAL;
		speed			= ATTRACT_SPEED;
		attrract_time 	= 0;
		this.backSteps = power*32;
	}
	/** 设置为正常状态 */
	public void setNormalState() {
		moveInteval	=	NORMAL_INTEVAL;
		speed		=	NORMAL_SPEED;
	}
	/** 设置为慢速状态 */
	public void setSlowState() {
		moveInteval	=	SLOW_INTEVAL;
		speed		=	SLOW_SPEED;
	}

	/** 设置为快速状态 */
	public void setFastState() {
		moveInteval	=	FAST_INTEVAL;
		speed		=	FF_SPEED;
	}
	public void updateBallState(Rail.SpeedMode speedMode) {
		// Copies both the interval and the speed from the mode.
		moveInteval	 =  speedMode.inteval;
		speed		 =	speedMode.speed;
	}
	/**  暂停运动 */
	public void setPauseTime() {
		update_time = WAIT_TIME;
	}
	/** 获得 update 的频率 */
	public float getUpdateTime() {
		return moveInteval;
	}
	/** 获得时间 */
	public float getTime() {
		return update_time;
	}
	/** 将这个旧球信息，设置为当前属性值 */
	public void changePower(Ball oldPowerBall) {
		// Copies motion and timing only; prop, colour and position stay this ball's own.
		moveInteval = oldPowerBall.getUpdateTime();
		speed       = oldPowerBall.getSpeed();
	    update_time = oldPowerBall.getTime();
	    backSteps 	= oldPowerBall.backSteps;
	    attrract_time = oldPowerBall.attrract_time;
	}
	
	public void setX(float newX){
		this.x=newX;
	}
	
	public void setY(float newY){
		this.y=newY;
	}
	
	public void setPos(float pos){
		this.POS=pos;
	}
	
	public void setSpeed(float speed){
		this.speed=speed;
	}
	
	/** 球是否已经退回正常位置 */
	public boolean getBackFinish() {
		return backSteps <= 0;
	}
	/** 设置撤回的步数 */
	public void setBackStep(int steps) {
		backSteps = steps;
	}
	
	/** 获得半径 */
	public int getRadius() {
		return radious;
	}
	/** 设置半径 */
	public void setRadius(int radius) {
		this.radious = radius;
	}
	/** 锁定该球的位置 */
	public void lockPosition() {
		posLock = true;
	}
	/**是否已经锁定 */
	public boolean isPositionLock() {
		return posLock;
	}
	/** 解除锁定 */
	public void unlockPosition() {
		posLock = false;
	}	
	/** 获得父亲 */
	public RollEngine getEngine() {
		return this.engine;
	}
	
	/** 是否和 ball 有明显的空隙 */
	public boolean haveObviousGap(Ball ball) {
		// More than twice the step apart; between one step and two, neither this nor
		// notHaveObviousGap holds. With a step of 10, a gap of 15 fails both.
		return Math.abs(ball.getPOS() - this.POS) > Rail.getBetweenBallStep() * 2;
	}
	
	/** 记忆位置 */
	public void setShootPoint() {
		// Saves the current screen point as the shot's origin, read back through getSx and getSy.
		this.sx = this.x;
		this.sy = this.y;
	}
	public float getSx() {
		return this.sx;
	}
	public float getSy() {
		return this.sy;
	}
	public void setThroughGap() {
		this.throughGap = true;
	}
	
	public boolean throughGap() {
		return this.throughGap;
	}
	
	@Override
	public Ball clone() {
		// Only the colour and POS carry over; the copy gets fresh sprites and default prop, screen
		// and motion state.
		return new Ball(this.id, this.POS);
	}
	
	/**
	 * The sprites become null, so render, setId and addPOS cannot be used on this ball afterwards.
	 */
	public void clear(){
		ballSprite.clear();
		ballSprite=null;
		propSprite.clear();
		propSprite=null;
	}
}
