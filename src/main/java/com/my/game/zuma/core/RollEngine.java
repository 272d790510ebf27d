/*
 * Runs one chain of balls along a rail. Each frame, update() advances the balls and adds new ones
 * at the rear. It then drives the chain according to the shared engine state, applies pending
 * colour clears, moves bouncing and gap-closing segments, tests the frog's shot and applies bombs
 * set by other engines. The chain is `balls`, kept in rising rail position, with index 0 at the
 * rear and the last ball at the head. Most methods walk it by index and keep neighbours one ball
 * step apart. A shot is inserted into the list and then tweened onto the rail. Runs of three or
 * more are removed by blastBall, which queues the split halves in powerBallList to attract each
 * other. The bridge and the state timers are static, so every engine shares them; engines also
 * write bomb and clear fields directly on the other engines in ZumaScene.instance.engines.
 */
package com.my.game.zuma.core;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.math.Vector3;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.CatParticleSystem;
import com.my.game.zuma.Static;
import com.my.game.zuma.ZumaCover;
import com.my.game.zuma.ZumaScene;
import com.my.game.zuma.anim.AnimCallback;
import com.my.game.zuma.anim.Animation;
import com.my.game.zuma.anim.BigScore;
import com.my.game.zuma.anim.Blast;
import com.my.game.zuma.anim.Score;
import com.my.game.zuma.anim.Treasures;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

// 引擎核心，游戏规则实现
public class RollEngine {
    /**
     * Holds the engine state that every engine reads through the static bridge field. gameBegining
     * is true for NormalState, SlowState, PauseState, BackState and FastState, and false for the
     * title roll, the initial roll and game over.
     */
    public static class EngineBridge {
        // 引擎状态
        public EngineState engineState = EngineState.TitleState;

        // 游戏是否开始
        public boolean gameBegining() {
            if (engineState != EngineState.TitleState && engineState != EngineState.OverState && engineState != EngineState.InitState) {
                return true;
            }
            return false;
        }

        // 游戏是否结束
        public boolean gameOver() {
            if (engineState == EngineState.OverState) {
                return true;
            }
            return false;
        }
    }

    /**
     * Ball counts for one level. outSum counts every ball emitted, including the initial ones,
     * because initBalls sets it to initBall. In challenge mode produceBalls also adds one extra to
     * it whenever speed or colour is raised.
     */
    public static class EngineParam {
        // 出球总数
        public int ballSum = 30;
        // 初始化球数
        public int initBall = 20;
        // 已出球数
        public int outSum = 0;

        public EngineParam() {
        }

        /**
         * Copy constructor; RollEngine copies the param it is given, so its own outSum changes do
         * not reach the caller's object.
         */
        public EngineParam(EngineParam p) {
            this.ballSum = p.ballSum;
            this.initBall = p.initBall;
            this.outSum = p.outSum;
        }

        // 固定球数模式下出球是否结束
        public boolean isFinish() {
            // Only story mode has a fixed total; in any other mode this is always false and balls
            // keep coming. For example, with ballSum 30 and outSum 30 in story mode it returns
            // true, and produceBalls stops adding balls.
            if (ZumaScene.instance.mode == ZumaCover.STORY && this.outSum >= this.ballSum)
                return true;
            else
                return false;
        }

        // 初始化球数量
        public void setInitBall(int initBallCount) {
            // Also resets the emitted count to zero, so getPercent starts again from 0 until balls
            // are counted.
            this.initBall = initBallCount;
            this.outSum = 0;
        }

        // 出球总数
        public void setBallTotalSum(int sum) {
            this.ballSum = sum;
        }

        // 最大球颜色
        public void setMaxBallColor(int maxColor) {
            // Writes the global Static.ColorSum rather than a field of this object, so the change
            // is seen by every engine.
            Static.ColorSum = maxColor;
        }
    }

    /**
     * engineDriver switches on this value. The title roll leads to InitState and then NormalState.
     * Props switch to Slow, Pause, Back or Fast, and the timers in engineDriver return to Normal.
     * OverState is entered when the head ball passes the rail end.
     */
    public enum EngineState {
        TitleState, InitState, // 初始化球
        NormalState, // 正常状态
        SlowState, // 水晶弹珠，时间减速状态
        PauseState, // 时间暂停状态
        BackState, // 逆向跑动状态
        OverState, // 失败状态
        FastState, // 提速状态
    }

    /**
     * Durations are compared against summed frame deltas. The accumulators are static, so they are
     * shared by all engines, and the prop methods reset them to zero when they switch state.
     */
    final static private float slowStateTime = 10f, pauseStateTime = 10.0f, backStateTime = 7.0f, fastStateTime = 3f;
    private static float slowAllTime = 0f, pauseAllTime = 0f, backAllTime = 0f, fastAllTime = 0f;

    /**
     * Live chain in rising rail position: index 0 is the rear ball (the power ball that drivers
     * push) and the last element is the head checked for game over.
     */
    public LinkedList<Ball> balls = new LinkedList<Ball>();
    /**
     * Balls already taken out of the chain whose blast animation is still playing; each blast
     * callback removes its ball again.
     */
    private LinkedList<Ball> removeBallsList = new LinkedList<Ball>();
    /**
     * Balls bouncing after a gap closed; update pushes and pulls the chain around each one until
     * getBackFinish reports it done.
     */
    private LinkedList<Ball> bufferingBallsList = new LinkedList<Ball>();
    /**
     * Pending gap closures, each pairing a rear-side head ball and a front-side tail ball of
     * matching colour, which update pulls together.
     */
    private LinkedList<IntervalBalls> powerBallList = new LinkedList<IntervalBalls>();
    /**
     * Debug segment pairs filled only when Static.DEBUG_GAP is on: z 0 marks a gap segment between
     * balls and z 1 a shot path, which render colours differently.
     */
    private Vector<Vector3> gapline = new Vector<Vector3>();

    /**
     * Colour to clear, set on every engine by a ClearProp shot; checkClearBall consumes it on that
     * engine's next update and sets it back to null.
     */
    public Ball ballColorToClear = null;

    public Rail rail;
    private Blaster frog;
    private BallTrigger ballTrigger;
    private PropTrigger propTrigger;
    private TweenManager manager;

    /**
     * Reusable scratch lists, cleared before each use, so their contents are only valid within the
     * method that filled them.
     */
    private LinkedList<Ball> collisionRemoveBalls = new LinkedList<Ball>();
    private LinkedList<Ball> bombRemoveBalls = new LinkedList<Ball>();
    /**
     * Accumulates delta in BackState; backDriver moves the chain only when it reaches
     * Ball.BACK_INTEVAL, then resets it.
     */
    private float backUpdateTime = 0f;
    private float propUpdateTime = 0f;
    /**
     * lastGap and lastDepth remember whether the previous blast counted as a gap shot and at what
     * chain depth, so the next link of the same chain can count as a gap too.
     */
    private boolean lastGap = false;
    private int lastDepth;
    /**
     * Rear ball at the moment of the last insertion; blastBall pauses the chain when this ball is
     * blasted away.
     */
    private Ball lastBall;
    /**
     * Two slots filled by clearSameBall: slot 0 gets the first non-matching ball ahead of the run
     * and slot 1 the first one behind it; a slot stays null when the run reaches the end of the
     * chain.
     */
    private ArrayList<Ball> twoBalls = new ArrayList<Ball>(2);

    /**
     * Bomb set on this engine by another engine, or by a lightning shot on this one;
     * checkBombFromAnotherRail clears around it and resets bombBall to null.
     */
    public float bombX = 0f;
    public float bombY = 0f;
    public Ball bombBall = null;
    /**
     * Set when a bomb goes off. While it is set, blastBall skips registering the gap pair for each
     * removed ball; checkAllBlanks then runs once over the whole chain and the flag is cleared.
     */
    private boolean clearSameBallWithBomb = false;
    /**
     * Result list returned by clearSameBall; it is cleared on every call, so a caller must finish
     * with it before calling again.
     */
    private LinkedList<Ball> sameBallRemoveBalls = new LinkedList<Ball>();
    /**
     * Step used by nextBallUpdatePos for each small forward push.
     */
    private float pushStep = 1.0f;
    /**
     * Rail position of the spark during the title roll, and of the explosion sweep after setVic;
     * vicRailStarPos keeps the sweep's starting point.
     */
    private int railStarPos;
    private int vicRailStarPos;
    public boolean vicSet;
    public boolean vicFinish;
    public CatParticleSystem start;
    public EngineParam param;
    /**
     * Frame counter used in challenge mode to turn a random ball into an energy ball every
     * Static.energyBallDelay frames.
     */
    private int step;
    /**
     * POS of the head ball, refreshed each update; the victory sweep ends once it moves back past
     * this value.
     */
    public float lastBallPos;

