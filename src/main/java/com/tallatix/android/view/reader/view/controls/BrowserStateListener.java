/*
 * Dismisses the owning photo browser when the image view reports STATE_CLOSED at the end of its
 * closing animation; other states are ignored.
 */
package com.tallatix.android.view.reader.view.controls;

class BrowserStateListener implements MyImageView.StateListener {

    final PhotoBrowserDialog owner;

    BrowserStateListener(PhotoBrowserDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == MyImageView.STATE_CLOSED) {
            owner.dismiss();
        }
    }
}
