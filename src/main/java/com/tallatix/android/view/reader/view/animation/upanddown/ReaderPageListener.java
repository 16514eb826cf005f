package com.tallatix.android.view.reader.view.animation.upanddown;

import android.graphics.Bitmap;

/** The reading position and bookmark of the page a local book's reader shows. */
public interface ReaderPageListener {
    void saveReadProgress(boolean moveBook);

    void onPageChanged();

    int getTotalSize();

    int getCurrentOffset();

    float getProgressPercent();

    boolean hasBookmark();

    String getCurrentText();

    int getPageEndOffset();

    Bitmap getBookmarkBitmap();
}