    /**
     * Set when produceBalls finds the fixed story total has been emitted.
     */
    public boolean ballFinish;

    // 引擎父类
    public static EngineBridge bridge;

    /**
     * POS of the head ball (maxBallPos) and of the rear ball (minBallPos), cut to int at the start
     * of each update. SlowState and PauseState compare maxBallPos with Static.FAST_START_POS.
     */
    public int maxBallPos;
    public int minBallPos;

    /**
     * Wires the collaborators and sets the static bridge, replacing any earlier one. It registers
     * BallAccessor so tweens can move balls, then builds the starting chain from a private copy of
     * param.
     */
    public RollEngine(Rail rail, Blaster frog, BallTrigger ballTrigger, PropTrigger propTrigger, EngineBridge bridge, EngineParam param) {
        this.rail = rail;
        this.frog = frog;
        this.ballTrigger = ballTrigger;
        this.propTrigger = propTrigger;
        RollEngine.bridge = bridge;

        this.frog.setBridge(bridge);

        for (Ball ball : balls) {
            ball.setEngine(this);
            updateBallPosition(ball);
        }

        // Each engine owns a TweenManager; update advances it, and dispose kills its tweens.
        manager = new TweenManager();
        Tween.registerAccessor(Ball.class, new BallAccessor());

        this.param = new EngineParam(param);

        initBalls();
    }

    /**
     * Places initBall balls at negative positions so they begin off the visible rail. With 20
     * balls and a step of s, ball i sits at s*i - 20s, running from -20s for the rear ball up to
     * -s. InitState then rolls them forward until the rear ball reaches 0.
     */
    private void initBalls() {
        // 初始化球
        for (int i = 0; i < param.initBall; i++) {
            balls.add(new Ball(Ball.randomBall(), Rail.getBetweenBallStep() * i - param.initBall * Rail.getBetweenBallStep()).setEngine(this));
        }
        param.outSum = param.initBall;
    }

    // 线段相交
    public boolean cross(float px1, float py1, float px2, float py2, float px3, float py3, float px4, float py4) {
        boolean crosses = false;
        float d = (px2 - px1) * (py4 - py3) - (py2 - py1) * (px4 - px3);
        if (d != 0) {
            float r = ((py1 - py3) * (px4 - px3) - (px1 - px3) * (py4 - py3)) / d;
            float s = ((py1 - py3) * (px2 - px1) - (px1 - px3) * (py2 - py1)) / d;
            if ((r >= 0) && (r <= 1) && (s >= 0) && (s <= 1)) {
                crosses = true;
            }
        }
        return crosses;
    }

    // 两个在球中心连线上时，被空气墙阻挡的可能性
    private boolean inLineWhere(Ball nextBall, Ball prevBall, Ball shootedBall, float fx, float fy) {
        float x1 = nextBall.x;
        float y1 = nextBall.y;
        float x2 = prevBall.x;
        float y2 = prevBall.y;
        float x = shootedBall.x;
        float y = shootedBall.y;
        float addValue = 4.0f;
        if (x1 > x2) {
            x1 -= addValue;
            x2 += addValue;
        }
        else {
            x1 += addValue;
            x2 -= addValue;
        }
        if (y1 > y2) {
            y1 -= addValue;
            y2 += addValue;
        }
        else {
            y1 += addValue;
            y2 -= addValue;
        }

        if (cross(x1, y1, x2, y2, x, y, fx, fy)) {
            if (Static.DEBUG_GAP) {
                gapline.add(new Vector3(x1, y1, 0));
                gapline.add(new Vector3(x2, y2, 0));
                gapline.add(new Vector3(x, y, 1));
                gapline.add(new Vector3(fx, fy, 1));
            }
            return true;
        }
        return false;
    }

    // 两个在球中心连线上时，是否被阻挡
    private boolean isGap(Ball shootedBall) {
        if (!shootedBall.throughGap()) {
            if (Static.DEBUG_GAP) {
                gapline.clear();
                boolean first = false;
                Ball prevBall = null;
                Ball nextBall = null;
                for (int i = 0; i < balls.size(); i++) {
                    nextBall = balls.get(i);
                    if (!first) {
                        prevBall = nextBall;
                        first = true;
                        continue;
                    }
                    if (nextBall.haveObviousGap(prevBall)) {
                        if (inLineWhere(nextBall, prevBall, shootedBall, shootedBall.getSx(), shootedBall.getSy())) {
                            shootedBall.setThroughGap();
                            return true;
                        }
                    }
                    prevBall = nextBall;
                }
                return true;
            }
            else {
                boolean first = false;
                Ball prevBall = null;
                Ball nextBall = null;
                // loop through the balls
                for (int i = 0; i < balls.size(); i++) {
                    nextBall = balls.get(i);

                    if (!first) {
                        prevBall = nextBall;
                        first = true;
                        continue;
                    }
                    if (nextBall.haveObviousGap(prevBall)) {
                        if (inLineWhere(nextBall, prevBall, shootedBall, shootedBall.getSx(), shootedBall.getSy())) {
                            shootedBall.setThroughGap();
                            return true;
                        }
                    }
                    prevBall = nextBall;
                }
                return true;
            }
        }
        else {
            return true;
        }
    }

    // 碰撞检测，
    private Ball checkCollisionBalls(Ball ball) {
        // A lightning shot never joins the chain. It removes every ball beyond rail position 10
        // that lies inside its fireball radius. Any bomb hit is given to every engine, this one
        // included, so checkBombFromAnotherRail later in the same update also clears around it on
        // this rail.
        if (ball.propType == Ball.LightningProp) {
            collisionRemoveBalls.clear();
            for (Iterator<Ball> it = balls.iterator(); it.hasNext(); ) {
                Ball b = it.next();
                if (b.getPOS() <= 10)
                    continue;
                if (ball.checkFireballRadius(b)) {
                    collisionRemoveBalls.add(b);
                    if (b.propType == Ball.BombProp) {
                        System.out.println("BombProp");
                        ZumaScene.addAnimation(Animation.newObject(Sys.spriteRoot + "Bomb", 1, true, b.x, b.y));
                        this.clearSameBallWithBomb = true;

                        SoundPlayer.play("bomb");

                        for (int j = 0; j < ZumaScene.instance.engines.length; j++) {
                            ZumaScene.instance.engines[j].bombBall = b;
                            ZumaScene.instance.engines[j].bombX = b.x;
                            ZumaScene.instance.engines[j].bombY = b.y;
                        }
                    }
                }
            }
            // Each hit ball leaves the chain at once but stays in removeBallsList while its blast
            // plays. The callback then applies its prop, drops it from that list and shows the
            // score value returned by addScore(200).
            for (Iterator<Ball> it = collisionRemoveBalls.iterator(); it.hasNext(); ) {
                final Ball b = it.next();
                removeBallsList.add(b);
                balls.remove(b);
                checkEnergyball(b);
                ZumaScene.addAnimation(Blast.newObject(Sys.spriteRoot + "Bomb", b.getId(), true, b.x, b.y).setCallback(new AnimCallback() {
                    public void onFinish() {
                        checkProp(b);
                        removeBallsList.remove(b);
                        int score = Static.getInstance().addScore(200);
                        ZumaScene.addAnimation(Score.newObject("+" + score, 0xffffff, b.x, b.y));
                    }
                }));
            }

            // bug:有可能球消失后出现断层，所以这种情况下要再作一次判断。
            checkAllBlanks();
            // The lightning ball itself is returned without being inserted.
            return ball;
        }

        // A clear shot takes the colour of the first chain ball within one ball size of it and
        // loses its prop. It is parked far off the play field, and a clone is given to every
        // engine so each one removes that colour on its next checkClearBall. If no ball is that
        // close, control drops to the ordinary collision loop below and the shot is inserted like
        // a plain ball.
        if (ball.propType == Ball.ClearProp) {
            collisionRemoveBalls.clear();
            int targetId = -1;
            for (Iterator<Ball> it = balls.iterator(); it.hasNext(); ) {
                Ball b = it.next();
                if (b.getDistance(ball) <= Rail.getBallSize()) {
                    targetId = b.getId();
                    break;
                }
            }

            if (targetId != -1) {
                ball.setX(-1000f);
                ball.setY(-1000f);

                ball.setId(targetId);
                ball.clearProp();

                for (int i = 0; i < ZumaScene.instance.engines.length; i++) {
                    ZumaScene.instance.engines[i].ballColorToClear = ball.clone();
                }
                return ball;
            }
        }
        else if (ball.propType == Ball.CloudProp) {
            // A cloud shot recolours every chain ball within 100 units of it to the shot's colour;
            // it is neither inserted nor does it remove anything.
            collisionRemoveBalls.clear();
            for (Iterator<Ball> it = balls.iterator(); it.hasNext(); ) {
                Ball b = it.next();
                if (b.getDistance(ball) <= 100) {
                    System.out.println("RollEngine.checkCollisionBalls()");
                    b.setId(ball.getId());
                }
            }
            return ball;
        }
        // The first chain ball hit decides where the shot goes. The shot's distance to the rail
        // points one step behind and one step ahead of that ball picks the nearer side, and a side
        // that falls off the rail keeps 99999 so it loses. For example, a hit ball at 200 with a
        // step of 20 compares rail points 180 and 220; if the shot is nearer 220, it is inserted
        // after the ball at POS 220.
        for (int i = 0; i < balls.size(); i++) {
            Ball b = balls.get(i);
            if (ball.checkCollision(b)) {
                float pre = b.getPOS() - Rail.getBetweenBallStep();
                float nex = b.getPOS() + Rail.getBetweenBallStep();
                float pdis = 99999;
                float ndis = 99999;

                if (pre >= 0) {
                    pdis = ball.distance(rail.getPosition(pre));
                }

                if (nex < rail.getRailData().size()) {
                    ndis = ball.distance(rail.getPosition(nex));
                }

                if (ndis < pdis) {
                    addBallToList(i + 1, ball, nex, true);
                }
                else {
                    addBallToList(i, ball, b.getPOS(), false);
                }
                // Runs after insertion; the shot's x and y are still its flight position here,
                // because addBallToList restores them before the tween moves the ball.
                isGap(ball);
                return ball;
            }
        }
        // No ball was hit this frame, but the flight path is still tested so throughGap can be set
        // before a later hit.
        isGap(ball);
        return null;
    }

