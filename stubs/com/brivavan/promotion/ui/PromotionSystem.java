/*
 * Stand-in for the cross-promotion SDK (an ad service; not in the repository, not to be had): a
 * plain stand-in with no server, no network and no billing. It shows a simple panel (one solid
 * rectangle, a title word, a close control) for the promotion, more-games and rate requests, and
 * an exit dialog with yes and no. The feature and force-update checks need the server, so with
 * none they show nothing and the state stays idle.
 *
 * States: -1 idle, 0 a plain panel showing, 1 the exit dialog showing. (The game also tests for
 * 2, a feature promotion showing, and 3, a forced update pending; without a server neither
 * happens.)
 */
package com.brivavan.promotion.ui;

import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Font;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.IPromoSystemDeviceHandler;
import com.brivavan.promotion.IPromotionSystemStateListener;

public class PromotionSystem {
	private static final int IDLE = -1, PANEL = 0, EXIT_DIALOG = 1;

	private static final int PANEL_COLOR = 0x203a6b, TEXT_COLOR = 0xffffff;
	private static final int BUTTON_COLOR = 0xe8e8e8, BUTTON_PRESSED_COLOR = 0xffc030, BUTTON_TEXT_COLOR = 0x000000;
	/** The panel and its controls on the 800x480 HUD: x, y, width, height. */
	private static final float[] PANEL_BOX = { 200, 120, 400, 240 };
	private static final float[] CLOSE_BOX = { 320, 280, 160, 50 };
	private static final float[] YES_BOX = { 230, 280, 150, 50 };
	private static final float[] NO_BOX = { 420, 280, 150, 50 };

	private static final int NONE = 0, CLOSE = 1, YES = 2, NO = 3;

	private static PromotionSystem instance;

	public IPromoSystemDeviceHandler handler;
	/** -1 idle, 0 a plain panel, 1 the exit dialog. */
	public int state = IDLE;

	private IPromotionSystemStateListener listener;
	private String title = "";
	/** The control pressed and not yet released, and the pointer that pressed it. */
	private int pressed = NONE, pressedId = -1;
	private boolean pressedInside;

	/** The second flag of the original SDK is kept but not used. */
	public PromotionSystem(IPromoSystemDeviceHandler handler, boolean unused) {
		this.handler = handler;
		instance = this;
	}

	public static PromotionSystem getInstance() {
		return instance;
	}

	public void setStateListener(IPromotionSystemStateListener listener) {
		this.listener = listener;
	}

	private void setState(int to) {
		int from = state;
		if (from == to)
			return;
		state = to;
		pressed = NONE;
		pressedId = -1;
		if (listener != null)
			listener.stateChanged(from, to);
	}

	private static void open(int state, String title) {
		if (instance == null)
			return;
		instance.title = title;
		instance.setState(state);
	}

	/** The server's featured game: with no server, nothing shows. */
	public static void showFeature() {
	}

	/** The server's forced-update check: with no server, nothing is pending. */
	public static void showForceUpdate() {
	}

	public static void showDetails() {
		open(PANEL, "PROMOTION");
	}

	public static void showMoreGame(boolean unused) {
		open(PANEL, "MORE GAMES");
	}

	public static void showRate() {
		open(PANEL, "RATE");
	}

	/** The exit dialog: yes calls handler.exitGame(), no closes it. */
	public static void showExitDialog() {
		open(EXIT_DIALOG, "EXIT?");
	}

	/** Closes whatever shows. */
	public void hideScreen() {
		setState(IDLE);
	}

	/** Draws the panel or dialog on the HUD while one shows. */
	public void paintHUD(Graphics g) {
		if (state == IDLE)
			return;
		Font old = g.getFont();
		Font f = Global.fontBoldFree != null ? Global.fontBoldFree : (Global.fontFree != null ? Global.fontFree : old);
		float oldSize = f != null ? f.size : 0;
		g.setFont(f);
		g.setColor2D(PANEL_COLOR);
		g.fillRect(PANEL_BOX[0], PANEL_BOX[1], PANEL_BOX[2], PANEL_BOX[3]);
		if (f != null)
			f.setTrueTypeSize(36);
		g.setColor2D(TEXT_COLOR);
		g.drawString(title, PANEL_BOX[0] + PANEL_BOX[2] / 2, PANEL_BOX[1] + 60, Graphics.HCENTER | Graphics.VCENTER);
		if (f != null)
			f.setTrueTypeSize(24);
		if (state == EXIT_DIALOG) {
			button(g, YES_BOX, "YES", YES);
			button(g, NO_BOX, "NO", NO);
		} else {
			button(g, CLOSE_BOX, "CLOSE", CLOSE);
		}
		if (f != null)
			f.size = oldSize;
		g.setFont(old);
		g.setColor(1, 1, 1, 1);
	}

	private void button(Graphics g, float[] box, String word, int control) {
		g.setColor2D(pressed == control && pressedInside ? BUTTON_PRESSED_COLOR : BUTTON_COLOR);
		g.fillRect(box[0], box[1], box[2], box[3]);
		g.setColor2D(BUTTON_TEXT_COLOR);
		g.drawString(word, box[0] + box[2] / 2, box[1] + box[3] / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	/** The control at (x, y) on what shows now. */
	private int controlAt(float x, float y) {
		if (state == EXIT_DIALOG) {
			if (inside(YES_BOX, x, y))
				return YES;
			if (inside(NO_BOX, x, y))
				return NO;
		} else if (state != IDLE && inside(CLOSE_BOX, x, y)) {
			return CLOSE;
		}
		return NONE;
	}

	private static boolean inside(float[] box, float x, float y) {
		return x >= box[0] && x < box[0] + box[2] && y >= box[1] && y < box[1] + box[3];
	}

	/** True while something shows: the touch is then kept from the game. */
	public boolean HUDPointerPressed(float x, float y, int id) {
		if (state == IDLE)
			return false;
		if (pressedId == -1) {
			pressed = controlAt(x, y);
			pressedInside = pressed != NONE;
			pressedId = pressed != NONE ? id : -1;
		}
		return true;
	}

	public boolean HUDPointerDragged(float x, float y, int id) {
		if (state == IDLE)
			return false;
		if (id == pressedId)
			pressedInside = controlAt(x, y) == pressed;
		return true;
	}

	/** A release on the control it was pressed on acts: close, yes (exit) or no. */
	public boolean HUDPointerReleased(float x, float y, int id) {
		if (state == IDLE)
			return false;
		if (id == pressedId) {
			int control = pressed;
			pressed = NONE;
			pressedId = -1;
			if (controlAt(x, y) == control) {
				if (control == YES) {
					hideScreen();
					if (handler != null)
						handler.exitGame();
				} else {
					hideScreen();
				}
			}
		}
		return true;
	}
}
