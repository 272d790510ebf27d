/*
 * Top-level game object that sets up the promotion system and the score font. After loading
 * finishes, it creates the cover and the scene and switches to the cover. Each frame, render
 * clears the screen to black, then either draws the loading bar, which also loads scene resources
 * step by step, or paints the current subsystem, shifted while a screen shock is active. HUD
 * touches go first to the promotion system and reach the normal handlers only when the promotion
 * system does not consume them. Static helpers draw text split into lines, with a drop shadow, or
 * with a one-pixel outline.
 */
package com.my.game.zuma;

import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Font;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.IPromotionSystemStateListener;
import com.brivavan.promotion.ui.PromotionSystem;

public class ZumaGame extends SimpleGame {

	public static Font scoreFont;

	public ZumaCover cover;
	public ZumaScene scene;
	public static ZumaGame instance;

	private Playerr load;

	public static int SPLIT_NONE = 0;
	// 以字拆分
	public static int SPLIT_CHAR = 1;
	// 以词拆分
	public static int SPLIT_WORD = 2;

	static {
		// Runs once when the class is first loaded, before any constructor.
		Global.loadBin();
	}
	
	public PromotionSystem promoSystem;

	public ZumaGame() {
		instance = this;
		/*----------------------------------------------------------------------------------
		*        initialize PromotionSystem
		* ----------------------------------------------------------------------------------*/
		promoSystem = new PromotionSystem(ZumaMain.instance.promoHandler, false);
		promoSystem.setStateListener(new IPromotionSystemStateListener() {

			private boolean lastAdEnable = false;

			@Override
			public void stateChanged(int fromState, int toState) {
				// pause ad requests while the promo system is busy, restore them once it is idle (-1) again
				if (toState == -1) {
					if (lastAdEnable) {
						ZumaMain.instance.handler.setEnableAdRequest(true);
					}
				} else if (toState == 0 || toState == 2 || toState == 3) {
					// The ad state is saved only when leaving idle, so a move between busy states,
					// say 0 to 2, does not overwrite it with the false just set.
					if (fromState == -1) {
						lastAdEnable = ZumaMain.instance.handler.isAdEnabled();
					}
					ZumaMain.instance.handler.setEnableAdRequest(false);
				}
			}
		});

		scoreFont = new Font(Graphics.bitmapFontExtra1);
		scoreFont.setOffset(0, -16);
		scoreFont.setSplitWidth(-5);
	}
	
	/**
	 * Draws one line per piece, each one font height below the last, and returns the number of
	 * lines. SPLIT_NONE gives a single line, while SPLIT_CHAR and SPLIT_WORD wrap the text to
	 * width through Tool.
	 */
	public static final int drawStringWithSplit(Graphics g, String str, float x, float y, int anchor, float width, int type) {
		String[] strs = null;
		if (type == SPLIT_NONE) {
			strs = new String[] { str };
		} else if (type == SPLIT_CHAR) {
			strs = Tool.cutString(g.getFont(), str, width);
		} else if (type == SPLIT_WORD) {
			strs = Tool.cutToken(g.getFont(), str, width, " ");
		}
		for (int m = 0; m < strs.length; m++) {
			g.drawString(strs[m], x, y + g.getFont().getHeight() * m, anchor);
		}
		return strs.length;
	}

	public static final void drawString(Graphics g, String str, float x, float y, int anchor, int outlineColor, int normalColor, Font f) {
		g.setFont(f);
		// The shadow copy is offset by 2 on both axes and drawn first so the main text sits on top
		// of it.
		Painter.drawString(g, str, x + 2, y + 2, anchor, outlineColor);
		Painter.drawString(g, str, x, y, anchor, normalColor);
	}
	
	public static final void drawString0(Graphics g, String str, float x, float y, int anchor, int outlineColor, int normalColor, Font f) {
		g.setFont(f);
		Painter.drawString(g, str, x, y, anchor, normalColor);
	}

	public static final void drawString9(Graphics g, String str, float x, float y, int anchor, int outlineColor, int normalColor, Font f) {
		g.setFont(f);

		// Draws eight outline copies at every one-pixel offset around the text, then the main text
		// over them.
		g.setColor2D(outlineColor);
		g.drawString(str, x - 1, y - 1, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x + 1, y - 1, anchor);

		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);

		g.drawString(str, x - 1, y + 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.drawString(str, x + 1, y + 1, anchor);

		g.setColor2D(normalColor);
		g.drawString(str, x, y, anchor);
	}

