/*
 * Defers a call to setFrame on a FrameHolder's dragImageView, passing frameValues[0] to [3] in
 * order; the array needs at least four non-null entries.
 */
package com.tallatix.android.view.reader.view.controls;

class SetFrameRunnable implements Runnable {
    final DragImageView.FrameHolder owner;
    final Integer[] frameValues;

    SetFrameRunnable(DragImageView.FrameHolder owner, Integer[] frameValues) {
        this.owner = owner;
        this.frameValues = frameValues;
    }

    @Override
    public void run() {
        owner.dragImageView.setFrame(this.frameValues[0], this.frameValues[1], this.frameValues[2], this.frameValues[3]);
    }
}
