/*
 * Connects a canvas animator to CanvasReaderView: redraws go straight to onPageReady, and a
 * completed flip is handed to PageBitmapSwapTask on the main thread.
 */
package com.tallatix.android.view.reader.view;

import android.os.Handler;

import com.tallatix.android.view.reader.view.animation.AnimationListener;

class FlipAnimationListener implements AnimationListener {

    final CanvasReaderView view;

    FlipAnimationListener(CanvasReaderView canvasView) {
        this.view = canvasView;
    }

    @Override
	public void redraw() {
        this.view.onPageReady(false);
    }

    @Override
	public void onFlipComplete(boolean pageTurned) {
        // Posting through a Handler on the activity's main looper makes the bitmap swap and
        // page-manager moves run on the UI thread, whichever thread reports completion.
        new Handler(this.view.readerActivity.getMainLooper()).post(new PageBitmapSwapTask(this, pageTurned));
    }

    @Override
	public void onFlipCancel() {
    }
}