	public static final void drawString(Graphics g, String str, float x, float y, int anchor, int normalColor, Font f) {
		g.setFont(f);

		Painter.drawString(g, str, x, y, anchor, normalColor);
	}

	@Override
	public void onLoadFinish() {
		super.onLoadFinish();
		StageApplicationAdapter.instance.setEnablePinchZoom(false);
		cover = new ZumaCover(this);
		scene = new ZumaScene(this);
		setCurrSys(cover, -1, true, true, false);
	}

	/**
	 * The code argument is dropped and -1 is always passed on.
	 */
	@Override
	public void setCurrSys(SubSys newSys, int code, boolean clearMem, boolean runInit, boolean changeSound) {
		super.setCurrSys(newSys, -1, clearMem, runInit, changeSound);
		if (newSys instanceof ZumaScene) {

		} else if (newSys instanceof ZumaCover) {

		}
	}

	@Override
	public void render(Graphics g) {
		g.setColor2D(0xFF000000);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);

		if (!(loadingProgress >= 100)) {
			// At 99 the current subsystem is painted under the loading screen, so the fade-out
			// reveals it.
			if (loadingProgress == 99) {
				currSubSys.paint(g, 0, 0);
			}
			drawLoading(g);
		} else {
			if (shockRemain > 0) {
				drawShock(g);
				// Shock type 2 swaps the offsets, so the shake's x offset moves the scene
				// vertically and its y offset horizontally.
				if (shockType == 2) {
					currSubSys.paint(g, shockY, shockX);
				} else {
					currSubSys.paint(g, shockX, shockY);
				}
				endShock(g);
			} else {
				currSubSys.paint(g, 0, 0);
			}
		}
	}

	@Override
	public void renderHUD(Graphics g) {
		promoSystem.paintHUD(g);
	}

	/**
	 * A true result means the promotion system used the touch, so the game does not see it.
	 */
	@Override
	public void HUDPointerPressed(float mx, float my, int ID) {
		boolean block = promoSystem.HUDPointerPressed(mx, my, ID);
		if (!block) {
			super.HUDPointerPressed(mx, my, ID);
		}
	}

	@Override
	public void HUDPointerDragged(float mx, float my, int ID) {
		boolean block = promoSystem.HUDPointerDragged(mx, my, ID);
		if (!block) {
			super.HUDPointerDragged(mx, my, ID);
		}
	}

	@Override
	public void HUDPointerReleased(float mx, float my, int ID) {
		boolean block = promoSystem.HUDPointerReleased(mx, my, ID);
		if (!block) {
			super.HUDPointerReleased(mx, my, ID);
		}
	}

	private float light;

	/**
	 * Each call advances loadingProgress by one until it reaches 99, and calls scene.loadResource
	 * whenever the new value is a multiple of 5. Frame 0 is the bar background. Frames 1 to
	 * progress/10 are drawn in full, and the next frame fades in by the last digit. At 47, frames
	 * 1 to 4 are full and frame 5 is at alpha 0.7.
	 */
	@Override
	public void drawLoading(Graphics g) {
		if (showLoading) {
			if (loadingProgress != 99) {
				if (loadingProgress < 99) {
					loadingProgress++;
				}

				if (load == null) {
					load = new Playerr(Sys.spriteRoot + "UI_Loading", true, true);
				}

				if (loadingProgress % 5 == 0) {
					scene.loadResource();

					light = 1;
				}

				cover.cover.getFrame(33).paint(g);
				load.getFrame(0).paintFrame(g);
				for (int i = 0; i < loadingProgress / 10; i++) {
					load.getFrame(i + 1).paintFrame(g);
				}
				g.setColor(1, 1, 1, 0.1f * (loadingProgress % 10));
				load.getFrame(loadingProgress / 10 + 1).paintFrame(g);
				g.setColor(1, 1, 1, 1);
			} else {
				// At 99 the screen fades: light drops by 0.02 per call from the 1 set at the last
				// resource load, which takes about 48 calls. Then progress is set to 100 and
				// loading ends, so render paints the subsystem alone.
				if (light > 0.04f) {
					
					g.setColor(0, 0, 0, light);
					g.fillRect(-160, 0, 1280, 1440);
					
					g.setColor(1, 1, 1, 1);
					
					light -= 0.02f;
					g.setColor(1, 1, 1, light);
					cover.cover.getFrame(33).paint(g);
					load.getFrame(0).paintFrame(g);
					load.getFrame(11).paintFrame(g);
					g.setColor(1, 1, 1, 1);
				} else {
					loadingProgress = 100;
					showLoading = false;
				}
			}
		}

	}

}
