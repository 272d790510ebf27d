/*
 * Application entry for the game: the constructor stores the platform handlers and publishes
 * itself as the static instance. initGameSettings fixes the resolution, fonts and timing, then
 * calls init to pick the language and asset root. create registers the music and sound tables
 * before building the ZumaGame. Each frame then runs game logic and draws the world and HUD in
 * separate passes, and every touch and key event is forwarded to the game or to its current
 * subsystem.
 */
package com.my.game.zuma;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.IPromoSystemDeviceHandler;
import com.my.game.zuma.lan.EN;

public class ZumaMain extends StageApplicationAdapter {
	/**
	 * Set by the constructor, so it refers to the most recently constructed adapter.
	 */
	public static ZumaMain instance;

	public static final String REC_PATH = "brivavan/zuma1/";

	public ZumaScene gameScreen;
	public ZumaGame game;

	public IZumaHandler handler;
	public IPromoSystemDeviceHandler promoHandler;

	protected int lastTouchX, lastTouchY;

	public ZumaMain(IZumaHandler handler,IPromoSystemDeviceHandler promoHandler) {
		this.handler = handler;
		this.promoHandler= promoHandler;
		instance = this;
	}

	public void initGameSettings() {
		Gdx.input.setCatchBackKey(true);
		// Rotate mode uses a portrait 480x800 layout for both screen and HUD, otherwise landscape
		// 800x480; create turns the camera by -90 in the same mode.
		if (Static.ROTATE_MODE) {
			Global.setScreenResolution(480, 800);
			Global.setHUDResolution(480, 800);
		} else {
			Global.setScreenResolution(800, 480);
			Global.setHUDResolution(800, 480);
		}

		Global.needItalicFont = true;
		Global.needBoldFont = true;

		Graphics.needFontExtra1 = true;

		super.setFps(Static.FPS);
		Global.setFrameDuration(50);
		super.setEnablePinchZoom(true);
		// Language and asset root are chosen only after the display settings above are in place.
		init();
	}

	public void init() {
		Sys.setSupportedLanguage(0);
		// Falls back to the engine's default language when the platform reports one that Sys does
		// not support.
		int lan = handler.getSystemLanguage();
		if (!Sys.isSupported(lan)) {
			lan = Sys.getDefaultLanguage();
		}
		Sys.setLanguage(lan);

		// Desktop runs read assets under an extra assets/ folder, so the root becomes
		// assets/zuma/rpg/ instead of zuma/rpg/.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			Global.setRootSuffix("assets" + "/" + "zuma" + "/" + "rpg" + "/");
		} else {
			Global.setRootSuffix("zuma" + "/" + "rpg" + "/");
		}

