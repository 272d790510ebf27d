/*
 * Runs one level from load to result. The owner calls setLevel and then init, and loadResource is
 * called during loading: step 0 loads the art and hit areas, step 1 builds the launcher and one
 * engine per rail from the level file, and then the state becomes PLAY. Each frame, logic advances
 * the launcher, the engines, the coins and the shared static effect lists. paint then draws them
 * in layers, with the HUD and the result panel on top. The touch handlers keep a small press state
 * (a prop button, a panel button, aiming or swapping) from press to release, and release clears
 * it. The static lists and instance outlive a scene, so both init and clear empty them.
 */
package com.my.game.zuma;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.CatParticleSystem;
import com.my.game.zuma.anim.Animation;
import com.my.game.zuma.anim.BaseBullet;
import com.my.game.zuma.anim.Coin;
import com.my.game.zuma.anim.Lightning;
import com.my.game.zuma.anim.Prop;
import com.my.game.zuma.anim.Star;
import com.my.game.zuma.anim.Treasures;
import com.my.game.zuma.anim.Wild;
import com.my.game.zuma.core.Ball;
import com.my.game.zuma.core.BallTrigger;
import com.my.game.zuma.core.Blaster;
import com.my.game.zuma.core.Block;
import com.my.game.zuma.core.PropTrigger;
import com.my.game.zuma.core.Rail;
import com.my.game.zuma.core.RollEngine;
import com.my.game.zuma.lan.Lan;
import com.my.game.zuma.level.LevelJson;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The level scene: builds a level during the loading screen, runs the launcher, one RollEngine per
 * rail and every effect handed to it, takes the HUD touches and shows the result panel.
 */
public class ZumaScene extends BaseSystem {
	/**
	 * logic and paint do nothing while LOADING. In WIN or FAIL the play update stops, but effects
	 * keep running until the panel shows.
	 */
	public static final int STATE_LOADING = 0, STATE_PLAY = 1, STATE_WIN = 2, STATE_FAIL = 3;
	/** Frames between two coins on the coin slots. */
	private static final int COIN_DELAY = 600;

	/**
	 * Set by the constructor, so it points to the scene built most recently. The tests read the
	 * running level through it.
	 */
	public static ZumaScene instance;
	/**
	 * Counts logic frames since init, and does not count loading frames, because logic returns
	 * before the increment while loading. It paces the coin spawns.
	 */
	public static int gameStep;
	/**
	 * The static lists are shared by every scene, and init and clear both empty them so that
	 * leftover effects never run in a new level.
	 */
	public static ArrayList<Coin> coins = new ArrayList<Coin>();
	private static final ArrayList<BaseBullet> animations = new ArrayList<BaseBullet>();
	private static final ArrayList<CatParticleSystem> particles = new ArrayList<CatParticleSystem>();

	public ZumaGame game;
	/**
	 * Empty until loading step 1, so the loops in paint are harmless and a freshly opened level
	 * reports 0 engines.
	 */
	public RollEngine[] engines = new RollEngine[0];
	public Blaster frog;
	/** mode 0 story, 1 challenge; levelOrder = scene * 18 + level; levelNo its star-table index. */
	public int mode, scene, level, levelOrder, levelNo;
	public boolean victory, dangerStatus;
	/**
	 * The number of frames between the end of play and the result panel.
	 */
	public int finishWaitStep, finishWaitStepMax = 80;
	/** No level file has blocks, so this stays empty. */
	public Block[] blocks = new Block[0];
	public CollisionArea[] coinsArea;

	public int state;
	public boolean resultShown;
	private int loadStep;
	private boolean bgmStarted;
	private String bgm;
	private Playerr ui, background;
	private CollisionArea[] hudArea, panelArea;
	/**
	 * -1 means no button is held. For one touch, at most one of pressedProp, aiming and swapping
	 * is set.
	 */
	private int pressedProp = -1, pressedButton = -1;
	private boolean aiming, swapping;

	public ZumaScene(ZumaGame game) {
		this.game = game;
		instance = this;
	}

	/**
	 * Worked example: scene 1, level 2 gives levelOrder 20. LevelData.levelOrder is the identity,
	 * so levelNo is also 20.
	 */
	public void setLevel(int scene, int level, int mode) {
		this.scene = scene;
		this.level = level;
		this.mode = mode;
		levelOrder = scene * 18 + level;
		levelNo = LevelData.levelOrder[levelOrder];
	}

