/*
 * Keeps SlideAnimation's touch handling and animation and changes only where the bitmaps go: the
 * page that moves is drawn last, over the page that stays still.
 */
package com.tallatix.android.view.reader.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Canvas page turn that covers: going forward the current page slides off over the next one,
 * which stays still; going back the previous page slides in over the current one.
 */
public class SlideBackAnimation extends SlideAnimation {

    public SlideBackAnimation(int w, int h) {
        super(w, h);
    }

    @Override
    public void drawPage(Canvas canvas, Bitmap prev, Bitmap current, Bitmap next) {
        if ((!animating && !dragging) || offset == 0) {
            drawAt(canvas, current, 0);
        } else if (forward) {
            drawAt(canvas, next, 0);
            drawAt(canvas, current, offset);
        } else {
            drawAt(canvas, current, 0);
            // An offset of 300 on a width of 1000 puts the previous page at -700, so its right 300
            // pixels cover the left edge of the current page.
            drawAt(canvas, prev, offset - screenWidth);
        }
    }
}
