/*
 * Runs the player's launcher: a queue of three balls (fired next, next, newest) is aimed at a
 * target point, the front ball is fired, and the launcher, aim line, energy lights and swap halo
 * are drawn. Each frame, update() collects the colours still on every engine's rails, moves queued
 * balls onto live colours, detects a won level to record stars and score, and moves any ball in
 * flight. render() paints and also steps the timers: freeze, flash alpha, energy, aim length and
 * queue offsets. shootBall() needs a bridge from setBridge(), and after clearShoot() it waits for
 * nextShoot(); x, y and instance are static, and instance points to the last Blaster built.
 */
package com.my.game.zuma.core;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.my.game.zuma.LevelData;
import com.my.game.zuma.Static;
import com.my.game.zuma.ZumaCover;
import com.my.game.zuma.ZumaMain;
import com.my.game.zuma.ZumaScene;
import com.my.game.zuma.anim.AnimCallback;
import com.my.game.zuma.anim.Coin;
import com.my.game.zuma.anim.Lightning;
import com.my.game.zuma.anim.Treasures;
import com.my.game.zuma.anim.Wild;

import java.util.ArrayList;
import java.util.LinkedList;

public class Blaster {
	public static final int NORMALMODE = 0;
	public static final int AIMMODE = 1;
	public int blasterType = NORMALMODE;
	public int wild;

	/**
	 * Index 0 is fired next; index 1 sets the launcher's action and the halo colour; index 2 is
	 * the newest ball.
	 */
	public Ball[] bulletBall = new Ball[3];
	/**
	 * Drawn distance of each queued ball along the aim axis, eased by render() toward targetOffset
	 * at 6, 4 and 10 units per frame.
	 */
	private int[] ballOffset = new int[3];
	private int[] targetOffset = new int[] { -20, 10, 30 };

	/**
	 * Indexed by ball id and rebuilt from every engine's balls in update() and shootBall(); null
	 * before the first of these runs.
	 */
	public boolean[] availableColors;
	public static Blaster instance;

	public static float x, y;
	public float targetX, targetY;
	/**
	 * Rotation in degrees, with 0 pointing toward negative y, because calPosition subtracts 90
	 * before taking cos and sin.
	 */
	private float degree;
	/**
	 * Balls in flight; shootBall() fires only when this is empty, so it holds at most one.
	 */
	private ArrayList<Ball> shootBall = new ArrayList<Ball>();
	public ZumaScene scene;
	public float aimTime = 20;
	/**
	 * Counts down by delta in update(); while it is positive, shots use getPos(1) and the aim line
	 * is opaque and grows.
	 */
	public float aim;
	private float[] bulletPos = new float[3];
	private float[] shootPos = new float[3];
	/**
	 * Drawn aim length, moved by 10 each frame between 150 and 1000 depending on aim.
	 */
	private float aimMaxLength = 150f;

	public static final int BLASTER_ROTATE = 0;
	public static final int BLASTER_MOVEX = 1;

	public Playerr blaster;
	public CollisionArea[] zodiacArea;

	/**
	 * Each of the twelve lights needs 10 (120 / 12); a full 120 with no flash running starts the
	 * lightning flash.
	 */
	public int energy;
	public boolean couldAddEnergy = true;
	public boolean flashAdd;
	/**
	 * Rises by 0.02 while flashAdd is set, then falls by 0.0084; reaching zero removes the props
	 * from all queued balls.
	 */
	private float flashAlpha = 0;

	private boolean nextBall = true;
	private RollEngine.EngineBridge bridge;
	/**
	 * Frames left, decremented once per render(); while positive, shots are refused and the queued
	 * colours are randomised.
	 */
	public int freeze = 0;

	public boolean showChangeBallHalo;
	public int changeColor;

	public float changeScale;