	/**
	 * Adds without a duplicate check, unlike addParticle. The same node added twice would have its
	 * logic run twice each frame.
	 */
	public static void addAnimation(BaseBullet b) {
		animations.add(b);
	}

	public static void addParticle(CatParticleSystem p) {
		if (!particles.contains(p))
			particles.add(p);
	}

	public static void removeParticle(CatParticleSystem p) {
		particles.remove(p);
	}

	@Override
	public void init() {
		state = STATE_LOADING;
		loadStep = 0;
		// resultShown must start false, because logic only counts toward the panel while it is
		// false.
		victory = dangerStatus = bgmStarted = resultShown = false;
		finishWaitStep = 0;
		gameStep = 0;
		animations.clear();
		particles.clear();
		coins.clear();
		pressedProp = pressedButton = -1;
		aiming = swapping = false;
	}

	/** Called every fifth loading step: art first, then the level itself; later calls do nothing. */
	public void loadResource() {
		// The post-increment runs step 0, then step 1, on successive calls. From step 2 on no case
		// matches, so repeated calls are ignored.
		switch (loadStep++) {
		case 0:
			ui = new Playerr(Sys.spriteRoot + "UI_Game", true, true);
			background = new Playerr(Sys.spriteRoot + "Background", true, true);
			// Frames 0, 7 and 13 of UI_Game give the rectangles that are used below. hudArea holds
			// the prop buttons first, then 6 for the score, 7 for the level label and 8 for the
			// progress bar. panelArea holds the two buttons at 0 and 1, the title at 2 and the
			// stars at 3. coinsArea holds the coin slots.
			hudArea = ui.getFrame(0).getReformedCollisionAreas();
			panelArea = ui.getFrame(7).getReformedCollisionAreas();
			coinsArea = ui.getFrame(13).getReformedCollisionAreas();
			break;
		case 1:
			// Clears the scores and counters of any earlier run before the new level is built.
			Static.getInstance().reset();
			Ball.setSpeedMulti(2);
			LevelJson levelJson = new LevelJson();
			levelJson.loadLevel(scene, level);
			// The engine parameters set the colour count that the launcher's first balls use.
			RollEngine.EngineParam param = levelJson.getEngineParam();
			frog = levelJson.getFrog(this);
			RollEngine.EngineBridge bridge = new RollEngine.EngineBridge();
			// One engine per rail. All engines share the launcher, one bridge and one parameter
			// set.
			engines = new RollEngine[levelJson.getRailSum()];
			for (int i = 0; i < engines.length; i++) {
				Rail rail = levelJson.getRail(i);
				engines[i] = new RollEngine(rail, frog, new BallTrigger(), new PropTrigger(), bridge, param);
				// Gives each rail a back link to the engine that drives it.
				rail.setEngine(engines[i]);
			}
			// PLAY is set only after frog and engines exist, so logic and paint never meet a
			// missing launcher.
			state = STATE_PLAY;
			break;
		}
	}

	/**
	 * Sets the state and nothing else: unlike checkFailResultStory, it does not stop the music or
	 * reset finishWaitStep.
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Called by the engines once the chain has run off the rail. Story mode shows the fail panel;
	 * challenge mode ends the run and judges its score against the level's three thresholds.
	 */
	public void checkFailResultStory() {
		// A level with two rails can report the end twice, and a win may already have ended play.
		// The guard makes only the first call count.
		if (state != STATE_PLAY)
			return;
		state = STATE_FAIL;
		finishWaitStep = 0;
		stopBGM();
		SoundPlayer.play("fail");
		if (mode == ZumaCover.CHALLENGE) {
			int score = Static.getInstance().getTotalScore();
			// The level's three thresholds rise, one star first, so the count is the number of
			// thresholds reached. Level 0 has thresholds 3000, 6000 and 9000, so a score of 6500
			// gives 2 stars and a score of 9000 gives 3.
			int stars = 0;
			for (int i = 0; i < 3; i++) {
				if (score >= Static.levelChallengeScores[levelNo * 3 + i])
					stars++;
			}
			Static.currStar = stars;
			// Keeps only the best result. A weaker run does not lower the stars already saved.
			if (stars > Static.levelChallengeStars[levelNo])
				Static.levelChallengeStars[levelNo] = stars;
			ZumaCover.instance.saveArchive();
		}
	}

	public void playBGM() {
		if (!Static.ENABLE_BGM)
			return;
		// The danger track takes priority. Otherwise the track alternates by scene parity: scene 3
		// plays "bgm_game1".
		bgm = dangerStatus ? "bgm_danger" : "bgm_game" + (scene % 2);
		MusicPlayer.forcePlay(bgm);
	}

