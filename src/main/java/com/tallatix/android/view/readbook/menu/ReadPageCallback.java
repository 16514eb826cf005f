/*
 * Forwards page-flip animation events to a ReadBookView. A flip start restores its position and a
 * redraw request redraws it. A flip end clears isFlipping, redraws, and calls its callback with
 * null when one is set.
 */
package com.tallatix.android.view.readbook.menu;

import com.tallatix.android.view.readbook.scroll.AnimationListener;

/**
 * 翻页状态监听
 *
 */
class ReadPageCallback implements AnimationListener {

    ReadPageCallback(ReadBookView readbookview) {
        super();
        bookView = readbookview;
    }

    @Override
    public void onFlipStart() {
        bookView.restorePosition();
    }

    @Override
    public void onRedraw() {
        bookView.redraw();
    }

    @Override
    public void onFlipEnd() {
        bookView.isFlipping = false;
        bookView.redraw();
        if (bookView.callback != null) {
            bookView.callback.callBack(null);
        }
    }

    final ReadBookView bookView;
}
