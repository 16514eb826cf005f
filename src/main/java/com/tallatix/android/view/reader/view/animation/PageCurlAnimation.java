/*
 * Keeps the curl's touch handling and release animation, and only redraws so that both pages lie
 * flat, joined where the axis is.
 */
package com.tallatix.android.view.reader.view.animation;

import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL page turn in which the current and the neighbour page slide side by side; it follows the
 * finger and finishes like the curl.
 */
public class PageCurlAnimation extends CurlPageAnimation {

    public PageCurlAnimation(int w, int h, PageSurface prev, PageSurface current, PageSurface next) {
        super(w, h, prev, current, next);
    }

    @Override
    protected void drawPages(GL10 gl) {
        // The shift is how far the axis sits left of the right edge: with a width of 1000 and an
        // axis of 700 it is -300, so the left page sits at -300 and the right page at 700.
        float shift = Math.min(0, axis - screenWidth);
        if (forward) {
            drawFlat(gl, currentPage, shift);
            drawFlat(gl, nextPage, shift + screenWidth);
        } else {
            drawFlat(gl, prevPage, shift);
            drawFlat(gl, currentPage, shift + screenWidth);
        }
    }
}