    /**
     * Registers an attraction for every adjacent pair where withBackPowerBlank is false.
     * addNewBackPowerBall ignores pairs whose colours differ and that have no universal ball, so
     * only matching halves are pulled together.
     */
    private void checkAllBlanks() {
        for (int i = 0; i < balls.size() - 1; i++) {
            Ball b1 = balls.get(i);
            Ball b2 = balls.get(i + 1);
            if (!b1.withBackPowerBlank(b2)) {
                addNewBackPowerBall(b1, b2, 0);
            }
        }
    }

    // 更新球坐标
    private void updateBallPosition(Ball ball) {
        ball.setXY(rail.getPosition(ball.getPOS()));
    }

    // 向前推力, return stop at which ball
    private Ball pushBalls(Ball powerBall, float maxStep, LinkedList<Ball> ballList) {
        return pushBalls(powerBall, maxStep, ballList, true);
    }

    // 向前推力
    private Ball pushBalls(Ball powerBall, float maxStep, LinkedList<Ball> ballList, boolean considerLock) {
        if (powerBall == null) {
            return null;
        }

        Ball currentBall;
        Ball prevBall = powerBall;
        boolean firstBall = true;
        int powerIndex = ballList.indexOf(powerBall);
        int standardDistance = Rail.getBetweenBallStep();

        if (powerIndex >= 0) {
            ListIterator<Ball> ballIterator = ballList.listIterator(powerIndex);
            while (ballIterator.hasNext()) {
                currentBall = ballIterator.next();
                if (considerLock && currentBall.isPositionLock()) {
                    return null;
                }
                if (firstBall) {
                    currentBall.addPOS(maxStep);
                    prevBall = currentBall;
                    updateBallPosition(currentBall);
                    firstBall = false;
                }
                else {
                    // The gap is compared to an int step by exact float equality, so only an exact
                    // one-step spacing stops the walk here.
                    float disBetweenBall = Math.abs(currentBall.getPOS() - prevBall.getPOS());
                    if (disBetweenBall == standardDistance) {
                        return currentBall;
                    }
                    else if (disBetweenBall < standardDistance) {
                        // maxStep is overwritten with each correction, so later catch-up tests
                        // compare against the last correction rather than the original step.
                        maxStep = (standardDistance - disBetweenBall);
                        currentBall.addPOS(maxStep);
                        updateBallPosition(currentBall);
                        prevBall = currentBall;
                    }
                    else if ((maxStep < 0 && disBetweenBall > standardDistance) || (maxStep > 0 && disBetweenBall > standardDistance + Ball.SPEED_MULTI_VALUE)) {
                        // 上段追赶，
                        if (Math.abs(standardDistance - disBetweenBall) <= Math.abs(maxStep)) {
                            maxStep = (standardDistance - disBetweenBall);
                            currentBall.addPOS(maxStep);
                            updateBallPosition(currentBall);
                            prevBall = currentBall;
                        }
                        else {
                            // 上段不动
                            return currentBall;
                        }
                    }
                }
            }
        }

        return null;
    }

    // 向后拉力
    public Ball pullBalls(Ball powerBall, float maxStep) {
        return pullBalls(powerBall, maxStep, true);
    }

    // powerBall连接的两个半截，动力不匹配，后面的自动调步
    public Ball pullBalls(Ball powerBall, float maxStep, boolean considerLock) {
        if (powerBall == null) {
            return null;
        }

        Ball currentBall;
        Ball prevBall = powerBall;
        int powerIndex = balls.indexOf(powerBall);
        float perfectDistance = Rail.getBetweenBallStep();

        if (powerIndex >= 0) {
            ListIterator<Ball> ballIterator = balls.listIterator(powerIndex);
            while (ballIterator.hasPrevious()) {
                currentBall = ballIterator.previous();
                if (considerLock && currentBall.isPositionLock()) {
                    return null;
                }
                float d = Math.abs(currentBall.getPOS() - prevBall.getPOS());// 记录偏移的值
                if (d == perfectDistance) {
                    return currentBall;
                }
                else if (d < perfectDistance) {
                    currentBall.addPOS(d - perfectDistance);
                    updateBallPosition(currentBall);
                    prevBall = currentBall;
                }
                else if (d > perfectDistance) {
                    return currentBall;
                }
            }
        }

        return null;
    }

    // 直线上的最后一个
    private Ball getContinuationLast(Ball first) {
        int index = balls.indexOf(first);

        for (int i = index + 1; i < balls.size(); i++) {
            Ball currentBall = balls.get(i);
            if (!currentBall.distanceSuitable(first)) {
                break;
            }
            first = currentBall;
        }
        return first;
    }

    // 直线上的第一个
    private Ball getContinuationFirst(Ball first) {
        int index = balls.indexOf(first);
        for (int i = index - 1; i >= 0; i--) {
            Ball currentBall = balls.get(i);
            if (!currentBall.distanceSuitable(first)) {
                break;
            }
            first = currentBall;
        }
        return first;
    }

    // 产生球
    private void produceBalls() {
        if (bridge.engineState != EngineState.OverState) {
            if (ZumaScene.instance.mode == ZumaCover.CHALLENGE) {
                // Challenge escalation happens only while the speed multiplier is below
                // Static.CHALLENGE_MAX_SPEED, and colour escalation is nested inside that check.
                // When outSum hits a multiple of the add sum, outSum is bumped by one so the same
                // count does not trigger again on the next frame. For example, with a sum of 10,
                // outSum 40 becomes 41 and the multiplier rises by 0.5.
                if (Ball.SPEED_MULTI_VALUE < Static.CHALLENGE_MAX_SPEED) {
                    if (this.param.outSum % Static.SPEED_ADD_SUM == 0) {
                        this.param.outSum++;
                        Ball.setSpeedMulti(Ball.SPEED_MULTI_VALUE + 0.5f);
                        rail.updateSpeedModeSpeed();
                    }

                    if (this.param.outSum % Static.COLOR_ADD_SUM == 0) {
                        if (Static.ColorSum < Static.MAX_COLOR_SUM) {
                            this.param.outSum++;
                            Static.ColorSum++;
                        }
                    }
                }
            }

            // 固定球数模式
            if (param.isFinish()) {
                this.ballFinish = true;
                return;
            }

            Ball b;
            if (!balls.isEmpty()) {
                Ball firstBall = balls.getFirst();
                if (firstBall.getPOS() >= 0) {
                    b = new Ball(Ball.randomBall(), firstBall.getPOS() - Rail.getBetweenBallStep()).setEngine(this);
                    balls.addFirst(b);
                    updateBallPosition(balls.getFirst());// 注：球还是应该放在队列里
                    // 操作，方便管理。
                    this.param.outSum++;
                }
            }
            else {
                b = new Ball(Ball.randomBall(), 0 - Rail.getBetweenBallStep()).setEngine(this);
                balls.addFirst(b);
                updateBallPosition(balls.getFirst());// 注：球还是应该放在队列里
                // 操作，方便管理。
                this.param.outSum++;
            }
        }
    }

