/*
 * The public entry points forward one to one to the abstract hooks, so a subclass implements only
 * the hooks. The base class keeps the state every effect shares: screen size, direction, the
 * animating, dragging and turn flags, the scroller and the listener.
 */
package com.tallatix.android.view.reader.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the reader's page-turn effects. The reader view drives it through prepare, onDown,
 * onMove, onUp and abort, hands it the three page bitmaps, and draws it with draw (canvas) or
 * drawFrame (OpenGL). The effect reports redraws and the end of a flip to its listener.
 */
public abstract class PageAnimation {
    /**
     * Screen size in pixels, set by each subclass in onSizeChanged.
     */
    public int screenWidth;
    public int screenHeight;
    /** Direction of the current flip: true goes to the next page. */
    protected boolean forward = true;
    /** Set while the release animation runs; cleared to stop it. */
    protected volatile boolean animating = false;
    /** Set while the finger drags the page. */
    protected boolean dragging = false;
    /** Whether the release finishes the turn or puts the page back. */
    protected boolean shouldTurnPage = false;
    /**
     * The subclasses use it to run the release animation from where the drag left off.
     */
    protected ScrollAnimator scroller = new ScrollAnimator();
    /**
     * May be null; each subclass call through it checks first.
     */
    protected AnimationListener listener;

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** Sets the current, previous and next page images. */
    public void setPageBitmaps(Bitmap current, Bitmap prev, Bitmap next) {
        setBitmaps(current, prev, next);
    }

    /**
     * Should come before the touch calls of a flip, because the touch, animation and draw hooks
     * all read forward.
     */
    public void prepare(boolean forward) {
        setForward(forward);
    }

    public void onDown(float x, float y) {
        onTouchDown(x, y);
    }

    public void onMove(float x, float y) {
        onTouchMove(x, y);
    }

    public void onUp(float x, float y) {
        onTouchUp(x, y);
    }

    public void abort() {
        stopAnimation();
        // Clearing dragging as well means the next frame draws the page at rest, in both the
        // canvas and the GL effects.
        dragging = false;
    }

    public void draw(Canvas canvas, Bitmap prev, Bitmap current, Bitmap next) {
        drawPage(canvas, prev, current, next);
    }

    public void drawFrame(GL10 gl) {
        drawGl(gl);
    }

    public void resize(int w, int h) {
        onSizeChanged(w, h);
    }

    public abstract void onSizeChanged(int w, int h);

    public abstract void setForward(boolean forward);

    public abstract void onTouchDown(float x, float y);

    public abstract void onTouchMove(float x, float y);

    public abstract void onTouchUp(float x, float y);

    public abstract void stopAnimation();

    public abstract void startAnimation();

    /** Draws a frame from the previous, current and next page images. */
    public abstract void drawPage(Canvas canvas, Bitmap prev, Bitmap current, Bitmap next);

    public abstract void drawGl(GL10 gl);

    /** Replaces the current, previous and next page images; a null keeps that slot. */
    public abstract void setBitmaps(Bitmap current, Bitmap prev, Bitmap next);

    public abstract void release();
}