	private void stopBGM() {
		if (bgm != null)
			MusicPlayer.stop(bgm);
		// "bgm_roll" is always stopped, because this class never records it in bgm.
		MusicPlayer.stop("bgm_roll");
	}

	@Override
	public void logic() {
		if (state == STATE_LOADING)
			return;
		gameStep++;
		if (state == STATE_PLAY) {
			frog.update(Static.INTERVAL);
			// The loop stops early if an engine ends the level, so the remaining engines skip that
			// frame.
			for (int i = 0; i < engines.length && state == STATE_PLAY; i++)
				engines[i].update(Static.INTERVAL);
			// bgmStarted makes sure the music starts once, on the first frame the bridge reports
			// that the game has begun.
			if (!bgmStarted && RollEngine.bridge.gameBegining()) {
				bgmStarted = true;
				playBGM();
			}
			// At most one coin at a time, checked at gameStep 600, 1200, and so on. A coin lives
			// 400 frames, so it is normally gone before the next check.
			if (coins.isEmpty() && gameStep % COIN_DELAY == 0 && RollEngine.bridge.gameBegining()) {
				int i = Tool.getRandom(coinsArea.length);
				coins.add(new Coin(i, coinsArea[i]));
			}
			// The loop runs backwards so that removing a dead coin does not skip the next one.
			for (int i = coins.size() - 1; i >= 0; i--) {
				Coin c = coins.get(i);
				c.logic();
				if (c.dead) {
					c.clear();
					coins.remove(i);
				}
			}
		} else if (!resultShown && ++finishWaitStep >= finishWaitStepMax) {
			showResult();
		}
		// Effects run in every state after loading. The size is read on every pass, so effects
		// added during logic run in the same frame. Dead ones are dropped in a second, backward
		// pass.
		for (int i = 0; i < animations.size(); i++)
			animations.get(i).logic();
		for (int i = animations.size() - 1; i >= 0; i--) {
			BaseBullet b = animations.get(i);
			if (b.dead) {
				b.clear();
				animations.remove(i);
			}
		}
		// Iterates over a copy, because onUpdate may remove a particle from the list.
		for (CatParticleSystem p : particles.toArray(new CatParticleSystem[particles.size()]))
			p.onUpdate();
	}

	private void showResult() {
		resultShown = true;
		// Only a win does anything here. A fail already handled its sound and saving in
		// checkFailResultStory.
		if (state == STATE_WIN) {
			stopBGM();
			SoundPlayer.play("vic");
			for (int i = 0; i < Static.currStar && i < 3; i++)
				addAnimation(Star.newObject(starX(i), panelArea[3].centerY()));
			ZumaCover.instance.saveArchive();
			ZumaCover.instance.showRate();
		}
	}

	private float starX(int i) {
		// Stars 0, 1 and 2 sit 60 pixels left of the panel centre, on it, and 60 pixels right.
		return panelArea[3].centerX() + (i - 1) * 60;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (state == STATE_LOADING)
			return;
		background.getFrame(scene).paintFrame(g);
		// Every rail's balls are drawn before any stars, so stars stay on top on two-rail levels.
		// The order here sets the layers, from the background up to the panel.
		for (RollEngine e : engines) {
			e.rail.renderDebug(g);
			e.render(g);
		}
		for (RollEngine e : engines)
			e.renderStars(g);
		frog.render(g);
		for (Coin c : coins)
			c.paint(g, offx, offy);
		for (CatParticleSystem p : particles)
			p.paint(g);
		for (BaseBullet b : animations)
			b.paint(g, offx, offy);
		paintHUD(g);
		if (resultShown)
			paintResult(g);
	}

