/*
 * Photo browser dismiss callback that clears the given MediaElement's controlsView field when the
 * dialog closes.
 */
package com.tallatix.android.view.reader.layout;

import com.tallatix.android.view.reader.view.controls.PhotoBrowserDialog;

class ResetCallback implements PhotoBrowserDialog.DismissCallback {
    final MediaElement mediaElement;

    ResetCallback(MediaElement mediaElement) {
        this.mediaElement = mediaElement;
    }

    @Override
    public void onDismiss() {
        this.mediaElement.controlsView = null;
    }
}
