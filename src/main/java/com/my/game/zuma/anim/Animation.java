/*
 * Pooled animation effect wrapping a Playerr: the static newObject overloads hand out instances
 * from a shared array. Each logic call advances the player, and once the action has ended and any
 * cycle countdown has run out, it marks the node dead and fires its callback. A dead node keeps
 * its slot until clear marks it free, after which newObject for the same file path reuses it
 * through set instead of loading a new player. releasePool frees every player and empties the
 * array.
 */
package com.my.game.zuma.anim;

import com.badlogic.gdx.graphics.GL20;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

public class Animation extends BaseBullet {
    /**
     * Frames to count down before the node may finish; -1 means finish as soon as the action ends.
     * Example: starting at 3, the fourth logic call brings it to -1, and from then on the node
     * dies on the first call where the action has ended.
     */
    public int cycleTime;

    /**
     * Slots are filled from the front and are only set back to null all together by releasePool,
     * so any null slot lies after the last used one.
     */
    private static Animation[] nodes = new Animation[32];
    private static int currIndex;

    public float x;
    public float y;
    public Playerr ani;

    private boolean filterDraw;

    /**
     * The node starts with rotation 0 and a cycleTime of -1.
     */
    public Animation(String path, int aniNo, boolean isScreenCood, float scale, float x, float y, boolean filterDraw) {
        if (isScreenCood) {
            this.ani = new Playerr(path, true, true);
        } else {
            this.ani = new Playerr(path);
        }
        set(aniNo, scale, x, y, filterDraw, -1);
    }

    /**
     * Resets every per-use field so a pooled node behaves like a fresh one; the callback goes back
     * to NO_CALLBACK, so any callback has to be assigned after newObject returns.
     */
    public Animation set(int aniNo, float scale, float x, float y, boolean filterDraw, int cycleTime) {
        this.x = x;
        this.y = y;
        this.dead = false;
        inUse = true;
        this.filterDraw = filterDraw;
        this.cycleTime = cycleTime;
        callback = NO_CALLBACK;
        ani.setRotate(0);
        ani.setScale(scale);
        ani.setAction(aniNo, 1);
        return this;
    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        if (!dead) {
            // Filtered drawing switches to additive blending (source alpha, one) for this
            // animation and restores normal alpha blending right after, so later draws are
            // unaffected.
            if (filterDraw) {
                g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
            }
            ani.paint(g, x + offx, y + offy);
            if (filterDraw) {
                g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            }
        }
    }

    @Override
    public void logic() {
        if (!dead) {
            ani.playAction();
            // Counts down only while non-negative, so -1 stays -1.
            if (cycleTime >= 0) {
                cycleTime--;
            }
            // Both conditions are needed: while the countdown is still running, the node stays
            // alive even after its action has ended.
            if (cycleTime == -1 && ani.isEnd()) {
                dead = true;
                callback.onFinish();
            }
        }
    }

    @Override
    public void clear() {
        // Only marks the slot free; the player is kept so a later newObject with the same path can
        // reuse it.
        this.inUse = false;
    }

    // Object pool: reuse a free node with the same path, or grow the pool when full

