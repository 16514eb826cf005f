/*
 * Measures the status bar height on layout and gives the photo browser's image view its usable
 * size: the full screen width, and the screen height minus the status bar.
 */
package com.tallatix.android.view.reader.view.controls;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.Window;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PhotoBrowserDialog owner;

    LayoutListener(PhotoBrowserDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Runs the measurement once; if the frame top is 0 the height stays zero, so the
        // measurement repeats on the next layout.
        if (owner.statusBarHeight == 0) {
            Rect rect = new Rect();
            Window window = owner.activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            owner.statusBarHeight = rect.top;
            if (null != PhotoBrowserDialog.imageView) {
                PhotoBrowserDialog.imageView.setScreenHeight(owner.screenHeight - owner.statusBarHeight);
                PhotoBrowserDialog.imageView.setScreenWidth(owner.screenWidth);
            }
        }
    }

}
