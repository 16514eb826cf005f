/*
 * Turns touch into an OpenGL curl: onTouchDown records the start, onTouchMove puts the axis under
 * the finger, onTouchUp decides whether the page turns and starts the scroller, and each drawGl
 * frame reads the axis from the scroller, draws, and asks the listener for another frame until the
 * scroller ends. Three PageSurface objects hold the textures and rotate after a turn, so
 * currentPage names the page at rest. The touch methods and drawGl share the animating flag;
 * drawPage is empty, so this effect draws only through drawGl.
 */
package com.tallatix.android.view.reader.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL page curl. The turning page rolls round a vertical cylinder whose axis follows the
 * finger: going forward the current page rolls away over the next one, going back the previous
 * page unrolls over the current one. The view's projection maps the page to -ratio..ratio by -1..1.
 */
public class CurlPageAnimation extends PageAnimation {
    protected PageSurface prevPage, currentPage, nextPage;
    protected int animationDuration = 400;
    /** Curl axis in pixels from the left edge. */
    protected float axis;
    /**
     * Curl cylinder radius in pixels, a tenth of the width: a width of 1080 gives 108.
     */
    protected float radius;
    private float downX;

    public CurlPageAnimation(int w, int h, PageSurface prev, PageSurface current, PageSurface next) {
        prevPage = prev;
        currentPage = current;
        nextPage = next;
        onSizeChanged(w, h);
        // Starting the axis at the right edge leaves the page flat, the same resting state that
        // finishFlip returns to.
        axis = w;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        // Clamped to at least 1, so the divisions by width and height here, in drawFlat and in
        // toGl never divide by zero.
        screenWidth = Math.max(1, w);
        screenHeight = Math.max(1, h);
        radius = screenWidth / 10f;
    }

    @Override
    public void setForward(boolean f) {
        forward = f;
    }

    @Override
    public void onTouchDown(float x, float y) {
        animating = false;
        dragging = false;
        downX = x;
    }

    @Override
    public void onTouchMove(float x, float y) {
        dragging = true;
        // Keeps the axis between -radius and the right edge: on a 1080-wide screen, a finger at
        // 1200 gives 1080.
        axis = Math.max(-radius, Math.min(screenWidth, x));
        if (listener != null) listener.redraw();
    }

    @Override
    public void onTouchUp(float x, float y) {
        if (!dragging) {
            // A tap has no axis yet, so the axis starts at the right edge for a forward roll or at
            // -radius for a backward unroll.
            axis = forward ? screenWidth : -radius;
        }
        // A tap always turns; a drag turns only if it ended past the down point in the flip's
        // direction. Going forward, down at 800 and up at 300 turns, and up at 900 puts the page
        // back.
        shouldTurnPage = !dragging || (forward ? x < downX : x > downX);
        dragging = false;
        startAnimation();
    }

    @Override
    public void stopAnimation() {
        animating = false;
    }

    @Override
    public void startAnimation() {
        // The axis goes left past -radius when a forward flip turns or a backward one is put back,
        // and to the right edge otherwise, so a backward turn unrolls the previous page flat over
        // the current one.
        float target = forward == shouldTurnPage ? -radius - 1 : screenWidth;
        scroller.startBoth(axis, 0, target, 0, animationDuration);
        animating = true;
        if (listener != null) listener.redraw();
    }

    @Override
    public void drawPage(Canvas canvas, Bitmap prev, Bitmap current, Bitmap next) {
    }

    @Override
    public void drawGl(GL10 gl) {
        if (animating) {
            // While the scroller still reports progress, the frame draws the curl and requests the
            // next frame. On the first call after it ends, finishFlip runs and control falls
            // through to draw the resting page.
            if (scroller.computeOffset()) {
                axis = (float) scroller.getCurrX();
                drawPages(gl);
                if (listener != null) listener.redraw();
                return;
            }
            finishFlip();
        }
        if (dragging) {
            drawPages(gl);
        } else {
            // After finishFlip this is already the new current surface, so the last frame shows
            // the page the flip landed on.
            drawFlat(gl, currentPage, 0);
        }
    }

