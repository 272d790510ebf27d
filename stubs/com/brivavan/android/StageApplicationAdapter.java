/*
 * Stand-in for the maker's engine layer: the libGDX application listener the game extends. It
 * builds the cameras, the Graphics and the fonts, turns libGDX input into world and HUD touches
 * (Escape arrives as Keys.BACK) and paints the world, then the HUD, each frame.
 */
package com.brivavan.android;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Font;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * Builds y-down world and HUD cameras, a Graphics over one SpriteBatch and three default fonts in
 * create, and sizes the cameras only after initGameSettings has set Global's resolutions. Each
 * frame clears to black, then calls render and renderHUD on that batch, switching its projection
 * between them. Each touch is unprojected through both cameras: world coordinates go to the pTouch
 * hooks, and HUD ones to Global and the pHUD hooks. Escape reaches pKeyDown and pKeyUp as
 * Keys.BACK.
 */
public abstract class StageApplicationAdapter implements ApplicationListener, InputProcessor {
	public static StageApplicationAdapter instance;

	public OrthographicCamera camera, hudCamera;
	public Graphics graphics;
	/** Zooming by pinching: a desktop has one pointer, so nothing zooms here. */
	protected boolean pinchZoom;
	private final Vector3 touch = new Vector3(), world = new Vector3();

	public StageApplicationAdapter() {
		instance = this;
	}

	public void create() {
		camera = new OrthographicCamera();
		hudCamera = new OrthographicCamera();
		graphics = new Graphics(new SpriteBatch());
		Global.fontFree = new Font(new BitmapFont(true));
		Global.fontBoldFree = new Font(new BitmapFont(true));
		Global.fontItalicFree = new Font(new BitmapFont(true));
		Gdx.input.setInputProcessor(this);
		initGameSettings();
		camera.setToOrtho(true, Global.scrWidth, Global.scrHeight);
		hudCamera.setToOrtho(true, Global.hudWidth, Global.hudHeight);
		if (Graphics.needFontExtra1)
			Graphics.bitmapFontExtra1 = new BitmapFont(true);
	}

	public abstract void initGameSettings();

	public void setFps(int fps) {
		Gdx.graphics.setForegroundFPS(fps);
	}

	public void setEnablePinchZoom(boolean enable) {
		pinchZoom = enable;
	}

	public abstract void render(Graphics g);

	public abstract void renderHUD(Graphics g);

	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		graphics.camera = camera;
		graphics.batch.setProjectionMatrix(camera.combined);
		render(graphics);
		hudCamera.update();
		graphics.camera = hudCamera;
		graphics.batch.setProjectionMatrix(hudCamera.combined);
		renderHUD(graphics);
	}

	public void resize(int width, int height) {
		Global.setDevSize(width, height);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void dispose() {
	}

	public boolean pTouchDown(float x, float y, int pointer) {
		return false;
	}

	public boolean pTouchDragged(float x, float y, int pointer) {
		return false;
	}

	public boolean pTouchUp(float x, float y, int pointer) {
		return false;
	}

	public void pHUDToucDown(float x, float y, int pointer) {
	}

	public void pHUDTouchDragged(float x, float y, int pointer) {
	}

	public void pHUDTouchUp(float x, float y, int pointer) {
	}

	public void pKeyTyped(char character) {
	}

	public void pKeyDown(int keycode) {
	}

	public void pKeyUp(int keycode) {
	}

	/** Puts the touch into world in world coordinates and into Global.currX, currY in HUD ones. */
	private void locate(int screenX, int screenY) {
		int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
		camera.unproject(world.set(screenX, screenY, 0), 0, 0, w, h);
		hudCamera.unproject(touch.set(screenX, screenY, 0), 0, 0, w, h);
		Global.currX = touch.x;
		Global.currY = touch.y;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		locate(screenX, screenY);
		Global.pointerPressed = true;
		Global.pressX = Global.currX;
		Global.pressY = Global.currY;
		pTouchDown(world.x, world.y, pointer);
		pHUDToucDown(Global.currX, Global.currY, pointer);
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		locate(screenX, screenY);
		pTouchDragged(world.x, world.y, pointer);
		pHUDTouchDragged(Global.currX, Global.currY, pointer);
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		locate(screenX, screenY);
		Global.pointerPressed = false;
		pTouchUp(world.x, world.y, pointer);
		pHUDTouchUp(Global.currX, Global.currY, pointer);
		return true;
	}

	@Override
	public boolean keyDown(int keycode) {
		pKeyDown(keycode == Keys.ESCAPE ? Keys.BACK : keycode);
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		pKeyUp(keycode == Keys.ESCAPE ? Keys.BACK : keycode);
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		pKeyTyped(character);
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