	private void paintHUD(Graphics g) {
		ui.getFrame(0).paintFrame(g);
		ZumaGame.drawString(g, Lan.score + Static.getInstance().getTotalScore(), hudArea[6].x, hudArea[6].centerY(),
				Graphics.LEFT | Graphics.VCENTER, 0x000000, 0xffffff, ZumaGame.scoreFont.setTrueTypeSize(20));
		// Labels count 9 levels per chapter: levelOrder 20 shows "3-3", and levelOrder 99 (scene
		// 5, level 9) shows "12-1".
		ZumaGame.drawString(g, (mode == ZumaCover.CHALLENGE ? "C " : "") + (levelOrder / 9 + 1) + "-" + (levelOrder % 9 + 1), hudArea[7].x,
				hudArea[7].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x000000, 0xffffff, Global.fontFree.setTrueTypeSize(20));
		CollisionArea bar = hudArea[8];
		g.setColor(0.2f, 0.2f, 0.2f, 1);
		g.fillRect(bar.x, bar.y, bar.width, bar.height);
		// Only the first rail drives the bar. The value is capped at 100, so 50 fills half the
		// width.
		float percent = Math.min(100, engines[0].getPercent());
		g.setColor(0.2f, 0.9f, 0.3f, 1);
		g.fillRect(bar.x, bar.y, bar.width * percent / 100, bar.height);
		g.setColor(1, 1, 1, 1);
		for (int i = 0; i < Static.TEMP_PROP_AVAILABLE; i++) {
			// A held button or one with no props left is drawn grey. The colour is reset right
			// after for the count text.
			if (pressedProp == i || Static.propSum[i].getValue() <= 0)
				g.setColor(0.5f, 0.5f, 0.5f, 1);
			ui.getFrame(1 + i).paintFrame(g, hudArea[i]);
			g.setColor(1, 1, 1, 1);
			ZumaGame.drawString(g, "" + Static.propSum[i], hudArea[i].right() - 2, hudArea[i].bottom(),
					Graphics.RIGHT | Graphics.BOTTOM, 0x000000, 0xffff00, Global.fontFree.setTrueTypeSize(14));
		}
	}

	private void paintResult(Graphics g) {
		g.setColor(0, 0, 0, 0.5f);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		g.setColor(1, 1, 1, 1);
		ui.getFrame(7).paintFrame(g);
		Static s = Static.getInstance();
		ZumaGame.drawString(g, state == STATE_WIN ? Lan.vic : Lan.fail, panelArea[2].centerX(), panelArea[2].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0x000000, state == STATE_WIN ? 0xffff00 : 0xff4040,
				Global.fontFree.setTrueTypeSize(32));
		if (state == STATE_WIN || mode == ZumaCover.CHALLENGE) {
			for (int i = 0; i < 3; i++)
				ui.getFrame(i < Static.currStar ? 19 : 20).paintFrame(g, starX(i), panelArea[3].centerY());
		}
		String[] lines = { Lan.yourscore + " " + s.getTotalScore(), Lan.maxCombo + s.maxCombo, Lan.maxChain + s.maxChain,
				Lan.maxGap + s.gap, Lan.totalPts + s.getTotalScore() + Lan.pt };
		for (int i = 0; i < lines.length; i++)
			ZumaGame.drawString(g, lines[i], panelArea[2].centerX(), panelArea[3].bottom() + 10 + i * 26,
					Graphics.HCENTER | Graphics.TOP, 0x000000, 0xffffff, Global.fontFree.setTrueTypeSize(20));
		ui.getFrame(pressedButton == 0 ? 10 : 8).paintFrame(g, panelArea[0]);
		ui.getFrame(pressedButton == 1 ? 11 : 9).paintFrame(g, panelArea[1]);
	}

