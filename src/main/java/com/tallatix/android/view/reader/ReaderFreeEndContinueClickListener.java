/*
 * Click handler for continuing past the free-reading end. It records an event and continues
 * reading only when the device reports a network connection; when offline it shows a network-error
 * toast.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;

@NBSInstrumented
class ReaderFreeEndContinueClickListener implements View.OnClickListener {

    final BookActivity activity;

    ReaderFreeEndContinueClickListener(BookActivity bookActivity) {
        this.activity = bookActivity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        try {
            EventTracker.trackEvent("reader_freeend_continue");
            if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
                // Continuing is skipped silently while a chapter is loading or when the read
                // controller's canContinue is false. Exceptions are printed and swallowed so the
                // exit trace still runs.
                if (!this.activity.loadingChapter && this.activity.readController.canContinue) {
                    this.activity.continueReading();
                }
            } else {
                ToolUtils.showToast("网络异常，请检查网络！", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
