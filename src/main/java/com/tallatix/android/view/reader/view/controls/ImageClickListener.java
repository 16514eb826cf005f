/*
 * Tapping the image in the photo browser starts the animation back toward the inset rectangle
 * given to the dialog, with the same arguments as the Back key handler.
 */
package com.tallatix.android.view.reader.view.controls;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;

@NBSInstrumented
class ImageClickListener implements View.OnClickListener {

    final PhotoBrowserDialog owner;

    ImageClickListener(PhotoBrowserDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        try {
            if (!ToolUtils.isRapidRepeat(500)) {
                // Width and height are the display size minus both insets, e.g. 1080 − 100 − 80 =
                // 900; taps inside the ToolUtils.isRapidRepeat(500) window are dropped.
                PhotoBrowserDialog.imageView.animateTo(owner.rootLayout, owner.left, owner.top, owner.displayWidth - owner.left - owner.right, owner.displayHeight - owner.top - owner.bottom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