	public Blaster(ZumaScene s, int type, float xx, float yy) {
		scene = s;
		blasterType = type;

		// In rotated mode the point is shifted by half the width/height difference, e.g. an
		// 800x480 screen gives x = 160 + xx and y = -160 + yy.
		if (Static.ROTATE_MODE) {
			x = (Global.scrWidth - Global.scrHeight) / 2 + xx;
			y = (Global.scrHeight - Global.scrWidth) / 2 + yy;
		} else {
			x = xx;
			y = yy;
		}
		targetX = x;
		targetY = 0;

		blaster = new Playerr(Sys.spriteRoot + "Blaster", true, true);
		// Frame 2 is painted as the launcher base in render(), and its collision areas anchor the
		// energy lights.
		zodiacArea = blaster.getFrame(2).getCollisionAreas();

		bulletBall[0] = new Ball(Ball.randomBall(), 1, x, y, Ball.BALL_TYPE.LineBall);
		bulletBall[1] = new Ball(Ball.randomBall(), 1, x, y, Ball.BALL_TYPE.LineBall);
		bulletBall[2] = new Ball(Ball.randomBall(), 1, x, y, Ball.BALL_TYPE.LineBall);

		updateBlasterBall();
		instance = this;
	}

	public void setWild() {
		flashAdd = true;
		flashAlpha = 0;
		// Zeroing wild stops shootBall() from giving extra lightning balls from an earlier
		// counter.
		wild = 0;
		bulletBall[0].setPropType(Ball.LightningProp);
		bulletBall[1].setPropType(Ball.LightningProp);
		bulletBall[2].setPropType(Ball.LightningProp);
	}

	public void setAimMode() {
		aim = aimTime;
	}

	private void calPosition(float sx, float sy, float speed, float[] out) {
		// Projects speed units from (sx, sy); e.g. degree 90 and speed 10 from (0, 0) give (10,
		// 0).
		out[0] = sx + MathUtils.cosDeg(degree - 90) * speed;
		out[1] = sy + MathUtils.sinDeg(degree - 90) * speed;
		if (blasterType == BLASTER_ROTATE)
			out[2] = degree;
	}

	/**
	 * Same projection with an explicit angle, so a ball in flight keeps the angle it was fired at.
	 */
	private void calPosition(float sx, float sy, float shootDegree, float speed, float[] out) {
		out[0] = sx + MathUtils.cosDeg(shootDegree - 90) * speed;
		out[1] = sy + MathUtils.sinDeg(shootDegree - 90) * speed;
		if (blasterType == BLASTER_ROTATE)
			out[2] = shootDegree;
	}

