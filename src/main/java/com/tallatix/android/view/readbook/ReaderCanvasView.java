/*
 * View that fills its whole area with the page layout background color and then draws the reader
 * view's page bitmap at the top-left corner, if one exists.
 */
package com.tallatix.android.view.readbook;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class ReaderCanvasView extends View {
    final MyBookActivity activity;

    ReaderCanvasView(MyBookActivity paramMyBookActivity, Context context) {
        super(context);
        activity = paramMyBookActivity;
    }

    @Override
    public void draw(Canvas paramCanvas) {
        super.draw(paramCanvas);
        // Drawn after super.draw, so this color covers anything the base view painted.
        paramCanvas.drawColor(activity.getPageLayoutConfig().backgroundColor);
        if (activity.readerView.pageBitmap != null) {
            paramCanvas.drawBitmap(activity.readerView.pageBitmap, 0.0F, 0.0F, null);
        }
    }
}
