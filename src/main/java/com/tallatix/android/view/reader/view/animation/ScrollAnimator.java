/*
 * Interpolates a point from a start to an end position over a duration in milliseconds, using the
 * wall clock. A start method records the endpoints and start time. The caller then polls
 * computeOffset and reads getCurrX/getCurrY after each poll, until computeOffset returns false.
 * The easing curve front-loads the motion, so most of the distance is covered early.
 */
package com.tallatix.android.view.reader.view.animation;

/**
 * 自定义的滚动计算类，返回double类型的结果
 */
public class ScrollAnimator {
    // 开始位置坐标
    private double startX;
    private double startY;
    // 当前位置坐标
    private double currX;
    private double currY;
    // 结束位置坐标
    private double endX;
    private double endY;
    // deltaX deltaY
    private double deltaX;
    private double deltaY;
    // 持续时间
    private int duration;
    // 开始时间
    private long startTime;
    // 完成标志位
    private boolean finished = true;
    /**
     * 1 / duration, so progress is elapsed ms times this. A zero duration gives infinity, but
     * computeOffset then finishes on its first call without using it.
     */
    private float durationInverse;
    // 衰减系数
    private final float decayFactor = 16.0F;
    /**
     * Whether each axis is interpolated; an axis that is not gets placeholder endpoints 0 and 1.
     */
    private boolean animateX = false;
    private boolean animateY = false;

    public ScrollAnimator() {
    }

    /**
     * 只在水平方向上滚动
     */
    public void startHorizontal(double startX, double endX, int duration) {
        finished = false;
        currX = startX;
        this.startX = startX;
        this.endX = endX;
        deltaX = this.endX - this.startX;
        // Placeholder y endpoints keep deltaY nonzero; finish() will then report currY 1.
        currY = 0;
        startY = 0;
        endY = 1;
        deltaY = this.endY - this.startY;
        this.duration = duration;
        startTime = currentTime();
        durationInverse = 1.0f / this.duration;
        animateX = true;
        animateY = false;
    }

    public void startVertical(double startY, double endY, int duration) {
        finished = false;
        currX = 0;
        startX = 0;
        endX = 1;
        deltaX = endX - startX;
        currY = startY;
        this.startY = startY;
        this.endY = endY;
        this.deltaY = this.endY - this.startY;
        this.duration = duration;
        startTime = currentTime();
        durationInverse = 1.0f / this.duration;
        animateX = false;
        animateY = true;
    }

    /**
     * 初始化各个参数
     */
    public void startBoth(double startX, double startY, double endX,
                          double endY, int duration) {
        finished = false;
        currX = startX;
        this.startX = startX;
        this.endX = endX;
        this.deltaX = this.endX - this.startX;
        currY = startY;
        this.startY = startY;
        this.endY = endY;
        this.deltaY = this.endY - this.startY;
        this.duration = duration;
        startTime = currentTime();
        durationInverse = 1.0f / this.duration;
        animateX = true;
        // Zero vertical travel turns off y interpolation. currY keeps startY while stepping, but
        // startY and endY become 0 and 1, so finish() later sets currY to 1.
        if (0 == deltaY) {
            animateY = false;
            currY = startY;
            this.startY = 0;
            this.endY = 1;
            this.deltaY = this.endY - this.startY;
        } else
            animateY = true;
    }

    /**
     * 计算位移
     */
    public boolean computeOffset() {
        if (finished)
            return false;
        float progress;
        int timePassed = (int) (currentTime() - startTime);
        // Keeps stepping while time remains and every animated axis is short of its end. Otherwise
        // it snaps to the end and still returns true once, so the caller sees the final position
        // before the next call returns false.
        if (timePassed < duration
                && (animateX && Math.abs(currX - endX) > 0 || !animateX)
                && (animateY && Math.abs(currY - endY) > 0 || !animateY)) {
            progress = easeOut(timePassed * durationInverse);
            if (animateX)
                currX = startX + Math.round(progress * deltaX);
            if (animateY)
                currY = startY + Math.round(progress * deltaY);
        } else {
            finish();
        }
        return true;
    }

    /**
     * 衰减模型
     */
    private float easeOut(float x) {
        // With x1 = 16t, the curve is x1 - (1 - e^-x1) below 1 and 1/e + (1 - 1/e)(1 - e^(1 - x1))
        // above; both equal 1/e at x1 = 1. For 1500 ms that point is about 94 ms in, and at half
        // the duration (x1 = 8) progress is already about 0.999.
        float x1 = decayFactor * x;
        float invDecay = 1.0f / (float) Math.exp(1);
        float value;
        if (x1 < 1.0f)
            value = x1 - (1.0f - (float) Math.exp(-x1));
        else
            value = invDecay + (1.0f - invDecay)
                    * (1.0f - (float) Math.exp(1.0f - x1));
        return value;
    }

    public double getStartX() {
        return startX;
    }

    public double getEndX() {
        return endX;
    }

    public double getCurrX() {
        return currX;
    }

    public double getCurrY() {
        return currY;
    }

    /**
     * Jumps straight to the end; AnimationTask also calls this before each startBoth.
     */
    public void finish() {
        currX = endX;
        currY = endY;
        finished = true;
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

}