	public void update(float delta) {
		// Rebuilt every frame, so colours cleared from the rails stop being offered.
		availableColors = new boolean[Static.MAX_COLOR_SUM];
		for (int i = 0; i < scene.engines.length; i++) {
			LinkedList<Ball> b = scene.engines[i].balls;
			for (int j = 0; j < b.size(); j ++) {
				availableColors[b.get(j).getId()] = true;
			}
		}

		boolean noBallsLeft = true;
		for (int i = 0; i < availableColors.length; i++) {
			if (availableColors[i]) {
				noBallsLeft = false;
				break;
			}
		}
		
		// The win needs every engine to have both ballFinish and vicFinish; setVic runs once per
		// engine, guarded by vicSet, and the loop stops at the first unfinished engine, so later
		// engines reach setVic on later frames.
		if(noBallsLeft) {
			boolean complete = true;
			for (int i = 0; i < scene.engines.length; i++) {
				if (scene.engines[i].ballFinish) {
					if (scene.engines[i].ballFinish && !scene.engines[i].vicSet) {
						scene.engines[i].setVic();
					}
					if (!scene.engines[i].vicFinish) {
						complete = false;
						break;
					}
				} else {
					complete = false;
					break;
				}
			}
			if (complete) {
				
				// Rail length comes from engine 0's anchors, while the furthest position is the
				// maximum over all engines.
				int railLength = scene.engines[0].rail.AnchorList.size();
				int[] stars;
				if(scene.mode==ZumaCover.STORY){
					stars=Static.levelStoryStars;
				}else{
					stars=Static.levelChallengeStars;
				}
				int[] scores;
				if(scene.mode==ZumaCover.STORY){
					scores=Static.levelStoryScores;
				}else{
					scores=Static.levelChallengeScores;
				}
				
				int furthestPos = 0;

				for (int i = 0; i < scene.engines.length; i++) {
					if (furthestPos < scene.engines[i].maxBallPos) {
						furthestPos = scene.engines[i].maxBallPos;
					}
				}

				// Integer thresholds, e.g. railLength 300: furthestPos below 150 gives 3 stars and below
				// 200 gives 2. The stored value is only ever raised.
				if (furthestPos < (railLength / 2)) {
					Static.currStar = 3;
					stars[scene.levelNo] = 3;
				} else if (furthestPos < (railLength * 2 / 3)) {
					Static.currStar = 2;
					if (stars[scene.levelNo] < 2) {
						stars[scene.levelNo] = 2;
					}
				} else {
					Static.currStar = 1;
					if (stars[scene.levelNo] < 1) {
						stars[scene.levelNo] = 1;
					}
				}
				
				// Bonus star when maxCombo*2 + maxChain + gap*3 exceeds 20 and the stored stars
				// are below 3; e.g. combo 5, chain 4 and gap 3 give 23.
				if(Static.getInstance().maxCombo*2+Static.getInstance().maxChain*1+Static.getInstance().gap*3>20&&stars[scene.levelNo]<3){

					Static.currStar = Static.currStar+1;
					stars[scene.levelNo] = stars[scene.levelNo]+1;
					System.out.println("增加一个星星");
				}
				
				// The stored score is replaced by this run's total, not compared with the earlier
				// one.
				scores[scene.levelNo]=Static.getInstance().totalScore;
				// level is complete, call victory scene;
				scene.victory = true;

				// Walks levels in LevelData.levelOrder and turns each -1 entry it meets into 0,
				// stopping once three levels at 0 have been counted.
				int zeroStarCount = 0;
				for (int i = 0; i < stars.length; i++) {
					if (zeroStarCount >= 3)
						break;
					if (stars[LevelData.levelOrder[i]] == 0) {
						zeroStarCount ++;
					} else if (stars[LevelData.levelOrder[i]] == -1) {
						stars[LevelData.levelOrder[i]] = 0;
						zeroStarCount ++;
					}
				}

				// The level number is padded to two digits, e.g. 7 is sent as "07".
				ZumaMain.instance.handler.notifyEvents("pass_level", "level = "
						+ (scene.levelOrder < 10 ? "0" : "") + scene.levelOrder);
				
				scene.setState(ZumaScene.STATE_WIN);
			}
			// Marking colour 0 as available gives the remapping loops below a colour to stop on.
			availableColors[0] = true;
		}

		if (availableColors != null) {
			// Each queued id steps up modulo ColorSum until it reaches an available colour; e.g.
			// id 2 with only 1 and 3 available becomes 3.
			while (!availableColors[bulletBall[0].getId()]) {
				bulletBall[0].setId((bulletBall[0].getId() + 1) % Static.ColorSum);
			}
			while (!availableColors[bulletBall[1].getId()]) {
				bulletBall[1].setId((bulletBall[1].getId() + 1) % Static.ColorSum);
			}
			while (!availableColors[bulletBall[2].getId()]) {
				bulletBall[2].setId((bulletBall[2].getId() + 1) % Static.ColorSum);
			}
		}

		aim -= delta;
		bulletBall[0].update(delta);
		bulletBall[1].update(delta);
		bulletBall[2].update(delta);

		// The break after clear() is needed, because changing the list inside a for-each would
		// throw ConcurrentModificationException.
		for (Ball b : shootBall) {
			if (b.couldShoot()) {
				Static.getInstance().ballDead();
				shootBall.clear();
				break;
			}
			b.updateShoot();
			// A ball in flight advances along its own fire angle, using getPos(1) while aiming.
			calPosition(b.getSx(), b.getSy(), b.getDegree(), b.getPos(aim > 0 ? 1 : 0), shootPos);
			b.setXYNotDegress(shootPos);
		}
	}