	/** Aims at (x, y); a launcher that slides along x moves there instead. */
	private void aim(float x, float y) {
		// A sliding launcher keeps its y and clamps x to within BLASTER_RADIUS of either screen
		// edge.
		if (frog.blasterType == Blaster.BLASTER_MOVEX) {
			frog.setXY(Math.max(Static.BLASTER_RADIUS, Math.min(Global.scrWidth - Static.BLASTER_RADIUS, x)), Blaster.y);
		} else {
			frog.targetX = x;
			frog.targetY = y;
			frog.changeDegree(new Vector3(x, y, 0));
		}
	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {
		// While the panel shows, touches can only press its two buttons.
		if (resultShown) {
			for (int i = 0; i < 2; i++) {
				if (panelArea[i].contains(x, y)) {
					pressedButton = i;
					SoundPlayer.play("button");
				}
			}
			return;
		}
		// Touches during loading and during the wait before the panel are ignored.
		if (state != STATE_PLAY)
			return;
		// Prop buttons are checked first, so a press on one never aims or swaps.
		for (int i = 0; i < Static.TEMP_PROP_AVAILABLE; i++) {
			if (hudArea[i].contains(x, y)) {
				pressedProp = i;
				return;
			}
		}
		// A press within BLASTER_RADIUS of the launcher starts a swap; anywhere else it starts
		// aiming.
		if (Tool.getDistanceF(x, y, Blaster.x, Blaster.y) < Static.BLASTER_RADIUS) {
			swapping = true;
			frog.showHalo();
		} else {
			aiming = true;
			aim(x, y);
		}
	}

	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {
		if (aiming && state == STATE_PLAY)
			aim(x, y);
	}

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {
		if (resultShown) {
			// A button acts only if the release lands on the same button that was pressed. Button
			// 0 restarts this level in this mode.
			if (pressedButton >= 0 && panelArea[pressedButton].contains(x, y)) {
				if (pressedButton == 0)
					ZumaCover.instance.startGame(levelOrder, mode);
				else
					backToLevels();
			}
		} else if (state == STATE_PLAY) {
			if (pressedProp >= 0) {
				// Sliding off the prop button before release cancels its use.
				if (hudArea[pressedProp].contains(x, y))
					useProp(pressedProp);
			} else if (swapping) {
				// The halo is always hidden, but the balls swap only if the release is still on
				// the launcher.
				frog.hideHalo();
				if (Tool.getDistanceF(x, y, Blaster.x, Blaster.y) < Static.BLASTER_RADIUS)
					frog.changeBall();
			} else if (aiming) {
				// Aims once more at the release point before shooting.
				aim(x, y);
				frog.shootBall();
			}
		}
		// Runs after every release, whatever the state, so no press outlives its touch.
		pressedProp = pressedButton = -1;
		aiming = swapping = false;
	}

	/**
	 * Uses one of the six bought props, in the shop's order (Lan.propName): reorder the chain's
	 * colours, three random props on the chain, three lightning balls, a clear-colour marble, pull
	 * the chain back, pause it. Each use spends one, which is saved.
	 */
	public void useProp(int prop) {
		// Nothing is used or spent while none are left or before the chain has begun.
		if (Static.propSum[prop].getValue() <= 0 || !RollEngine.bridge.gameBegining())
			return;
		switch (prop) {
		case Static.PROP_REORDER:
			// Each rail is shuffled on its own. Only the colours move, so each rail keeps its
			// count of every colour.
			for (RollEngine e : engines) {
				ArrayList<Integer> colors = new ArrayList<Integer>();
				for (Ball b : e.balls)
					colors.add(b.getId());
				Collections.shuffle(colors);
				for (int i = 0; i < colors.size(); i++)
					e.balls.get(i).setId(colors.get(i));
			}
			break;
		case Static.PROP_NEW3BALL:
			// Each of the three picks a random rail; the same rail can be picked more than once.
			for (int i = 0; i < 3; i++)
				Ball.setPropType(engines[Tool.getRandom(engines.length)].balls, 1 + Tool.getRandom(Ball.MAX_PROP_SUM));
			break;
		case Static.PROP_LIGHTNING:
			frog.setWild();
			break;
		case Static.PROP_CLEAR:
			frog.setBallType(Ball.ClearProp);
			break;
		// Props 4 and 5 are matched by number: prop 4 puts the engines into BackState.
		case 4:
			RollEngine.backProp();
			break;
		case 5:
			RollEngine.pauseProp();
			break;
		}
		// Spent only after the effect is applied, and saved at once, so the count survives a
		// restart.
		Static.propSum[prop].subValue(1);
		ZumaCover.instance.saveArchive();
		SoundPlayer.play("proppop");
		// Frame prop + 1 is the same icon the HUD draws for button prop. It flies from the button
		// to the launcher.
		addAnimation(Prop.newObject(Sys.spriteRoot + "UI_Game", prop + 1, true, hudArea[prop].centerX(), hudArea[prop].centerY(),
				Blaster.x, Blaster.y));
	}

	private void backToLevels() {
		game.setCurrSys(game.cover, -1, true, true, false);
	}

	@Override
	public void keyDown(int keyCode) {
		// Back works in play and on the panel, but not while loading.
		if (keyCode == Keys.BACK && state != STATE_LOADING)
			backToLevels();
	}

	/** Leaving the scene lets go of its effects' pools and stops its music. */
	@Override
	public void clear() {
		stopBGM();
		// Releases each engine, then the shared lists and every effect pool, so the next level
		// starts empty.
		for (RollEngine e : engines)
			e.dispose();
		animations.clear();
		particles.clear();
		coins.clear();
		Animation.releasePool();
		Treasures.releasePool();
		Prop.releasePool();
		Lightning.releasePool();
		Star.releasePool();
		Wild.releasePool();
	}
}