    /**
     * The rear ball is the power ball. Its speed is looked up on the rail at the position of the
     * head of the rear's touching run. pushBalls then carries that run forward, and the game is
     * lost once the head ball passes the rail end.
     */
    private void normalDriver(float delta) {
        Ball powerBall = balls.get(0);
        powerBall.setNormalState();
        powerBall.updateBallState(rail.getRailSpeedNormal(getContinuationLast(powerBall).getPOS()));
        boolean shouldMove = powerBall.shouldUpdate(delta);
        if (shouldMove) {
            pushBalls(powerBall, powerBall.getSpeed(), balls);
            // 结束判断
            if (balls.getLast().getPOS() > rail.getLastPos()) {
                bridge.engineState = EngineState.OverState;
            }
        }
    }

    /**
     * Same as normalDriver, except the slow state is set after the rail speed is applied.
     */
    private void slowDriver(float delta) {
        Ball powerBall = balls.get(0);
        powerBall.updateBallState(rail.getRailSpeedNormal(getContinuationLast(powerBall).getPOS()));
        powerBall.setSlowState();
        boolean shouldMove = powerBall.shouldUpdate(delta);
        if (shouldMove) {
            pushBalls(powerBall, powerBall.getSpeed(), balls);
            // 结束判断
            if (balls.getLast().getPOS() > rail.getLastPos()) {
                bridge.engineState = EngineState.OverState;
            }
        }
    }

    /**
     * Every Ball.BACK_INTEVAL of summed delta, every ball moves by Ball.BACK_SPEED. If a locked
     * shot is met, that tick stops there and the balls already passed keep their move.
     */
    private void backDriver(float delta) {
        if (backUpdateTime >= Ball.BACK_INTEVAL) {
            backUpdateTime = 0f;
            for (Iterator<Ball> it = balls.iterator(); it.hasNext(); ) {
                Ball ball = it.next();
                if (ball.isPositionLock()) {
                    return;
                }
                ball.addPOS(Ball.BACK_SPEED);
                updateBallPosition(ball);
            }
        }
    }

    /**
     * Moves every ball in the list by Ball.FAST_SPEED when the rear ball's timer fires, with its
     * update interval fixed at 0.025. The initial roll and the game-over run-out use it, and it
     * returns whether the move happened.
     */
    private boolean forwardDriver(float delta, LinkedList<Ball> ballList) {
        Ball powerBall = ballList.get(0);
        powerBall.updateBallState(rail.getRailSpeedNormal(0));
        powerBall.setUpdateTime(0.025f);
        boolean shouldMove = powerBall.shouldUpdate(delta);
        if (shouldMove) {
            for (Iterator<Ball> it = ballList.iterator(); it.hasNext(); ) {
                Ball ball = it.next();
                ball.addPOS(Ball.FAST_SPEED);
                updateBallPosition(ball);
            }
            return shouldMove;
        }
        else {
            return shouldMove;
        }
    }

    /**
     * Pushes the chain with the rear ball in fast state and keeps the same game-over check as
     * normalDriver.
     */
    private boolean fastDriver(float delta) {
        Ball powerBall = balls.get(0);
        powerBall.setNormalState();
        powerBall.setFastState();
        boolean shouldMove = powerBall.shouldUpdate(delta);
        if (shouldMove) {
            pushBalls(powerBall, powerBall.getSpeed(), balls);
            // 结束判断
            if (balls.getLast().getPOS() > rail.getLastPos()) {
                bridge.engineState = EngineState.OverState;
            }
        }
        return shouldMove;
    }

    /**
     * Starts the victory sweep at the rail end; update then moves the spark back 60 positions per
     * frame.
     */
    public void setVic() {
        this.vicSet = true;
        this.vicRailStarPos = this.rail.getLastPos();
        this.railStarPos = this.rail.getLastPos();
    }

