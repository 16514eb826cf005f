/*
 * Sets the book title to 16sp when it wraps to more than one line, and to 18sp otherwise.
 */
package com.tallatix.android.view.bookstore;

import android.util.TypedValue;

class TitleSizeAdjuster implements Runnable {
    final BookInfoActivity activity;

    TitleSizeAdjuster(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // getLineCount is read from the title's layout, so this must run after the title has been
        // laid out.
        if (activity.bookTitleView.getLineCount() > 1) {
            activity.bookTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            activity.bookTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }
}
