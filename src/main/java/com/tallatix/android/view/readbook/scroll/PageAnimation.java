/*
 * Base class for page-turn animations. It holds page size, direction, turn direction, a Scroller
 * and a listener for subclasses. The touch sequence is onPress, then any number of onMove calls,
 * then onRelease, which ends in finishForward or finishBackward. cancelTouch lets an animation
 * stop early. drawPage composes the current frame from the page bitmaps.
 */
package com.tallatix.android.view.readbook.scroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Scroller;

/**
 * 动画效果抽象类 用于规范动画效果
 */
public abstract class PageAnimation {
    // 动画方向
    public static final int DIRECTION_LEFT = 0;
    /**
     * Direction constants. The direction field starts at -1, which is none of them.
     */
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_UP = 2;
    public static final int DIRECTION_DOWN = 3;
    // 页面宽高
    protected int pageWidth;
    protected int pageHeight;
    // 动画方向
    protected int direction = -1;
    // 上一页下一页 默认下一页
    protected boolean forward = true;
    /**
     * Subclasses create this Scroller and use it to animate the offset after release.
     */
    protected Scroller scroller;
    /**
     * Must be set before touch events, because the subclass calls it without a null check.
     */
    protected AnimationListener listener;

    /**
     * Context the subclass uses to build its Scroller.
     */
    protected Context context;
    // 触控标识
    protected boolean touching = false;
    /**
     * Set by any move after a press. When touching is false too, drawPage shows the page at rest.
     */
    protected boolean moved = false;

    public void setListener(AnimationListener paramAnimationListener) {
        this.listener = paramAnimationListener;
    }

    /**
     * Completes the turn to the other page.
     */
    public abstract void finishForward();

    public abstract void onPress(float arg1, float arg2);

    public abstract void setSize(int paramInt1, int paramInt2);

    public abstract void drawPage(Canvas currentCanvas, Bitmap nextBmp, Bitmap currentBmp, Bitmap backGround);

    public abstract void setForward(boolean paramBoolean);

    /**
     * Returns to the page where the drag started.
     */
    public abstract void finishBackward();

    public abstract void onMove(float arg1, float arg2);

    public abstract void cancelTouch();

    public abstract void onRelease(float arg1, float arg2);
}