    public static Animation newObject(String path, boolean isScreenCoord, float x, float y) {
        // Reuse compares the stored player's path with this normalized string, so the suffix has
        // to be added first.
        if (!path.endsWith(".bin")) {
            path += ".bin";
        }
        // A free node with the same path earlier in the array is reused; the first null slot ends
        // the scan with a new node, since every later slot is null too.
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == null) {
                nodes[i] = new Animation(path, 0, isScreenCoord, 1f, x, y, false);
                return nodes[i];
            } else if (!nodes[i].inUse && nodes[i].ani.ag.path.equals(path)) {
                return nodes[i].set(0, 1f, x, y, false, -1);
            }
        }

        // No slot fits: from 32 slots the array grows to 64, the old entries are copied, and the
        // retried call lands in the first new slot, index 32.
        Animation[] newNodes = new Animation[nodes.length * 2];
        for (int i = 0; i < nodes.length; i++) {
            newNodes[i] = nodes[i];
        }
        nodes = newNodes;

        return newObject(path, isScreenCoord, x, y);
    }

    public static Animation newObject(String path, int aniNo, boolean isScreenCoord, float x, float y) {
        if (!path.endsWith(".bin")) {
            path += ".bin";
        }
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == null) {
                nodes[i] = new Animation(path, aniNo, isScreenCoord, 1f, x, y, false);
                return nodes[i];
            } else if (!nodes[i].inUse && nodes[i].ani.ag.path.equals(path)) {
                return nodes[i].set(aniNo, 1f, x, y, false, -1);
            }
        }

        Animation[] newNodes = new Animation[nodes.length * 2];
        for (int i = 0; i < nodes.length; i++) {
            newNodes[i] = nodes[i];
        }
        nodes = newNodes;

        return newObject(path, aniNo, isScreenCoord, x, y);
    }

    /**
     * Same pooling with a scale; a reused node gets the new scale through set.
     */
    public static Animation newObject(String path, int aniNo, boolean isScreenCoord, float scale, float x, float y) {
        if (!path.endsWith(".bin")) {
            path += ".bin";
        }
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == null) {
                nodes[i] = new Animation(path, aniNo, isScreenCoord, scale, x, y, false);
                return nodes[i];
            } else if (!nodes[i].inUse && nodes[i].ani.ag.path.equals(path)) {
                return nodes[i].set(aniNo, scale, x, y, false, -1);
            }
        }

        Animation[] newNodes = new Animation[nodes.length * 2];
        for (int i = 0; i < nodes.length; i++) {
            newNodes[i] = nodes[i];
        }
        nodes = newNodes;

        return newObject(path, aniNo, isScreenCoord, scale, x, y);
    }


    public static Animation newObject(String path, int aniNo, boolean isScreenCoord, float x, float y, boolean filterDraw) {
        if (!path.endsWith(".bin")) {
            path += ".bin";
        }
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == null) {
                nodes[i] = new Animation(path, aniNo, isScreenCoord, 1f, x, y, filterDraw);
                return nodes[i];
            } else if (!nodes[i].inUse && nodes[i].ani.ag.path.equals(path)) {
                return nodes[i].set(aniNo, 1f, x, y, filterDraw, -1);
            }
        }

        Animation[] newNodes = new Animation[nodes.length * 2];
        for (int i = 0; i < nodes.length; i++) {
            newNodes[i] = nodes[i];
        }
        nodes = newNodes;

        // The retry goes to the cycleTime overload with -1.
        return newObject(path, aniNo, isScreenCoord, x, y, filterDraw, -1);
    }

    public static Animation newObject(String path, int aniNo, boolean isScreenCoord, float x, float y, boolean filterDraw, int cycleTime) {
        if (!path.endsWith(".bin")) {
            path += ".bin";
        }
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == null) {
                nodes[i] = new Animation(path, aniNo, isScreenCoord, 1f, x, y, filterDraw);
                return nodes[i];
            } else if (!nodes[i].inUse && nodes[i].ani.ag.path.equals(path)) {
                return nodes[i].set(aniNo, 1f, x, y, filterDraw, cycleTime);
            }
        }

        Animation[] newNodes = new Animation[nodes.length * 2];
        for (int i = 0; i < nodes.length; i++) {
            newNodes[i] = nodes[i];
        }
        nodes = newNodes;

        return newObject(path, aniNo, isScreenCoord, x, y, filterDraw, cycleTime);
    }

    /**
     * Frees the player and drops the reference, so the node can no longer be painted or reused;
     * releasePool also removes it from the array.
     */
    private void release() {
        ani.clear();
        ani = null;
    }

    public static void releasePool() {
        currIndex = 0;
        // Clears every slot, so later newObject calls build fresh nodes while the array keeps its
        // current, possibly grown, length.
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] != null) {
                nodes[i].release();
                nodes[i] = null;
            }
        }
    }

}
