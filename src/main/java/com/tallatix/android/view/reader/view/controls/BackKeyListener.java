/*
 * Intercepts key presses on the photo browser dialog so that Back plays the image's closing
 * animation toward the original inset rectangle instead of closing the dialog outright; other keys
 * pass through.
 */
package com.tallatix.android.view.reader.view.controls;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.common.util.ToolUtils;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final PhotoBrowserDialog owner;

    BackKeyListener(PhotoBrowserDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (!ToolUtils.isRapidRepeat(500)) {
                    PhotoBrowserDialog.imageView.animateTo(owner.rootLayout, owner.left, owner.top, owner.displayWidth - owner.left - owner.right, owner.displayHeight - owner.top - owner.bottom);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true consumes every Back event, including ones dropped by the rapid-repeat
            // check, so Back never cancels the dialog directly.
            return true;
        } else {
            return false;
        }
    }
}
