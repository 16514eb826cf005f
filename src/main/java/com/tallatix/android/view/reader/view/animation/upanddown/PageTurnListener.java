/*
 * Implementers report the page's position, lengths and progress, hand out line text and a bookmark
 * bitmap, and act on saveBookmark and redraw requests.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.graphics.Bitmap;

/**
 * What a page view of a local book tells its menus: where the page stands in the book, its text,
 * its bookmark, and redrawing it.
 */
public interface PageTurnListener {
    int getPosition();

    void saveBookmark(boolean moveBook);

    String getLineText();

    boolean hasBookmarkHere();

    int getTotalSize();

    int getLength();

    float getProgressPercent();

    void redraw();

    Bitmap getBookmarkBitmap();
}
