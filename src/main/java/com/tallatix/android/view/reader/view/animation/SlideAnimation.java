/*
 * The release animation runs on the main thread: startAnimation posts this object to a main-looper
 * Handler, and each run copies the scroller into offset, asks for a redraw and reposts itself
 * after FRAME_DELAY until the scroller ends. drawPage places the bitmaps it is given by offset;
 * drawGl and setBitmaps are empty, because this effect draws only on a canvas.
 */
package com.tallatix.android.view.reader.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import javax.microedition.khronos.opengles.GL10;

/**
 * Canvas page turn in which the current and the neighbour page slide side by side. A tap turns
 * the page; a drag turns it when released in the direction of the flip, otherwise it slides back.
 */
public class SlideAnimation extends PageAnimation implements Runnable {
    /**
     * Delay between animation steps, in milliseconds, as postDelayed takes it.
     */
    static final int FRAME_DELAY = 16;
    int animationDuration = 300;
    float downX;
    /** Horizontal shift of the current page: negative when going forward, positive backward. */
    float offset;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SlideAnimation(int w, int h) {
        screenWidth = w;
        screenHeight = h;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        screenWidth = w;
        screenHeight = h;
    }

    @Override
    public void setForward(boolean f) {
        forward = f;
    }

    @Override
    public void onTouchDown(float x, float y) {
        // A new touch during a release ends it at once and reports it complete, with its turn
        // decision, before the new gesture starts.
        boolean wasAnimating = animating;
        stopAnimation();
        if (wasAnimating && listener != null) listener.onFlipComplete(shouldTurnPage);
        dragging = false;
        downX = x;
        offset = 0;
    }

    @Override
    public void onTouchMove(float x, float y) {
        dragging = true;
        // The offset follows the finger but is clamped to the flip's side: going forward with the
        // finger down at 800, a move to 500 gives -300 and a move to 900 gives 0.
        offset = forward ? Math.max(-screenWidth, Math.min(0, x - downX))
                : Math.min(screenWidth, Math.max(0, x - downX));
        if (listener != null) listener.redraw();
    }

    @Override
    public void onTouchUp(float x, float y) {
        // A tap always turns; a drag turns only when it ended past the down point in the flip's
        // direction.
        shouldTurnPage = !dragging || (forward ? x < downX : x > downX);
        dragging = false;
        startAnimation();
    }

    @Override
    public void stopAnimation() {
        animating = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void startAnimation() {
        float target = shouldTurnPage ? (forward ? -screenWidth : screenWidth) : 0;
        scroller.startBoth(offset, 0, target, 0, animationDuration);
        animating = true;
        handler.post(this);
    }

    /** One animation step on the main thread. */
    @Override
    public void run() {
        // A step that was already queued when stopAnimation cleared the flag does nothing.
        if (!animating) return;
        if (scroller.computeOffset()) {
            offset = (float) scroller.getCurrX();
            if (listener != null) listener.redraw();
            handler.postDelayed(this, FRAME_DELAY);
        } else {
            animating = false;
            // Setting the offset back to 0 makes drawPage show only the current page before the
            // listener hears the result.
            offset = 0;
            if (listener != null) listener.onFlipComplete(shouldTurnPage);
        }
    }

    @Override
    public void drawPage(Canvas canvas, Bitmap prev, Bitmap current, Bitmap next) {
        if ((!animating && !dragging) || offset == 0) {
            drawAt(canvas, current, 0);
        } else if (forward) {
            drawAt(canvas, current, offset);
            // With a width of 1000 and an offset of -300, the current page sits at -300 and the
            // next page at 700; going back, an offset of 300 puts the previous page at -700 and
            // the current page at 300.
            drawAt(canvas, next, offset + screenWidth);
        } else {
            drawAt(canvas, prev, offset - screenWidth);
            drawAt(canvas, current, offset);
        }
    }

    static void drawAt(Canvas canvas, Bitmap bitmap, float x) {
        // Null or recycled bitmaps are skipped, so a missing neighbour leaves its area undrawn.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, x, 0, null);
        }
    }

    @Override
    public void drawGl(GL10 gl) {
    }

    @Override
    public void setBitmaps(Bitmap current, Bitmap prev, Bitmap next) {
    }

    @Override
    public void release() {
        // Removing the queued step stops the handler from running this object after release.
        stopAnimation();
    }
}
