/*
 * Click listener that hands the activity's current share URL, image, title and description to the
 * static webViewListener's onShareClick. It does nothing when no listener is set.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DuiBaClickListener implements android.view.View.OnClickListener {

    final CreditsDuiBaActivity activity;

    DuiBaClickListener(CreditsDuiBaActivity creditsduibaactivity) {
        activity = creditsduibaactivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The share fields are read at click time, so values set on the activity after this
        // listener was built are the ones sent.
        if (CreditsDuiBaActivity.webViewListener != null)
            CreditsDuiBaActivity.webViewListener.onShareClick(activity.webView, activity.shareUrl, activity.shareImage,
                    activity.shareTitle, activity.shareDesc);
        NBSEventTraceEngine.onClickEventExit();
    }
}
