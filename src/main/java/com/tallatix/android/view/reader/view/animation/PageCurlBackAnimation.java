/*
 * Uses the curl's touch handling and release animation but draws two flat pages, the lower one
 * fixed at 0.
 */
package com.tallatix.android.view.reader.view.animation;

import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL page turn that covers: the turning page slides over the one beneath, which stays still.
 */
public class PageCurlBackAnimation extends CurlPageAnimation {

    public PageCurlBackAnimation(int w, int h, PageSurface prev, PageSurface current, PageSurface next) {
        super(w, h, prev, current, next);
    }

    @Override
    protected void drawPages(GL10 gl) {
        // An axis of 700 on a width of 1000 gives a shift of -300; the turning page is drawn after
        // the lower page at -300, leaving the lower page's right 300 pixels showing.
        float shift = Math.min(0, axis - screenWidth);
        drawFlat(gl, forward ? nextPage : currentPage, 0);
        drawFlat(gl, forward ? currentPage : prevPage, shift);
    }
}
