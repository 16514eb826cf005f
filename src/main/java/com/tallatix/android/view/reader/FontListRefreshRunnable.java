/*
 * Task that refreshes the font list by notifying its adapter. It does nothing when the adapter is
 * still null.
 */
package com.tallatix.android.view.reader;

class FontListRefreshRunnable implements Runnable {

    final BookSettingFontActivity activity;

    FontListRefreshRunnable(BookSettingFontActivity bookSettingFontActivity) {
        this.activity = bookSettingFontActivity;
    }

    public void run() {
        if (this.activity.fontAdapter != null) {
            this.activity.fontAdapter.notifyDataSetChanged();
        }
    }
}