    private void engineDriver(float delta) {
        switch (bridge.engineState) {
        case TitleState:
            // The spark advances 30 rail positions per frame. The sound plays only on the frame
            // the counter reaches exactly 30. The particle file is read once, on first use.
            railStarPos += 30;
            float[] pos = this.rail.getPosition(railStarPos);
            if (railStarPos == 30)
                SoundPlayer.play("path");
            if (this.start == null) {
                try {
                    this.start = new ParticleSystemDef().read(CatFileReader.read(Sys.particleRoot + "Spark.par").read(), true).createParticleSystem(true);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.start.setLifeCycle(10000);
            this.start.setPosition(pos[0], pos[1]);
            // When the spark passes the rail end, the chain starts rolling in. Every engine's
            // spark gets a lifecycle of 1, so renderStars stops drawing it.
            if (railStarPos > this.rail.getLastPos()) {
                bridge.engineState = EngineState.InitState;
                for (int i = 0; i < ZumaScene.instance.engines.length; i++) {
                    ZumaScene.instance.engines[i].start.setLifeCycle(1);
                }
                if (Static.ENABLE_BGM) {
                    MusicPlayer.forcePlay("bgm_roll");
                }
            }
            break;
        case InitState:
            // Rolls the hidden starting balls forward until the rear ball reaches position 0, then
            // normal play begins.
            boolean shouldMove = forwardDriver(delta, balls);
            if (shouldMove) {
                if (balls.getFirst().getPOS() >= 0)
                    bridge.engineState = EngineState.NormalState;
            }
            break;
        case NormalState:
            normalDriver(delta);
            break;
        case SlowState:
            // Slow mode lasts slowStateTime seconds of summed delta.
            slowAllTime += delta;
            if (slowAllTime < slowStateTime) {
                slowDriver(delta);
            }
            else {
                bridge.engineState = EngineState.NormalState;
            }
            // 球堆集中在左边 则从正常状态
            if (maxBallPos < Static.FAST_START_POS) {
                bridge.engineState = EngineState.NormalState;
            }
            break;
        case PauseState:
            // No driver runs here, so the chain stands still until the time runs out or the head
            // is short of FAST_START_POS.
            pauseAllTime += delta;
            if (pauseAllTime >= pauseStateTime || maxBallPos < Static.FAST_START_POS) {
                bridge.engineState = EngineState.NormalState;
            }
            break;
        case BackState:
            backUpdateTime += delta;
            backAllTime += delta;
            // 结束判断
            Ball ball = balls.get(balls.size() - 1);
            if (ball.POS < Static.FAST_START_POS) {
                backAllTime = backStateTime;
            }
            if (backAllTime < backStateTime) {
                backDriver(delta);
            }
            else {
                bridge.engineState = EngineState.NormalState;
            }
            break;
        case OverState:
            // After a loss, the whole chain runs forward fast and gameStep advances by 10. When
            // even the rear ball is past the rail end, the scene's story failure check is run.
            ZumaScene.gameStep += 10;
            forwardDriver(delta, balls);

            if (balls.getFirst().getPOS() > rail.getLastPos()) {
                ZumaScene.instance.checkFailResultStory();
            }
            break;
        case FastState:
            // The timer is added inside the check, so fast mode runs for slowly more than
            // fastStateTime before switching back.
            if (fastAllTime < fastStateTime) {
                fastAllTime += delta;
                fastDriver(delta);
            }
            else {
                bridge.engineState = EngineState.NormalState;
            }
            break;
        default:
            normalDriver(delta);
            break;
        }
    }

    /**
     * About once per second, propTrigger may assign props to chain balls.
     */
    private void propUpdate(float delta) {
        propUpdateTime += delta;

        if (propUpdateTime > 1f) {
            propUpdateTime = 0;
            propTrigger.produceProp(balls);
        }
    }

    /**
     * Order within a frame: record the bounds and head position, update the balls, add a ball,
     * place props, advance the tweens, drive the chain, apply pending clears, move bouncing and
     * attracting segments, prune finished pairs, test the shot, then apply bombs, the victory
     * sweep and energy balls.
     */
    public void update(float delta) {
        if (balls.size() > 0) {
            maxBallPos = (int) balls.get(balls.size() - 1).POS;
            minBallPos = (int) balls.get(0).POS;
        }

        if (!balls.isEmpty() && balls.getLast() != null)
            lastBallPos = balls.getLast().getPOS();

        for (Iterator<Ball> it = balls.iterator(); it.hasNext(); ) {
            Ball b = it.next();
            b.update(delta);
        }

        produceBalls();

        // Props are placed only while nothing is bouncing or attracting, so the chain is at rest
        // when they are chosen.
        if (bufferingBallsList.isEmpty() && powerBallList.isEmpty())
            propUpdate(delta);
        // Tween callbacks, including the one that finishes a shot's entry, run inside this call.
        manager.update(delta);

        if (!balls.isEmpty()) {
            engineDriver(delta);
            checkClearBall();
            // 回弹中的球
            for (Iterator<Ball> it = bufferingBallsList.iterator(); it.hasNext(); ) {
                Ball ball = it.next();
                boolean shouldMove = ball.shouldBackUpdate(delta);
                if (shouldMove) {
                    float bounSpeed = ball.getBounceSpeed();
                    // 自由回弹
                    pushBalls(ball, bounSpeed, balls, false);
                    pullBalls(ball, bounSpeed, false);
                }
                // When a ball finishes bouncing, the loop breaks right after removing it, because
                // calling next() on this iterator after the list changed would throw. If the ball
                // sits within 1 unit of a whole number of steps from the rear ball, the rear ball
                // is paused. For example, a step of 20 and a distance of 61 give 61 % 20 = 1, so
                // it pauses.
                if (ball.getBackFinish()) {
                    bufferingBallsList.remove(ball);
                    float distanceToRear = ball.getPOS() - balls.get(0).getPOS();
                    if (distanceToRear % Rail.getBetweenBallStep() <= 1f) {
                        balls.get(0).setPauseTime();
                    }
                    break;
                }
            }

            for (int i = 0; i < powerBallList.size(); i++) {
                IntervalBalls interBall = powerBallList.get(i);
                // attractPauseTime counts frames before closing starts. The break means a pair
                // that is still waiting also holds back every pair after it this frame.
                if (interBall.attractPauseTime > 0) {
                    interBall.attractPauseTime--;
                    break;
                }

                boolean shouldMove = interBall.tailBall.shouldBackUpdate(delta);
                if (shouldMove) {
                    // Closing speed grows by 0.625 per tick toward Ball.ATTRACT_SPEED, which acts
                    // as its limit. Pushing the tail with this step draws the front half back
                    // toward the rear half.
                    interBall.attractSpeed -= 0.625f;
                    if (interBall.attractSpeed < Ball.ATTRACT_SPEED) {
                        interBall.attractSpeed = Ball.ATTRACT_SPEED;
                    }
                    pushBalls(interBall.tailBall, interBall.attractSpeed, balls, false);
                    // Once the halves touch, the pair is disabled. The junction is tested with
                    // blastBall at the pair's depth, so a new match continues the chain reaction.
                    // The rear ball of the joined run is then set bouncing, unless that ball was
                    // itself blasted.
                    if (interBall.isFinish()) {
                        interBall.attractPauseTime = interBall.DEFAULT_ATTRACTPAUSETIME;
                        interBall.enable = false;
                        boolean withCombe = false;
                        Ball backBall = getContinuationFirst(interBall.tailBall);
                        if (blastBall(interBall.tailBall, interBall.depth, false, false)) {
                            withCombe = true;
                            if (balls.indexOf(backBall) == -1)
                                backBall = null;
                        }
                        else {
                            SoundPlayer.play("collision2");
                        }
                        if (backBall != null) {
                            bufferingBallsList.add(backBall);
                            System.out.println("RollEngine.update()" + interBall.depth);

                            // attractSpeed is negative here, so attractTime is a positive bounce time. A
                            // combo adds 1 + depth * 0.5, e.g. depth 2 adds 2.
                            float attractTime = -interBall.attractSpeed;
                            backBall.setAttractTime(attractTime + (withCombe ? 1f + (interBall.depth * 0.5f) : 0));
                        }
                    }
                }
            }

            // Drops disabled pairs with the iterator's own remove, which lets the list change
            // during the walk.
            for (Iterator<IntervalBalls> sListIterator = powerBallList.iterator(); sListIterator.hasNext(); ) {
                IntervalBalls e = sListIterator.next();
                if (!e.enable) {
                    sListIterator.remove();
                }
            }
        }

        // The frog's shot in flight is tested against the chain every frame until it is inserted
        // or consumed.
        Ball shootedBall = frog.getShootedBall();
        if (shootedBall != null) {
            checkCollisionBalls(shootedBall);
        }

        checkBombFromAnotherRail();

        if (vicSet && !vicFinish) {
            railStarPos -= 60;
            float[] pos = this.rail.getPosition(railStarPos);
            ZumaScene.addAnimation(Animation.newObject(Sys.spriteRoot + "Bomb", 1, true, 0.5f, pos[0], pos[1]));

            // The sweep moves in steps of 60 from vicRailStarPos, so the difference is always a
            // multiple of 30. Each frame of the sweep therefore adds a treasure and 250 points.
            if ((vicRailStarPos - railStarPos) % 30 == 0) {
                ZumaScene.addAnimation(Treasures.newObject(Sys.spriteRoot + "treasures", Tool.getRandom(7), true, pos[0], pos[1], Blaster.x, Blaster.y));
                int score = Static.getInstance().addScore(250);
                ZumaScene.addAnimation(Score.newObject("+" + score, 0xffffff, pos[0], pos[1]));
            }

            // The sweep ends when the spark passes back over the head ball, and the scene's finish
            // wait is set 5 short of its maximum.
            if (railStarPos < this.lastBallPos) {
                vicFinish = true;
                ZumaScene.instance.finishWaitStep = ZumaScene.instance.finishWaitStepMax - 5;
            }
        }

        if (ZumaScene.instance.mode == ZumaCover.CHALLENGE) {
            step++;
            // Only balls without a prop can become energy balls; a random pick that has a prop
            // skips that turn.
            if (step % Static.energyBallDelay == 0 && balls.size() > 0) {
                Ball b = balls.get(Tool.getRandom(balls.size()));
                if (b.propType == Ball.NoProp) {
                    b.setEnergyBall();
                }
            }
        }

        // The shared bonus counter drops by one per update of each engine.
        if (Static.getInstance().multiScore2Count > 0)
            Static.getInstance().multiScore2Count--;
    }

    /**
     * Removes every chain ball of the cleared colour. Every bomb ball in the chain, whatever its
     * colour, also detonates: its radius is added to the removal list, and it is given to every
     * other engine as bombBall. Each removed ball then follows the same blast, prop and score path
     * as a lightning hit, and the clear is done in a single pass.
     */
    private void checkClearBall() {
        if (ballColorToClear != null) {
            collisionRemoveBalls.clear();
            for (Iterator<Ball> it = balls.iterator(); it.hasNext(); ) {
                Ball b = it.next();
                // The contains test stops a ball already added by an earlier bomb radius from
                // being added twice.
                if (b.getId() == ballColorToClear.getId() && !collisionRemoveBalls.contains(b)) {
                    collisionRemoveBalls.add(b);
                }
                if (b.propType == Ball.BombProp) {
                    System.out.println("BombProp");
                    ZumaScene.addAnimation(Animation.newObject(Sys.spriteRoot + "Bomb", 1, true, b.x, b.y));
                    this.clearSameBallWithBomb = true;
                    SoundPlayer.play("bomb");
                    for (int j = 0; j < ZumaScene.instance.engines.length; j++) {
                        if (ZumaScene.instance.engines[j].equals(this))
                            continue;

                        ZumaScene.instance.engines[j].bombBall = b;
                        ZumaScene.instance.engines[j].bombX = b.x;
                        ZumaScene.instance.engines[j].bombY = b.y;
                    }
                    for (Iterator<Ball> it2 = balls.iterator(); it2.hasNext(); ) {
                        Ball b2 = it2.next();
                        if (b.checkBombRadius(b2)) {
                            boolean contains = false;
                            for (int j = 0; j < collisionRemoveBalls.size(); j++) {
                                if (collisionRemoveBalls.get(j).equals(b2)) {
                                    contains = true;
                                    break;
                                }
                            }
                            if (!contains) {
                                System.out.println("BombProp remove 1");
                                collisionRemoveBalls.add(b2);
                            }
                        }
                    }
                }
            }
            ballColorToClear.x = 10000;
            ballColorToClear.y = 10000;

            for (Iterator<Ball> it = collisionRemoveBalls.iterator(); it.hasNext(); ) {
                final Ball b = it.next();
                removeBallsList.add(b);
                balls.remove(b);
                checkEnergyball(b);
                ZumaScene.addAnimation(Blast.newObject(Sys.spriteRoot + "Bomb", b.getId(), true, b.x, b.y).setCallback(new AnimCallback() {
                    public void onFinish() {
                        checkProp(b);
                        removeBallsList.remove(b);
                        int score = Static.getInstance().addScore(200);
                        ZumaScene.addAnimation(Score.newObject("+" + score, 0xffffff, b.x, b.y));
                    }
                }));
            }

            // bug:有可能球消失后出现断层，所以这种情况下要再作一次判断。
            checkAllBlanks();
            // Cleared so the colour is removed only once per clear shot.
            ballColorToClear = null;
        }
    }

    /**
     * Removing an energy ball resets the bonus countdown and raises multiScore2 by 1. The shown
     * multiplier is truncated to one decimal; for example, 1.25 + 1 gives (int)22.5 = 22, shown as
     * 2.2.
     */
    private void checkEnergyball(Ball b) {
        if (b.isEnergyBall()) {
            Static.getInstance().multiScore2Count = Static.getInstance().multiScore2CountMax;
            Static.getInstance().multiScore2 += 1;
            ZumaScene.addAnimation(BigScore.newObject("MULTI = " + (int) ((Static.getInstance().multiScore + Static.getInstance().multiScore2) * 10) / 10f, 0x00ff00, Blaster.x, Blaster.y));
        }
    }

    /**
     * Emitted balls as a percentage of the level total; for example, 15 of 30 gives 50.0.
     */
    public float getPercent() {
        return param.outSum * 100f / param.ballSum;
    }

    /**
     * Applies a bomb recorded on this engine. It removes every ball inside the bomb's radius,
     * tells ballTrigger the first removed ball's colour and the count at depth 0, and runs the
     * usual blast, prop and score path for each removed ball. The flag is then set so
     * checkAllBlanks registers the gaps left behind.
     */
    private void checkBombFromAnotherRail() {
        if (this.bombBall == null || balls.size() == 0)
            return;

        bombRemoveBalls.clear();

        for (Iterator<Ball> it2 = balls.iterator(); it2.hasNext(); ) {
            Ball b2 = it2.next();
            if (bombBall.checkBombRadius(b2)) {
                boolean contains = false;
                for (int j = 0; j < bombRemoveBalls.size(); j++) {
                    if (bombRemoveBalls.get(j).equals(b2)) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    System.out.println("BombProp remove 1");
                    bombRemoveBalls.add(b2);
                }
            }
        }

        clearSameBallWithBomb = true; // 进行判断，清除后，出现断层，继续检测
        bombBall = null;

        if (!bombRemoveBalls.isEmpty())
            ballTrigger.blastTrigger(bombRemoveBalls.get(0).getId(), bombRemoveBalls.size(), bombRemoveBalls.getFirst().x, bombRemoveBalls.getFirst().y, 0);

        // The rear ball is kept so that, if the bomb removed it, the new rear ball can take over
        // its driving state through changePower.
        final Ball oldPowerBall = balls.getFirst();
        for (Iterator<Ball> it = bombRemoveBalls.iterator(); it.hasNext(); ) {
            final Ball b = it.next();
            if (!balls.remove(b)) {
                System.out.println("error remove ball!");
            }
            removeBallsList.add(b);
            checkEnergyball(b);
            ZumaScene.addAnimation(Blast.newObject(Sys.spriteRoot + "Bomb", b.getId(), true, b.x, b.y).setCallback(new AnimCallback() {
                public void onFinish() {
                    checkProp(b);
                    removeBallsList.remove(b);
                    int score = Static.getInstance().addScore(200);
                    ZumaScene.addAnimation(Score.newObject("+" + score, 0xffffff, b.x, b.y));
                }
            }));
        }
        if (clearSameBallWithBomb) {
            checkAllBlanks();
            clearSameBallWithBomb = false;
        }

        Ball newPowerBall = null;
        if (!balls.isEmpty()) {
            newPowerBall = balls.getFirst();
        }

        if (newPowerBall != null && newPowerBall != oldPowerBall) {
            newPowerBall.changePower(oldPowerBall);
            System.out.println("change power!");
        }

        int soundDepth;
        System.out.println("消除 " + bombRemoveBalls.size() + "个球");
        if (bombRemoveBalls.size() > 0) {
            // soundDepth is always 0 here and clamps to 1, so a bomb always plays "depth1".
            soundDepth = 0;
            if (soundDepth < 1)
                soundDepth = 1;
            else if (soundDepth > 5)
                soundDepth = 5;

            SoundPlayer.play("depth" + soundDepth);
        }
        else
            SoundPlayer.play("collision");
    }

    /**
     * Applies the state-changing effect of a removed ball's prop once its blast animation has
     * finished; other prop types do nothing here.
     */
    private void checkProp(Ball ball) {
        if (ball.getPropType() == Ball.BackProp) {
            backProp();
        }
        else if (ball.getPropType() == Ball.SlowProp) {
            slowProp();
        }
        else if (ball.getPropType() == Ball.PauseProp) {
            pauseProp();
        }
        else if (ball.getPropType() == Ball.AimProp) {
            aimProp();
        }
        else if (ball.getPropType() == Ball.FastProp) {
            speedupProp();
        }
    }

    /**
     * Same mapping as checkProp, but applied at once to every ball in a run removed by blastBall,
     * whose blast callbacks do not apply props.
     */
    private void updateEngineState(LinkedList<Ball> removeBalls) {
        for (Ball ball : removeBalls) {
            if (ball.getPropType() == Ball.BackProp) {
                backProp();
            }
            else if (ball.getPropType() == Ball.SlowProp) {
                slowProp();
            }
            else if (ball.getPropType() == Ball.PauseProp) {
                pauseProp();
            }
            else if (ball.getPropType() == Ball.AimProp) {
                aimProp();
            }
            else if (ball.getPropType() == Ball.FastProp) {
                speedupProp();
            }
        }
    }

    /**
     * These static prop handlers change the shared bridge and the static timers, so the new state
     * applies to every engine at once.
     */
    public static void backProp() {
        SoundPlayer.play("propback");
        System.out.println("BackProp");
        backAllTime = 0;
        bridge.engineState = EngineState.BackState;
    }

    public static void speedupProp() {
        SoundPlayer.play("propfast");
        System.out.println("AimProp");
        fastAllTime = 0;
        bridge.engineState = EngineState.FastState;
    }

    /**
     * Acts on Blaster.instance rather than this engine's frog, unlike setEngineState.
     */
    public static void aimProp() {
        SoundPlayer.play("propaim");
        System.out.println("AimProp");
        Blaster.instance.setAimMode();
    }

    public static void pauseProp() {
        SoundPlayer.play("proppause");
        System.out.println("PauseProp");
        pauseAllTime = 0;
        bridge.engineState = EngineState.PauseState;
    }

    public static void slowProp() {
        SoundPlayer.play("propslow");
        System.out.println("SlowProp");
        slowAllTime = 0;
        bridge.engineState = EngineState.SlowState;
    }

    /**
     * Freezes the shooter only; the engine state is not changed.
     */
    public static void freezeProp() {
        SoundPlayer.play("propslow");
        System.out.println("SlowProp");
        Blaster.instance.setFreeze();
    }

    /**
     * Same effects as the static prop handlers, but without sounds; aim mode goes to this engine's
     * own frog.
     */
    public void setEngineState(int prop) {
        if (prop == Ball.BackProp) {
            System.out.println("BackProp");
            backAllTime = 0;
            bridge.engineState = EngineState.BackState;
        }
        else if (prop == Ball.SlowProp) {
            System.out.println("SlowProp");
            slowAllTime = 0;
            bridge.engineState = EngineState.SlowState;
        }
        else if (prop == Ball.PauseProp) {
            System.out.println("PauseProp");
            pauseAllTime = 0;
            bridge.engineState = EngineState.PauseState;
        }
        else if (prop == Ball.AimProp) {
            System.out.println("AimProp");
            frog.setAimMode();
        }
        else if (prop == Ball.FastProp) {
            System.out.println("FastProp");
            fastAllTime = 0;
            bridge.engineState = EngineState.FastState;
        }
    }

    /**
     * Removes the matching run around shootedBall when it holds more than two balls. That covers
     * scoring hooks, gap bonuses, pausing when the recorded rear ball is removed, power handover,
     * sound and prop effects. Otherwise it may queue an attraction toward a same-colour neighbour
     * across a gap. It returns true only when a run was removed.
     */
    public boolean blastBall(Ball shootedBall, int depth, boolean checkBack, boolean checkCombo) {
        twoBalls.clear();
        twoBalls.add(null);
        twoBalls.add(null);
        LinkedList<Ball> removeBalls = clearSameBall(shootedBall, twoBalls);
        if (removeBalls.size() > 2) {
            ballTrigger.blastTrigger(removeBalls.get(0).getId(), removeBalls.size(), removeBalls.getFirst().x, removeBalls.getFirst().y, depth);
            int chainDepth = depth + 1;

            boolean comboGap = false;
            // A blast counts as a gap if the shot crossed a gap, or if the previous blast was a
            // gap and this chain depth is one more than it. For example, a gap at chain depth 1
            // makes the follow-up blast at depth 2 a gap too; any other blast clears lastGap.
            if (lastGap && chainDepth == lastDepth + 1) {
                comboGap = true;
            }
            else
                lastGap = false;
            if (!Static.COMBO_GAP)
                comboGap = false;
            if (shootedBall.throughGap() || comboGap) {
                SoundPlayer.play("gap");
                Static.getInstance().setNumGap(Static.getInstance().gap + 1);
                System.out.println("==========gap==========");
                lastGap = true;
                lastDepth = chainDepth;
                ZumaScene.addAnimation(BigScore.newObject("GAP! * " + Static.getInstance().gap, 0xff0000, Blaster.x, Blaster.y - 50));
            }
            final Ball oldPowerBall = balls.getFirst();
            System.out.println("连锁 +" + (chainDepth));

            boolean blastLastBall = false;
            float lastBallPos = 0;

            for (Iterator<Ball> it = removeBalls.iterator(); it.hasNext(); ) {
                final Ball b = it.next();
                if (lastBall != null && lastBall.equals(b)) {
                    blastLastBall = true;
                    lastBallPos = lastBall.POS;
                }

                if (!balls.remove(b)) {
                    System.out.println("error remove ball!");
                }
                removeBallsList.add(b);
                checkEnergyball(b);
                ZumaScene.addAnimation(Blast.newObject(Sys.spriteRoot + "Bomb", b.getId(), true, b.x, b.y).setCallback(new AnimCallback() {
                    public void onFinish() {
                        removeBallsList.remove(b);
                    }
                }));

                // Registers the balls on either side of the run as an attracting pair. The same
                // pair is offered once per removed ball, and addNewBackPowerBall merges the
                // repeats.
                if (!this.clearSameBallWithBomb)
                    addNewBackPowerBall(twoBalls.get(1), twoBalls.get(0), chainDepth);
            }
            if (blastLastBall && balls.size() > 0) {
                System.out.println("击中最后一个球！");
                final float currLastBallPos = balls.get(0).POS;
                // The pause lasts pauseTime, because PauseState ends once pauseAllTime reaches
                // pauseStateTime. For example, if NORMAL_SPEED were 1, a gap of 80 gives pauseTime
                // 2 and pauseAllTime 8. A pauseTime over 10 is clamped to the full 10.
                float pauseTime = ((currLastBallPos - lastBallPos) / 40f) / Ball.NORMAL_SPEED;
                pauseAllTime = pauseStateTime - pauseTime;

                if (pauseAllTime < 0)
                    pauseAllTime = 0;

                bridge.engineState = EngineState.PauseState;
            }

            if (clearSameBallWithBomb) {
                checkAllBlanks();
                clearSameBallWithBomb = false;
            }

            Ball newPowerBall = null;
            if (!balls.isEmpty()) {
                newPowerBall = balls.getFirst();
            }

            if (newPowerBall != null && newPowerBall != oldPowerBall) {
                newPowerBall.changePower(oldPowerBall);
                System.out.println("change power!");
            }

            int soundDepth;
            System.out.println("消除 " + removeBalls.size() + "个球");
            if (removeBalls.size() > 0) {
                // The sound index is the chain depth clamped to 1..5, e.g. chainDepth 7 plays "depth5".
                soundDepth = chainDepth;
                if (soundDepth < 1)
                    soundDepth = 1;
                else if (soundDepth > 5)
                    soundDepth = 5;

                SoundPlayer.play("depth" + soundDepth);
            }
            else
                SoundPlayer.play("collision");

            updateEngineState(removeBalls);
            return true;
        }
        else {
            // With no blast, the shot's direct neighbour of the same colour across a gap is looked
            // for. The pair is ordered by position so that the lower-positioned ball is always
            // passed as the head.
            if (checkCombo) {
                ballTrigger.notBlastTrigger();
            }
            if (checkBack) {
                Ball newBackPower = updateBackPowerBall(shootedBall);
                if (newBackPower != null && newBackPower.getPOS() > shootedBall.getPOS()) {
                    addNewBackPowerBall(shootedBall, newBackPower, 0);
                    return false;
                }
                else if (newBackPower != null && newBackPower.getPOS() < shootedBall.getPOS()) {
                    addNewBackPowerBall(newBackPower, shootedBall, 0);
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Looks only at the ball directly ahead of newBall, then only at the ball directly behind it.
     * It returns the first one that matches (same colour, or either is universal) and for which
     * withBackPowerBlank is false. Otherwise it returns null.
     */
    private Ball updateBackPowerBall(Ball newBall) {
        boolean findNewBall = false;
        Ball prevBall = null;
        for (Iterator<Ball> iterator = balls.iterator(); iterator.hasNext(); ) {
            Ball ball = iterator.next();
            if (ball == newBall) {
                findNewBall = true;
            }
            else if (findNewBall) {
                if ((ball.propType == Ball.UniversalProp || newBall.propType == Ball.UniversalProp || ball.getId() == newBall.getId()) && !ball.withBackPowerBlank(prevBall)) {
                    System.out.println("同色相吸");
                    return ball;
                }
                else
                    break;
            }
            prevBall = ball;
        }

        findNewBall = false;
        for (int i = balls.size() - 1; i >= 0; i--) {
            Ball ball = balls.get(i);
            if (ball == newBall) {
                findNewBall = true;
                prevBall = ball;
            }
            else if (findNewBall) {
                if ((ball.propType == Ball.UniversalProp || newBall.propType == Ball.UniversalProp || ball.getId() == newBall.getId()) && !ball.withBackPowerBlank(prevBall)) {
                    System.out.println("同色相吸");
                    return ball;
                }
                else
                    break;
            }
            prevBall = ball;
        }
        return null;
    }

    /**
     * Collects newBall plus the matching balls on each side, walking toward the head and then
     * toward the rear. A ball joins while it matches the shot's colour, or it or its neighbour is
     * universal, and while notHaveObviousGap holds. The first ball that stops each walk goes into
     * slot 0 (ahead) or slot 1 (behind). For example, in R G G [G shot] G B, G is collected ahead,
     * B fills slot 0, G G are collected behind and R fills slot 1, giving 4.
     */
    private LinkedList<Ball> clearSameBall(Ball newBall, ArrayList<Ball> twoBall) {
        boolean findNewBall = false;
        sameBallRemoveBalls.clear();
        sameBallRemoveBalls.add(newBall);
        Ball prevBall = null;
        for (Iterator<Ball> iterator = balls.iterator(); iterator.hasNext(); ) {
            Ball ball = iterator.next();
            if (ball.equals(newBall)) {
                findNewBall = true;
            }
            else if (findNewBall) {
                // A universal shot takes on the colour of each neighbour for which
                // notHaveObviousGap holds as it is scanned. After both walks it carries the colour
                // of the last such ball seen.
                if (newBall.propType == Ball.UniversalProp && newBall.notHaveObviousGap(ball)) {
                    newBall.setId(ball.getId());
                    System.out.println("万能球用作：" + Ball.colorStr[newBall.getId()]);
                }
                if ((ball.getId() == newBall.getId() || ball.propType == Ball.UniversalProp || prevBall.propType == Ball.UniversalProp) && ball.notHaveObviousGap(prevBall)) {
                    sameBallRemoveBalls.add(ball);
                }
                else {
                    twoBall.set(0, ball);
                    break;
                }
            }
            prevBall = ball;
        }
        findNewBall = false;
        for (int i = balls.size() - 1; i >= 0; i--) {
            Ball ball = balls.get(i);
            if (ball == newBall) {
                findNewBall = true;
            }
            else if (findNewBall) {
                if (newBall.propType == Ball.UniversalProp && newBall.notHaveObviousGap(ball)) {
                    newBall.setId(ball.getId());
                    System.out.println("万能球用作：" + Ball.colorStr[newBall.getId()]);
                }
                if ((ball.getId() == newBall.getId() || ball.propType == Ball.UniversalProp || prevBall.propType == Ball.UniversalProp) && ball.notHaveObviousGap(prevBall)) {
                    sameBallRemoveBalls.add(ball);
                }
                else {
                    twoBall.set(1, ball);
                    break;
                }
            }
            prevBall = ball;
        }
        // The loop re-reads the list size, so bomb balls caught inside another bomb's radius are
        // also reached and detonate in turn. Other engines are given the bomb, but this one is
        // not.
        if (sameBallRemoveBalls.size() >= 3) {
            for (int i = 0; i < sameBallRemoveBalls.size(); i++) {
                final Ball ball = sameBallRemoveBalls.get(i);
                if (ball.propType == Ball.BombProp) {
                    System.out.println("BombProp");
                    ZumaScene.addAnimation(Animation.newObject(Sys.spriteRoot + "Bomb", 1, true, ball.x, ball.y));
                    this.clearSameBallWithBomb = true;
                    SoundPlayer.play("bomb");

                    for (int j = 0; j < ZumaScene.instance.engines.length; j++) {
                        if (ZumaScene.instance.engines[j].equals(this))
                            continue;

                        ZumaScene.instance.engines[j].bombBall = ball;
                        ZumaScene.instance.engines[j].bombX = ball.x;
                        ZumaScene.instance.engines[j].bombY = ball.y;
                    }
                    for (Iterator<Ball> it2 = balls.iterator(); it2.hasNext(); ) {
                        Ball b2 = it2.next();
                        if (ball.checkBombRadius(b2)) {
                            boolean contains = false;
                            for (int j = 0; j < sameBallRemoveBalls.size(); j++) {
                                if (sameBallRemoveBalls.get(j).equals(b2)) {
                                    contains = true;
                                    break;
                                }
                            }
                            if (!contains) {
                                System.out.println("BombProp remove 1");
                                sameBallRemoveBalls.add(b2);
                            }
                        }
                    }
                }
            }
        }
        return sameBallRemoveBalls;
    }

    /**
     * Inserts the shot at index with target rail position pos. preBall is the ball behind the shot
     * when inserting ahead of the hit ball, or the hit ball itself, now just ahead, when inserting
     * at its index. BallEnterRailFinish receives preBall and the side flag.
     */
    private Ball addBallToList(int index, Ball shootedBall, float pos, boolean insertPreBall) {
        shootedBall.setEngine(this);
        Ball preBall;
        if (insertPreBall) {
            preBall = balls.get(index - 1);
            if (balls.size() > index) {
                Ball ball1 = balls.get(index);
            }
        }
        else {
            preBall = balls.get(index);
            if (balls.size() > index + 1) {
                Ball ball1 = balls.get(index + 1);
            }
        }

        // In BackState the target position is shifted by four Ball.BACK_SPEED steps.
        if (bridge.engineState == EngineState.BackState) {
            shootedBall.setPos(pos + (Ball.BACK_SPEED * 4f));
        }
        else if (bridge.engineState == EngineState.PauseState) {
            shootedBall.setPos(pos);
        }
        else {
            shootedBall.setPos(pos);
        }
        // The shot joins the list at once, but is locked, so locked-aware pushes, pulls and
        // backDriver stop at it during the tween.
        balls.add(index, shootedBall);
        frog.clearShoot();

        // The flight pose is saved and the rail pose is computed through updateBallPosition. The
        // flight pose is then restored after the tween is started, so the 0.1 second tween runs
        // from where the shot was to its rail spot.
        float cx = shootedBall.x;
        float cy = shootedBall.y;
        float cz = shootedBall.getDegree();

        updateBallPosition(shootedBall);

        float dx = shootedBall.x;
        float dy = shootedBall.y;
        float dz = shootedBall.getDegree();
        shootedBall.lockPosition();

        // Records the rear ball so a later blast that removes it can pause the chain.
        lastBall = balls.get(0);

        Tween.to(shootedBall, BallAccessor.POSITION_XYR, 0.1f).target(dx, dy, dz - 90f).ease(Quad.OUT).setCallback(new BallEnterRailFinish(preBall, insertPreBall)).setUserData(this).start(manager);
        SoundPlayer.play("collision2");

        shootedBall.setX(cx);
        shootedBall.setY(cy);
        // A negative rail angle makes the tween start from the flight angle turned by -180
        // degrees.
        if (dz < 0) {
            shootedBall.setDegree(cz - 180f);
        }
        else {
            shootedBall.setDegree(cz);
        }

        return shootedBall;
    }

    /**
     * Registers an attracting pair only when both balls exist and match by colour or universal
     * prop. A pending pair sharing the same head or tail is updated and re-enabled instead of
     * added again, so it keeps its depth, speed and pause count.
     */
    public void addNewBackPowerBall(Ball headBall, Ball tailBall, int depth) {
        if (headBall != null && tailBall != null && (headBall.propType == Ball.UniversalProp || tailBall.propType == Ball.UniversalProp || headBall.getId() == tailBall.getId())) {
        }
        else {
            return;
        }
        if (tailBall == null)
            return;
        for (Iterator<IntervalBalls> iterator = powerBallList.iterator(); iterator.hasNext(); ) {
            IntervalBalls interBall = iterator.next();
            if (interBall.tailBall == tailBall || interBall.headBall == headBall) {
                interBall.tailBall = tailBall;
                interBall.headBall = headBall;
                interBall.enable = true;
                return;
            }
        }
        powerBallList.add(new IntervalBalls(headBall, tailBall, depth));
    }

    /**
     * One pending gap closure. attractPauseTime counts update frames before closing starts,
     * attractSpeed starts at 0 and grows in steps of 0.625, and depth is the chain depth passed on
     * to blastBall.
     */
    private class IntervalBalls {
        Ball headBall;
        Ball tailBall;
        int DEFAULT_ATTRACTPAUSETIME = 16;
        int attractPauseTime = DEFAULT_ATTRACTPAUSETIME;
        int depth = 0;
        float attractSpeed = 0;
        boolean enable = true;

        public IntervalBalls(Ball h, Ball t, int d) {
            headBall = h;
            tailBall = t;
            depth = d;
        }

        /**
         * The gap is closed when the ball just behind the tail is distanceSuitable to it. A tail
         * that has left the chain, or has become the rear ball, also counts as finished.
         */
        public boolean isFinish() {
            boolean finished = true;
            int tailIndex = balls.indexOf(tailBall);
            if (tailIndex > 0) {
                int tailPrevBallIndex = tailIndex - 1;
                Ball prevBall = balls.get(tailPrevBallIndex);
                finished = false;
                if (prevBall.distanceSuitable(tailBall)) {
                    finished = true;
                }
            }
            return finished;
        }
    }

    /**
     * True for spacing strictly under one ball step.
     */
    private boolean twoBallClose(float dis) {
        if (dis < Rail.getBetweenBallStep())
            return true;

        return false;
    }

    private boolean twoBallFar(int dis) {
        if (dis > Rail.getBetweenBallStep())
            return true;

        return false;
    }

    /**
     * When the ball just ahead of target is suitably close, it is pushed forward pushStep units
     * per try, up to 7 tries, while the spacing is under one step. For example, target 100 and
     * next 115 with a step of 20 take 5 pushes to reach 120. A target not in the list gives index
     * 0 here, so nothing happens.
     */
    public void nextBallUpdatePos(Ball target) {
        int index = balls.indexOf(target);
        int nextBallIndex = ++index;
        if (nextBallIndex > 0 && nextBallIndex < balls.size()) {
            Ball nextBall = balls.get(nextBallIndex);
            float distance = Math.abs(target.getPOS() - nextBall.getPOS());
            if (nextBall.distanceSuitable(target)) {
                for (int i = 0; i < 7; i++) {
                    if (twoBallClose(distance)) {
                        pushBalls(nextBall, pushStep, balls);
                        distance = Math.abs(target.getPOS() - nextBall.getPOS());
                    }
                }
            }
        }
    }

    /**
     * Lets the frog load its next shot.
     */
    public void nextBallBegin() {
        frog.nextShoot();
    }

    /**
     * Kills every tween of this engine.
     */
    public void dispose() {
        manager.killAll();
    }

    /**
     * Balls at or before rail position 0 are still entering and are not drawn. In debug mode,
     * gapline is drawn in pairs: z 0 segments in one colour and shot paths in the other.
     */
    public void render(Graphics g) {
        for (Iterator<Ball> it = balls.iterator(); it.hasNext(); ) {
            Ball b = it.next();
            if (b.POS <= 0)
                continue;
            b.render(g);
        }
        if (Static.DEBUG_GAP) {
            for (int i = 0; i < gapline.size(); i += 2) {
                Vector3 v1 = gapline.get(i);
                Vector3 v2 = gapline.get(i + 1);
                if (v1.z == 0)
                    g.setColor2D(0xff0000);
                else
                    g.setColor2D(0x00ff00);
                g.drawLine(v1.x, v1.y, v2.x, v2.y);
            }
        }
    }

    /**
     * Advances the spark by a fixed 0.025 each time it is drawn, and draws it only while its
     * lifecycle is positive.
     */
    public void renderStars(Graphics g) {
        if (this.start != null && this.start.getLifeCycle() > 0) {
            this.start.onUpdate(0.025f);
            this.start.paint(g);
        }
    }

    /**
     * Draws only balls whose position is above 0 and within minId..maxId inclusive.
     */
    public void render(Graphics g, int minId, int maxId) {
        for (Iterator<Ball> it = balls.iterator(); it.hasNext(); ) {
            Ball b = it.next();
            if (b.POS <= 0)
                continue;

            if (b.POS < minId)
                continue;

            if (b.POS > maxId)
                continue;
            b.render(g);
        }
    }

    /**
     * Counts balls in the live chain; balls whose blast is still playing are not included.
     */
    public int getBallsSum() {
        return balls.size();
    }
}
