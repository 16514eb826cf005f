/*
 * Closes the reader view's menu popup and clears both menuPopup and flipView; the fields are
 * cleared only if dismiss returns without throwing.
 */
package com.tallatix.android.view.reader.view;

class PopupDismissTask implements Runnable {

    final BookPageView readerView;

    PopupDismissTask(BookPageView view) {
        this.readerView = view;
    }

    @Override
    public void run() {
        try {
            if (this.readerView.menuPopup != null) {
                this.readerView.menuPopup.dismiss();
            }
            this.readerView.menuPopup = null;
            this.readerView.flipView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