	public void changeDegree(Vector3 v) {
		// atan2 gives the radian angle from the launcher to v; converting it to degrees and adding
		// 90 matches calPosition, e.g. a point straight to the right gives 90.
		float angle = MathUtils.atan2(v.y - y, v.x - x);
		degree = 180.0F * angle / MathUtils.PI + 90.0F;

		updateBlasterBall();
	}

	private void updateBlasterBall() {
		// All three balls sit at the launcher centre here; render() draws them displaced by
		// ballOffset.
		calPosition(x, y, 0, bulletPos);
		bulletBall[0].setXYAll(bulletPos);
		calPosition(x, y, 0, bulletPos);
		bulletBall[1].setXYAll(bulletPos);
		calPosition(x, y, 0, bulletPos);
		bulletBall[2].setXYAll(bulletPos);
	}

	public void shootBall() {
		if (freeze > 0 || !bridge.gameBegining())
			return;
		if (shootBall.isEmpty() && nextBall) {

			// The launcher action takes the colour of the ball that is about to become current.
			blaster.setAction(bulletBall[1].getId(), 1);

			Ball b = bulletBall[0].resetPos();
			b.setShootPoint();

			calPosition(b.getSx(), b.getSy(), b.getDegree(), b.getPos(aim > 0 ? 1 : 0),
					shootPos);
			b.setXYNotDegress(shootPos);

			shootBall.add(b);
			if (b.propType == Ball.ClearProp) {
				SoundPlayer.play("clearsame");
			} else if (b.propType == Ball.LightningProp) {
				SoundPlayer.play("lightning");
				ZumaScene.addAnimation(Lightning.newObject(degree, x, y, true));
			} else if (b.propType == Ball.CloudProp) {

				SoundPlayer.play("colorcloud");
				b.shooted = true;
				bulletBall[1].setId(b.getId());
			} else {
				SoundPlayer.play("shoot");
			}

			createProp(bulletBall[1]);

			// Recomputed so the new third ball gets only a colour still on the rails, or colour 0
			// if none remain.
			availableColors = new boolean[Static.MAX_COLOR_SUM];
			for (int i = 0; i < scene.engines.length; i++) {
				LinkedList<Ball> be = scene.engines[i].balls;
				for (int j = 0; j < be.size(); j ++) {
					availableColors[be.get(j).getId()] = true;
				}
			}

			boolean noBallsLeft = true;
			for (int i = 0; i < availableColors.length; i++) {
				if (availableColors[i]) {
					noBallsLeft = false;
					break;
				}
			}
			if (noBallsLeft) {
				availableColors[0] = true;
			}
			
			bulletBall[0] = bulletBall[1];
			bulletBall[1] = bulletBall[2];
			bulletBall[2] = new Ball(Ball.randomBall(availableColors), 1, x, y, Ball.BALL_TYPE.LineBall);

			// During an energy flash every queued ball, including the new one, keeps lightning.
			if (flashAlpha > 0&&energy>0) {
				for (int i = 0; i < bulletBall.length; i++) {
					bulletBall[i].setPropType(Ball.LightningProp);
				}
			}

			if (wild > 0) {
				wild--;
				bulletBall[2].setPropType(Ball.LightningProp);
			}

			updateBlasterBall();
		}

	}

