/*
 * Dialog button handler that closes the dialog and asks the host to open a popup browser at the
 * given url. The host is cast to BaseActivity, so any other host type fails with a
 * ClassCastException. The task's finishHost flag is passed through, leaving any closing of the
 * host to openPopBrowser.
 */
package com.tallatix.android.common.task2;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
class OpenBrowserClickListener implements View.OnClickListener {
    final BaseTask task;
    final MessageDialog dialog;
    final String url;

    OpenBrowserClickListener(BaseTask task, MessageDialog dialog, String url) {
        this.task = task;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        ((BaseActivity) task.host).openPopBrowser(url, task.finishHost);
        NBSEventTraceEngine.onClickEventExit();
    }
}
