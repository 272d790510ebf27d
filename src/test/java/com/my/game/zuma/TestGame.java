/*
 * Sets up a headless libGDX environment once per JVM, then builds ZumaMain over a recording
 * Handler and gives the tests frame stepping, taps, keys and sprite-area lookup. The static block
 * has to run before any ZumaMain exists, because create() uses Gdx.gl, Gdx.graphics and the files.
 * Each start replaces the static handler and main, so asserts always read the latest game. Taps go
 * through ZumaMain's own touchDown and touchUp, so the adapter converts them from screen to HUD
 * coordinates just as it does real touches.
 */
package com.my.game.zuma;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.Sys;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;

/**
 * Runs the real game headless: a libGDX headless application for files and audio, a GL20 double
 * that accepts every call, and ZumaMain with a recording desktop handler, driven frame by frame
 * and touched through its input listener.
 */
public class TestGame {
	/**
	 * Stands in for the desktop handler: dialogs, exits and shares are recorded for the asserts
	 * instead of shown or performed, and buy records the ID but still runs ZumaDesktop.buy.
	 */
	public static class Handler extends ZumaDesktop {
		public final ArrayList<String> toasts = new ArrayList<String>();
		public final ArrayList<String> shopDialogs = new ArrayList<String>();
		public final ArrayList<Integer> buys = new ArrayList<Integer>();
		public int exits, shares;

		@Override
		public void showToast(String str) {
			toasts.add(str);
		}

		@Override
		public void showEnterShopDialog(String type) {
			shopDialogs.add(type);
		}

		@Override
		public void exitGame() {
			exits++;
		}

		@Override
		public void shareGame() {
			shares++;
		}

		@Override
		public void buy(int proID) {
			buys.add(proID);
			super.buy(proID);
		}
	}

	public static Handler handler;
	public static ZumaMain main;

	static {
		HeadlessApplicationConfiguration cfg = new HeadlessApplicationConfiguration();
		// The headless loop only ever runs the empty adapter, and the tests step ZumaMain
		// themselves, so this rate only sets how often that empty loop runs.
		cfg.updatesPerSecond = 1;
		// Built for what it puts into Gdx (app, files, audio); its own listener does nothing.
		new HeadlessApplication(new ApplicationAdapter() {
		}, cfg);
		// The GL20 double answers every call with a plain value: 1 for int, true for boolean, 0
		// for float, "" for String and null for everything else, so a new texture or buffer handle
		// reads as 1.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class },
				(proxy, m, args) -> {
					// Shader and program queries also write into the caller's buffer: 1 for status
					// queries such as compile or link status, so every shader counts as built, and
					// 0 for the active uniform and attribute counts, so the program lists none.
					if (m.getName().equals("glGetShaderiv") || m.getName().equals("glGetProgramiv")) {
						int pname = (Integer) args[1];
						((IntBuffer) args[2]).put(0, pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES ? 0 : 1);
					}
					Class<?> r = m.getReturnType();
					return r == int.class ? 1 : r == boolean.class ? true : r == float.class ? 0f : r == String.class ? "" : null;
				});
		// 800 by 480 is the screen the adapter unprojects taps against, so the x and y passed to
		// tap are pixels on that screen.
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 800;
			}

			@Override
			public int getHeight() {
				return 480;
			}
		};
	}

	/** A fresh start: no saved record, a new ZumaMain, run up to the main menu. */
	public static ZumaCover start() {
		deleteRecord();
		return startKeepingRecord();
	}

	/**
	 * Unlike start, keeps the record file, so the new game loads whatever the previous one saved.
	 */
	public static ZumaCover startKeepingRecord() {
		SimpleGame.showLoading = false;
		SimpleGame.loadingProgress = 100;
		handler = new Handler();
		// Handler is passed for both constructor arguments.
		main = new ZumaMain(handler, handler);
		main.create();
		// 160 frames is the time the tests give a new game to reach the main menu.
		frames(160);
		return ZumaCover.instance;
	}

	public static void deleteRecord() {
		// The same file that ShopTest truncates; File.delete just returns false when the file is
		// missing.
		new File(System.getProperty("user.home"), ZumaMain.REC_PATH + Static.REC_SHOP).delete();
	}

	public static void frames(int n) {
		for (int i = 0; i < n; i++)
			main.render();
	}

	public static void press(float x, float y) {
		// Pointer and button are 0, and each press or release is followed by one frame, so the
		// game sees the down and the up in separate frames.
		main.touchDown((int) x, (int) y, 0, 0);
		frames(1);
	}

	public static void release(float x, float y) {
		main.touchUp((int) x, (int) y, 0, 0);
		frames(1);
	}

	public static void tap(float x, float y) {
		press(x, y);
		release(x, y);
	}

	public static void tap(CollisionArea a) {
		// Taps the centre of the area.
		tap(a.centerX(), a.centerY());
	}

	/** Taps an area of a sprite frame and lets the screens slide. */
	public static void go(String sprite, int frame, int area) {
		tap(area(sprite, frame, area));
		// 30 frames is the time the tests allow for a screen transition to finish.
		frames(30);
	}

	public static void key(int keycode) {
		main.keyDown(keycode);
		main.keyUp(keycode);
		frames(1);
	}

	public static void back() {
		key(Keys.ESCAPE);
	}

	/** An area of a sprite frame in screen coordinates, as the game reads it. */
	public static CollisionArea area(String sprite, int frame, int area) {
		// Loads a new Playerr for the sprite on every call and takes that frame's reformed
		// collision areas, indexed by area number.
		return new Playerr(Sys.spriteRoot + sprite).getFrame(frame).getReformedCollisionAreas()[area];
	}
}