	private void createProp(Ball ball) {
		// Four independent rolls, each passing when Tool.getRandom(1000) exceeds 1000 minus that
		// prop's percentage (e.g. 50 needs above 950); a later success overwrites an earlier one,
		// so cloud wins over lightning, clear and universal.
		if (Tool.getRandom(1000) > 1000 - Static.PROP_PERCENT_REAL[Static.getLevel(7)])
			ball.setPropType(Ball.UniversalProp);
		if (Tool.getRandom(1000) > 1000 - Static.PROP_PERCENT_REAL[Static.getLevel(6)])
			ball.setPropType(Ball.ClearProp);
		if (Tool.getRandom(1000) > 1000 - Static.PROP_PERCENT_REAL[Static.getLevel(8)])
			ball.setPropType(Ball.LightningProp);
		if (Tool.getRandom(1000) > 1000 - Static.PROP_PERCENT_REAL[Static.getLevel(10)])
			ball.setPropType(Ball.CloudProp);
	}

	public void setBallType(int t) {
		bulletBall[0].setPropType(t);
	}

	public void setBallId(int id) {
		bulletBall[0].setId(id);
	}

	public void addEnergy() {
		energy += 10;
		// Zeroing flashAlpha ends a running fade before it can clear the props.
		flashAlpha = 0;

		// Only an exact 120 starts the Wild animation, e.g. the twelfth call from zero; when it
		// finishes, the current ball gets lightning.
		if (energy == 120) {
			ZumaScene.addAnimation(Wild.newObject("W I L D !", 0xffffff, x, y).setCallback(
					new AnimCallback() {
						public void onFinish() {
							bulletBall[0].setPropType(Ball.LightningProp);
						}
					}));
		}
	}

