/*
 * Recycles the bitmaps of the given BookPageView's flipView when the popup it is attached to
 * closes.
 */
package com.tallatix.android.view.reader.view;

import android.widget.PopupWindow;

/**
 * Dismiss hook for a popup. It hides the view's flipView; any exception, such as a null flipView,
 * is printed and swallowed.
 */
class BookmarkPullDismissListener implements PopupWindow.OnDismissListener {

    final BookPageView readerView;

    BookmarkPullDismissListener(BookPageView view) {
        this.readerView = view;
    }

    @Override
    public void onDismiss() {
        try {
            // flipView is read at dismiss time, so whichever flip view the page holds then is the
            // one recycled.
            this.readerView.flipView.recycleBitmaps();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