		// Languages 1 and 2 keep the default font settings
		if (Sys.lan == 0) {
			EN.init();
			Global.fontFree.setOffset(8f, -10f);
			Global.fontFree.setSplitWidth(-5f);
			Global.fontItalicFree.setOffset(3f, -30);
			Global.fontItalicFree.setSplitWidth(0);
		} else if (Sys.lan != 1 && Sys.lan != 2) {
			EN.init();
			Global.fontFree.setOffset(8f, -10f);
			Global.fontFree.setSplitWidth(-5f);
			Global.fontItalicFree.setOffset(3f, -30);
			Global.fontItalicFree.setSplitWidth(0);
		}
	}

	public void dispose() {
	}

	public void resume() {
	}

	public void pause() {
	}

	public void create() {
		super.create();
		if (Static.ROTATE_MODE) {
			// Matches the portrait resolution chosen in initGameSettings.
			StageApplicationAdapter.instance.camera.rotate(-90);
		}
		Global.setDevSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		String suffix = ".ogg";
		// iOS loads .mp3 files and every other platform loads .ogg, for both sound effects and
		// music.
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			suffix = ".mp3";
		}
		SoundPlayer.setSuffix(suffix);
		MusicPlayer.setSuffix(suffix);

		String[] bgmName = new String[] {
				Sys.soundRoot + "bgm_danger",
				Sys.soundRoot + "bgm_game0",
				Sys.soundRoot + "bgm_game1",
				Sys.soundRoot + "bgm_heart",
				Sys.soundRoot + "bgm_menu",
				Sys.soundRoot + "bgm_roll"
		};
		// Flags pair with bgmName by index, so only the last track, bgm_roll, plays once instead
		// of looping.
		boolean[] loop = new boolean[] { true, true, true, true, true, false };

		MusicPlayer.init(bgmName, loop);
		for (int i = 0; i < bgmName.length; i++) {
			// Every music track starts at volume 0.3, addressed by its index in bgmName.
			MusicPlayer.setVolume(i, 0.3f);
		}

		String[] sndName = new String[] {
				Sys.soundRoot + "bomb",
				Sys.soundRoot + "button",
				Sys.soundRoot + "catch_coin",
				Sys.soundRoot + "catch_gem",
				Sys.soundRoot + "changeball",
				Sys.soundRoot + "clearsame",
				Sys.soundRoot + "collision",
				Sys.soundRoot + "collision2",
				Sys.soundRoot + "colorcloud",
				Sys.soundRoot + "combo",
				Sys.soundRoot + "depth1",
				Sys.soundRoot + "depth2",
				Sys.soundRoot + "depth3",
				Sys.soundRoot + "depth4",
				Sys.soundRoot + "depth5",
				Sys.soundRoot + "fail",
				Sys.soundRoot + "gap",
				Sys.soundRoot + "lightning",
				Sys.soundRoot + "path",
				Sys.soundRoot + "propaim",
				Sys.soundRoot + "propback",
				Sys.soundRoot + "propfast",
				Sys.soundRoot + "proppause",
				Sys.soundRoot + "proppop",
				Sys.soundRoot + "propslow",
				Sys.soundRoot + "shoot",
				Sys.soundRoot + "staradd",
				Sys.soundRoot + "stone_close",
				Sys.soundRoot + "vic",
				Sys.soundRoot + "btn"
		};
		SoundPlayer.init(sndName);
		SoundPlayer.setSndLength(new long[] { 1625, 371, 2647, 2647, 237, 721, 148, 148, 1381, 963, 673, 719, 766, 1486, 1764, 2172, 2009, 5038, 1625,
				2016, 2903, 1578, 3363, 3363, 1050, 2786, 1414, 789, 2252, 2623, 5665, 1000 });

		SoundPlayer.setMaxSndSum(8);
		// Starts at 2, so entries 0 and 1 keep their existing minDivide value while all later
		// entries get 350.
		for (int i = 2; i < SoundPlayer.minDivide.length; i++) {
			SoundPlayer.minDivide[i] = 350;
		}

		for (int i = 0; i < SoundPlayer.minDivide.length; i++) {
			SoundPlayer.setMultiSum(i, 2);
		}

		// The game is built only after both audio tables are registered.
		game = new ZumaGame();
	}

	public void render(Graphics g) {
		// State advances before drawing, so each frame shows the result of the current tick.
		game.logic();

		// World and HUD are drawn in separate begin/end passes, and each pass enables blending
		// first.
		g.begin();
		g.enableBlending();
		game.render(g);
		g.end();
	}

	public void renderHUD(Graphics g) {
		g.begin();
		g.enableBlending();
		game.renderHUD(g);
		g.end();
	}

	public boolean pTouchDown(float x, float y, int pointer) {
		game.pointerPressed(x, y, pointer);
		return false;
	}

	public boolean pTouchDragged(float x, float y, int pointer) {
		game.pointerDragged(x, y, pointer);
		return false;
	}

	public boolean pTouchUp(float x, float y, int pointer) {
		game.pointerReleased(x, y, pointer);
		return false;
	}

	public void pHUDToucDown(float x, float y, int pointer) {
		game.HUDPointerPressed(x, y, pointer);
	}

	public void pHUDTouchDragged(float x, float y, int pointer) {
		game.HUDPointerDragged(x, y, pointer);
	}

	public void pHUDTouchUp(float x, float y, int pointer) {
		game.HUDPointerReleased(x, y, pointer);
	}

	public void pKeyTyped(char character) {
		// Key events go to the game's current subsystem; only keyTyped also hands the key to the
		// base adapter.
		game.currSubSys.keyTyped(character);
		super.pKeyTyped(character);
	}

	public void pKeyDown(int keycode) {
		game.currSubSys.keyDown(keycode);
	}

	public void pKeyUp(int keycode) {
		game.currSubSys.keyUp(keycode);
	}
}