	public void render(Graphics g) {

		// Runs once per drawn frame, so freeze and the fades below are counted in frames, not in
		// delta.
		freeze--;
		if (freeze > 0) {
			bulletBall[0].setId(Tool.getRandom(Static.ColorSum));
			bulletBall[1].setId(Tool.getRandom(Static.ColorSum));
			bulletBall[2].setId(Tool.getRandom(Static.ColorSum));
		}

		blaster.getFrame(2).paintFrame(g, x, y);

		// The rise to 1 takes about 50 frames and the fall about 119.
		if (flashAdd) {
			if (flashAlpha < 1) {
				flashAlpha += 0.02f;
				if (flashAlpha > 1) {
					flashAlpha = 1;
					flashAdd = false;

				}
			}
		} else {
			if (flashAlpha > 0) {
				flashAlpha -= 0.0084f;
				if (flashAlpha <= 0) {
					bulletBall[0].setPropType(Ball.NoProp);
					bulletBall[1].setPropType(Ball.NoProp);
					bulletBall[2].setPropType(Ball.NoProp);
				}
			}
		}

		int numb = 12;
		if (flashAlpha > 0) {

			// While flashing, the meter fills by 5 per frame on the way up and drains by 1 per
			// frame on the way down.
			if (flashAdd) {
				if (energy < 120)
					energy += 5;
			} else {
				if (energy > 0)
					energy -= 1;
			}

			// Lit lights = energy / 10, capped at 12; e.g. energy 45 lights 4.
			for (int i = 0; i < energy / (120 / numb) && i < numb; i++) {
				blaster.getFrame(3 + i).paintFrame(g, x + zodiacArea[i].centerX(),
						y + zodiacArea[i].centerY());
			}

			g.setColor(1, 1, 1, flashAlpha);
			blaster.getFrame(15).paintFrame(g, x, y);
			
			g.setFilter(true);
			blaster.getFrame(15).paintFrame(g, x, y);
			g.setFilter(false);
			
			g.setColor(1, 1, 1, 1);
		} else {
			if (energy < 120) {
				for (int i = 0; i < energy / (120 / numb) && i < numb; i++) {
					blaster.getFrame(3 + i).paintFrame(g, x + zodiacArea[i].centerX(),
							y + zodiacArea[i].centerY());
				}
			} else {
				// A full meter with no flash running starts a flash and gives lightning to all
				// queued balls.
				flashAdd = true;
				flashAlpha = 0f;
				bulletBall[0].setPropType(Ball.LightningProp);
				bulletBall[1].setPropType(Ball.LightningProp);
				bulletBall[2].setPropType(Ball.LightningProp);

				for (int i = 0; i < energy / (120 / numb) && i < numb; i++) {
					blaster.getFrame(3 + i).paintFrame(g, x + zodiacArea[i].centerX(),
							y + zodiacArea[i].centerY());
				}
			}
		}

		if (blasterType == BLASTER_ROTATE) {
			Vector3 vec = new Vector3();
			vec.set(targetX, targetY, 0);
			changeDegree(vec);
		}

		float len = Tool.getDistanceF(x, y, targetX, targetY);
		// Vertical scale for aim frame 0: target distance divided by 256.
		float sy = len / 256;

		if (aim > 0 && (aimMaxLength < 1000)) {
			aimMaxLength += 10;
		} else if (aim <= 0 && aimMaxLength > 150) {
			aimMaxLength -= 10;
		}

		// Beyond the cap, the scale is clamped and the target is pulled back to aimMaxLength along
		// degree - 90 (written as 270 + degree), with its offsets truncated to int.
		if (sy > (aimMaxLength / 256f)) {
			sy = aimMaxLength / 256f;
			targetX = x + (int) (Math.cos((270.0F + degree) * MathUtils.degreesToRadians) * aimMaxLength);
			targetY = y + (int) (Math.sin((270.0F + degree) * MathUtils.degreesToRadians) * aimMaxLength);
		}

		g.setColor2D(Ball.colorRGB[bulletBall[0].getId()]);
		g.setColor(g.r, g.g, g.b, aim > 0 ? 1 : 0.5f);

		// Drawn at the midpoint between launcher and target, in the current ball's colour, at half
		// alpha when not aiming.
		blaster.getFrame(0).paintFrame(g, (x + targetX) / 2.0F, (y + targetY) / 2.0F,
				-degree, true, 1f, sy);
		g.setColor(1, 1, 1, 1);

		if (!blaster.isEnd()) {
			blaster.playAction();
		} else {
			// Once an action ends, the launcher rests on the next ball's colour.
			blaster.currActionId = bulletBall[1].getId();
		}
		blaster.setRotate(-degree);

		blaster.setScale(0.8f);
		blaster.paint(g, x, y);

		// Queued balls lie along degree + 90, opposite the fire direction, so offset -20 puts the
		// current ball 20 units forward.
		float shaotDegree = degree + 90;

		int[] speed = new int[] { 6, 4, 10 };
		for (int i = 0; i < targetOffset.length; i++) {
			if (ballOffset[i] > targetOffset[i]) {
				ballOffset[i] -= speed[i];
				if (ballOffset[i] < targetOffset[i]) {
					ballOffset[i] = targetOffset[i];
				}
			} else if (ballOffset[i] < targetOffset[i]) {
				ballOffset[i] += speed[i];
				if (ballOffset[i] > targetOffset[i]) {
					ballOffset[i] = targetOffset[i];
				}
			}
		}

		float offX0 = MathUtils.cos(MathUtils.degreesToRadians * shaotDegree) * ballOffset[0];
		float offY0 = MathUtils.sin(MathUtils.degreesToRadians * shaotDegree) * ballOffset[0];
		float offX1 = MathUtils.cos(MathUtils.degreesToRadians * shaotDegree) * ballOffset[1];
		float offY1 = MathUtils.sin(MathUtils.degreesToRadians * shaotDegree) * ballOffset[1];
		float offX2 = MathUtils.cos(MathUtils.degreesToRadians * shaotDegree) * ballOffset[2];
		float offY2 = MathUtils.sin(MathUtils.degreesToRadians * shaotDegree) * ballOffset[2];
		bulletBall[1].renderShoot(g, offX1, offY1, 0.65f);
		bulletBall[2].renderShoot(g, offX2, offY2, 0.45f);
		// The current ball is drawn last so it sits on top of the smaller queued balls.
		bulletBall[0].renderShoot(g, offX0, offY0, Ball.ballScale);

		shootLoop:
		for (Ball b : shootBall) {
			b.renderShoot(g, 0, 0, Ball.ballScale);
			
			// A ball in flight inside the coin area whose index matches the first coin collects
			// it, counts as a lost ball and ends the flight.
			if(scene.coinsArea!=null&&scene.coinsArea.length>0&&ZumaScene.coins.size()>0){
				Coin coin=ZumaScene.coins.get(0);
				for(int i=0;i<scene.coinsArea.length;i++){
					if(scene.coinsArea[i].contains(b.x, b.y)&&coin.index==i){
						SoundPlayer.play("staradd");
						ZumaScene.coins.get(0).dead();
						ZumaScene.coins.get(0).clear();
						ZumaScene.coins.clear();
						ZumaScene.addAnimation(Treasures.newObject(Sys.spriteRoot+"treasures", 8, true, b.x, b.y,x,y));
						Static.getInstance().ballDead();
						shootBall.clear();
						
						// the list was just cleared, so stop iterating it
						break shootLoop;
					}
				}
			}
		}

		if (showChangeBallHalo) {
			g.setColor2D(changeColor);
			g.setColor(g.r, g.g, g.b, 0.5f);

			if (changeScale < 1) {
				changeScale += 0.2f;
			}

			blaster.getFrame(1).paintFrame(g, x, y, 0, true, changeScale, changeScale);
			g.setColor(1, 1, 1, 1);
		} else {
			if (changeScale > 0) {
				g.setColor2D(changeColor);
				g.setColor(g.r, g.g, g.b, 0.5f);
				changeScale -= 0.2f;
				blaster.getFrame(1).paintFrame(g, x, y, 0, true, changeScale,
						changeScale);
				g.setColor(1, 1, 1, 1);
			}
		}
	}

