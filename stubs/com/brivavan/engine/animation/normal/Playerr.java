/*
 * Stand-in for the maker's engine layer: a sprite player. It reads path + ".bin" (see
 * ActionGroup), holds the current action and frame and draws it turned and scaled. The two flags
 * of the original constructor (screen coordinates, shared images) make no difference here: every
 * player draws where it is told and shares its file's images.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.graphics.Texture;
import com.brivavan.j2me.lcdui.Graphics;

public class Playerr {
	public ActionGroup ag;
	public int currActionId;
	public int currentFrameID;
	public float scaleX = 1, scaleY = 1;
	private float rotate;
	/** Times the current action still plays; -1 for ever. */
	private int loops = -1;
	private boolean end;

	public Playerr(String path) {
		this(path, false, false);
	}

	public Playerr(String path, boolean screenCoord, boolean shareImages) {
		ag = ActionGroup.get(path.endsWith(".bin") ? path : path + ".bin");
	}

	/** Texture filtering is set once for every image (linear), so this keeps nothing. */
	public void setFilter(Texture.TextureFilter min, Texture.TextureFilter mag) {
	}

	public Frame getFrame(int i) {
		return ag.frames[i];
	}

	public Action getAction(int i) {
		return ag.actions[i];
	}

	public Action getCurrAction() {
		return ag.actions[currActionId];
	}

	public int getCurrActionFrameSum() {
		return getCurrAction().frames.length;
	}

	/** Starts the action from its first frame, to be played loops times (-1: for ever). */
	public void setAction(int id, int loops) {
		currActionId = id;
		currentFrameID = 0;
		this.loops = loops;
		end = false;
	}

	/** Switches to the action if it is another one, then steps it one frame. */
	public void playAction(int id, int loops) {
		if (id != currActionId)
			setAction(id, loops);
		playAction();
	}

	/** Steps the current action one frame; a counted action ends on its last frame. */
	public void playAction() {
		if (end)
			return;
		int sum = getCurrActionFrameSum();
		if (currentFrameID + 1 < sum) {
			currentFrameID++;
		} else if (loops < 0 || --loops > 0) {
			currentFrameID = 0;
		} else {
			end = true;
		}
	}

	public boolean isEnd() {
		return end;
	}

	public void setRotate(float degree) {
		rotate = degree;
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	/** Draws the current frame centred on (x, y) with the player's turn and scale. */
	public void paint(Graphics g, float x, float y) {
		int sum = getCurrActionFrameSum();
		int f = ((currentFrameID % sum) + sum) % sum;
		getCurrAction().frames[f].paintFrame(g, x, y, rotate, true, scaleX, scaleY);
	}

	/** Lets go of the sprite; its file stays loaded for other players. */
	public void clear() {
		ag = null;
	}
}
