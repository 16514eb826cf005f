/*
 * Click handler for the operation image that ignores clicks within 500 ms of the last accepted
 * one. Otherwise it logs an event and hands the link to UrlSchemeHandler, falling back to the pop
 * browser.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;

@NBSInstrumented
class SearchOperateClickListener implements View.OnClickListener {
    long lastClickTime;
    final SearchOperateGlideListener listener;

    SearchOperateClickListener(SearchOperateGlideListener glideListener) {
        listener = glideListener;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        long time = System.currentTimeMillis();
        // Example: lastClickTime starts at 0, so the first click passes. After one accepted at
        // 1000, a click at 1400 is ignored and one at 1600 is accepted; only accepted clicks
        // update lastClickTime.
        if (time - lastClickTime > 500) {
            EventTracker.trackEvent("Search_Operation");
            lastClickTime = time;
            // A link the scheme handler does not take is opened in the pop browser.
            if (!UrlSchemeHandler.handleUrl(listener.activity, listener.operate.getLinkUrl(), null)) {
                listener.activity.openPopBrowser(listener.operate.getLinkUrl());
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
