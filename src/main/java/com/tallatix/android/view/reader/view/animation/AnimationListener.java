/*
 * Callback contract between a page effect and its host: implementors write redraw, onFlipComplete
 * and onFlipCancel, and the two default methods map other call names onto them.
 */
package com.tallatix.android.view.reader.view.animation;

/**
 * Told by a page animation when its frame must be redrawn and how a flip ended.
 */
public interface AnimationListener {
    void redraw();

    /** A flip finished; pageTurned is false when the page went back to where it was. */
    void onFlipComplete(boolean pageTurned);

    void onFlipCancel();

    default void requestRedraw() {
        redraw();
    }

    /** Animation end as the canvas curl reports it: restored means the page was not turned. */
    default void onAnimationEnd(boolean restored) {
        // The flag is inverted, so onAnimationEnd(true), a page put back, arrives as
        // onFlipComplete(false).
        onFlipComplete(!restored);
    }
}