	public Ball getShootedBall() {
		return (shootBall.isEmpty() ? null : shootBall.get(0));
	}

	public void clearShoot() {
		shootBall.clear();
		// Blocks shootBall() until nextShoot() is called.
		nextBall = false;
	}

	public void nextShoot() {
		nextBall = true;
	}

	public void setXY(float xx, float yy) {
		x = xx;
		y = yy;
		updateBlasterBall();
	}

	public void setBridge(RollEngine.EngineBridge b) {
		bridge = b;
	}

	public void showHalo() {
		showChangeBallHalo = true;
		changeScale = 0.1f;
		// The halo shows the next ball's colour, the one changeBall() moves to the front.
		changeColor = Ball.colorRGB[bulletBall[1].getId()];
	}

	public void hideHalo() {
		showChangeBallHalo = false;
	}

	/**
	 * Rotates colour ids left, so A, B, C become B, C, A; props stay on the Ball objects.
	 */
	public void changeBall() {
		int temp0 = bulletBall[0].getId();
		int temp1 = bulletBall[1].getId();
		int temp2 = bulletBall[2].getId();
		bulletBall[0].setId(temp1);
		bulletBall[1].setId(temp2);
		bulletBall[2].setId(temp0);

		// Offsets rotate too, so each colour eases from where it was drawn to its new slot.
		temp0 = ballOffset[0];
		temp1 = ballOffset[1];
		temp2 = ballOffset[2];
		ballOffset[0] = temp1;
		ballOffset[1] = temp2;
		ballOffset[2] = temp0;

		showChangeBallHalo = false;
		blaster.currActionId = bulletBall[1].getId();

		SoundPlayer.play("changeball");
	}

	public void setFreeze() {
		// 150 frames, counted down by render().
		freeze = 150;
	}
}
