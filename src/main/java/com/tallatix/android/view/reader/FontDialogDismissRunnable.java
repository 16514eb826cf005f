/*
 * Delayed task posted by the close listener that calls reloadFonts(true) on the font activity,
 * reached through that listener.
 */
package com.tallatix.android.view.reader;

class FontDialogDismissRunnable implements Runnable {

    final FontDialogCloseClickListener listener;

    FontDialogDismissRunnable(FontDialogCloseClickListener fontDialogCloseClickListener) {
        this.listener = fontDialogCloseClickListener;
    }

    public void run() {
        this.listener.activity.reloadFonts(true);
    }
}
