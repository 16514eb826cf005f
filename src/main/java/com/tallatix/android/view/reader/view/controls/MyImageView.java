/*
 * Animates this image view's margins between four given values and zero while fading a target
 * view's background, moving a tenth of the way every 10 ms. animateTo stores the target and
 * values, picks a start point from the state and posts run. run steps in the direction the state
 * selects, applies the values through ToolUtils.setMargins and reposts itself until the end point.
 * Each finished pass flips state between STATE_CLOSED and STATE_OPEN and reports it to the
 * StateListener, which also hears STATE_ANIMATING on every frame.
 */
package com.tallatix.android.view.reader.view.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;

@NBSInstrumented
public class MyImageView extends DragImageView implements View.OnClickListener, Runnable {
    public static final int STATE_ANIMATING = 3;
    public static final int STATE_OPEN = 1;
    public static final int STATE_CLOSED = 2;

    private View target;
    // target position
    private float targetLeft = 0;
    private float targetTop = 0;
    private float targetWidth = 0;
    private float targetHeight = 0;
    // current
    private float currentLeft = 0;
    private float currentTop = 0;
    private float currentWidth = 0;
    private float currentHeight = 0;

    /**
     * Names the pass run performs next: STATE_CLOSED counts values down to zero and STATE_OPEN
     * counts them up to the targets; it changes only when a pass ends.
     */
    private int state = STATE_CLOSED;

    private StateListener stateListener = null;

    private int alpha = 0;
    private int currentAlpha = 0;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attirs) {
        super(context, attirs);
    }

    public void setStateListener(StateListener l) {
        this.stateListener = l;
    }

    /**
     * Does not call super, so the image keeps its own alpha; the value is only the peak that
     * updateAlpha steps the target background toward.
     */
    @Override
    public void setAlpha(int a) {
        this.alpha = a;
    }

    /**
     * Steps by a tenth of alpha, down in STATE_OPEN and up in STATE_CLOSED, clamped to 0..alpha;
     * with alpha 250 that is 25 per frame, and an alpha below 10 gives a step of 0.
     */
    private void updateAlpha(int state) {
        if (state == STATE_OPEN) {
            if (currentAlpha >= 0) {
                currentAlpha -= (alpha / 10);
            }

            if (currentAlpha < 0) {
                currentAlpha = 0;
            }
        } else if (state == STATE_CLOSED) {
            if (currentAlpha <= alpha) {
                currentAlpha += (alpha / 10);
            }

            if (currentAlpha > alpha) {
                currentAlpha = alpha;
            }
        }

        Drawable d = target.getBackground();
        d.setAlpha(currentAlpha);
        target.invalidate();
    }

    /**
     * In STATE_CLOSED the values start at the targets so run can count them down; otherwise they
     * start at zero and count up. post(this) schedules the first frame.
     */
    public void animateTo(View t, float left, float top, float width, float height) {
        this.target = t;
        this.targetLeft = left;
        this.targetTop = top;
        this.targetWidth = width;
        this.targetHeight = height;

        if (state == STATE_CLOSED) {
            currentLeft = left;
            currentTop = top;
            currentWidth = width;
            currentHeight = height;
        } else {
            currentLeft = 0;
            currentTop = 0;
            currentWidth = 0;
            currentHeight = 0;
        }

        post(this);
    }

    @Override
    public void run() {
        try {
            switch (state) {
                case STATE_OPEN:
                    stateListener.onStateChanged(STATE_ANIMATING);

                    // Adds a tenth of each target and clamps at it, so a target of 100 goes 10,
                    // 20, … 100 in ten frames, and a zero target is reached at once.
                    currentLeft += targetLeft / 10;
                    if (currentLeft >= targetLeft) {
                        currentLeft = targetLeft;
                    }

                    currentTop += targetTop / 10;
                    if (currentTop >= targetTop) {
                        currentTop = targetTop;
                    }

                    currentWidth += targetWidth / 10;
                    if (currentWidth >= targetWidth) {
                        currentWidth = targetWidth;
                    }

                    currentHeight += targetHeight / 10;
                    if (currentHeight >= targetHeight) {
                        currentHeight = targetHeight;
                    }

                    updateAlpha(state);

                    ToolUtils.setMargins(this, (int) currentLeft, (int) currentTop, (int) currentWidth, (int) currentHeight);

                    // Posted before the end check so that removeCallbacks below cancels this
                    // repost once all four values have arrived.
                    postDelayed(this, 10);

                    if (targetLeft == currentLeft && targetTop == currentTop && targetWidth == currentWidth && targetHeight == currentHeight) {
                        removeCallbacks(this);
                        state = STATE_CLOSED;
                        stateListener.onStateChanged(state);
                    }
                    break;
                case STATE_CLOSED:
                    stateListener.onStateChanged(STATE_ANIMATING);

                    // The clamp at 0 keeps float rounding from leaving a remainder that would stop
                    // the end check from matching.
                    currentLeft -= targetLeft / 10;
                    if (currentLeft <= 0) {
                        currentLeft = 0;
                    }

                    currentTop -= targetTop / 10;
                    if (currentTop <= 0) {
                        currentTop = 0;
                    }

                    currentWidth -= targetWidth / 10;
                    if (currentWidth <= 0) {
                        currentWidth = 0;
                    }

                    currentHeight -= targetHeight / 10;
                    if (currentHeight <= 0) {
                        currentHeight = 0;
                    }

                    updateAlpha(state);

                    ToolUtils.setMargins(this, (int) currentLeft, (int) currentTop, (int) currentWidth, (int) currentHeight);

                    postDelayed(this, 10);

                    if (0 == currentLeft && 0 == currentTop && 0 == currentWidth && 0 == currentHeight) {
                        removeCallbacks(this);
                        state = STATE_OPEN;
                        stateListener.onStateChanged(state);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface StateListener {
        void onStateChanged(int state);
    }

    /**
     * Only STATE_OPEN reverses the animation with the stored values; clicks in STATE_CLOSED, which
     * includes the opening pass, are ignored.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        try {
            if (!ToolUtils.isRapidRepeat(500)) {
                if (state == STATE_OPEN) {
                    animateTo(this.target, targetLeft, targetTop, targetWidth, targetHeight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
