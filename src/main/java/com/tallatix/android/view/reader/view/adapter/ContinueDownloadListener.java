/*
 * Runs the pending download callback when the user accepts the mobile-data warning, then closes
 * the adapter's shared warning dialog.
 */
package com.tallatix.android.view.reader.view.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.service.DownloadFileServer;

@NBSInstrumented
class ContinueDownloadListener implements View.OnClickListener {
    final SettingFontAdapter adapter;
    final DownloadFileServer.MobileConfirmCallback callback;

    ContinueDownloadListener(SettingFontAdapter adapter, DownloadFileServer.MobileConfirmCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Confirm runs before dismiss, so if the callback throws, the dialog stays open.
        callback.onConfirm();
        adapter.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
