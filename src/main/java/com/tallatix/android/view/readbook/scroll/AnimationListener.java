/*
 * Callbacks a page animation makes at flip start, on each redraw and at flip end.
 */
package com.tallatix.android.view.readbook.scroll;

public interface AnimationListener {
    void onFlipStart();
    void onRedraw();
    void onFlipEnd();
}
