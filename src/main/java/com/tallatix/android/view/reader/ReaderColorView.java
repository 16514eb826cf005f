/*
 * View that paints the reader's background colour, then draws the page view's current bitmap over
 * it at the top-left corner. When there is no bitmap, only the colour is drawn.
 */
package com.tallatix.android.view.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class ReaderColorView extends View {

    final BookActivity activity;

    ReaderColorView(BookActivity bookActivity, Context context) {
        super(context);
        this.activity = bookActivity;
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawColor(this.activity.getSettings().getBgColor());
        if (this.activity.pageView.currentBitmap != null) {
            canvas.drawBitmap(this.activity.pageView.currentBitmap, 0.0f, 0.0f, null);
        }
    }
}