    /** Rotates the surfaces after a turn, then reports the end of the flip. */
    private void finishFlip() {
        animating = false;
        if (shouldTurnPage) {
            PageSurface spare;
            // The surfaces rotate instead of their bitmaps moving: the freed surface becomes the
            // far neighbour and keeps its old texture until setBitmaps gives it a new one.
            if (forward) {
                spare = prevPage;
                prevPage = currentPage;
                currentPage = nextPage;
                nextPage = spare;
            } else {
                spare = nextPage;
                nextPage = currentPage;
                currentPage = prevPage;
                prevPage = spare;
            }
        }
        axis = screenWidth;
        if (listener != null) {
            listener.onFlipComplete(shouldTurnPage);
            listener.onFlipCancel();
        }
    }

    /** Draws the frame for the current axis position. */
    protected void drawPages(GL10 gl) {
        // Going forward, the current page curls away over the next page; going back, the previous
        // page curls over the current one.
        PageSurface under = forward ? nextPage : currentPage;
        PageSurface turning = forward ? currentPage : prevPage;
        drawFlat(gl, under, 0);
        int n = turning.getSize();
        float[] front = new float[n + 1], back = new float[n + 1], shade = new float[n + 1];
        // Columns left of the axis lie flat, those within a quarter turn wrap up the cylinder's
        // front, and the rest show on its back, while their front x stays pinned at fold, the top
        // of the roll.
        float fold = axis + radius;
        for (int i = 0; i <= n; i++) {
            float u = (float) screenWidth * i / n;
            // With radius 100 and axis 500, column u=600 gives angle 1, front 584.1 and shade
            // 0.816; u=800 gives angle 3, front 600 and back 514.1; u=1000 gives angle 5, past a
            // half turn, so back runs flat to 500-(500-314.2)=314.2.
            double angle = (u - axis) / radius;
            if (u <= axis) {
                front[i] = u;
                back[i] = fold;
                shade[i] = 1f;
            } else if (angle <= Math.PI / 2) {
                front[i] = axis + (float) (radius * Math.sin(angle));
                back[i] = fold;
                shade[i] = 0.6f + 0.4f * (float) Math.cos(angle);
            } else {
                front[i] = fold;
                back[i] = angle <= Math.PI ? axis + (float) (radius * Math.sin(angle))
                        : axis - (u - axis - (float) Math.PI * radius);
                shade[i] = 0.85f;
            }
        }
        // Both passes use the same shades, and toGl converts each x array to GL units before the
        // draw.
        turning.draw(gl, 0, 1, 0, 2, toGl(front), shade, false);
        turning.draw(gl, 0, 1, 0, 2, toGl(back), shade, false);
    }

    protected void drawFlat(GL10 gl, PageSurface page, float x) {
        float ratio = (float) screenWidth / screenHeight;
        // Pixel x maps onto -ratio..ratio: on a 1080 by 1920 screen the ratio is 0.5625, and x=540
        // gives a left edge of 0; a width of 2*ratio and a height of 2 from top 1 fill the screen.
        page.draw(gl, -ratio + 2 * ratio * x / screenWidth, 1, 2 * ratio, 2, null, null, false);
    }

    private float[] toGl(float[] xs) {
        float ratio = (float) screenWidth / screenHeight;
        for (int i = 0; i < xs.length; i++) {
            // The conversion happens in place and the same array is returned, so the pixel values
            // are overwritten.
            xs[i] = -ratio + 2 * ratio * xs[i] / screenWidth;
        }
        return xs;
    }

    @Override
    public void setBitmaps(Bitmap current, Bitmap prev, Bitmap next) {
        // A null bitmap leaves that surface's texture as it was, because PageSurface.setBitmap
        // ignores null.
        currentPage.setBitmap(current);
        prevPage.setBitmap(prev);
        nextPage.setBitmap(next);
    }

    @Override
    public void release() {
        animating = false;
    }
}
