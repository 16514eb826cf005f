/*
 * Detects a double tap on the title bar by comparing each click time with the last click time
 * stored on the activity. Two clicks less than 300 ms apart log an event and scroll the WebView to
 * the top.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;

// 双击标题栏时页面滚动到顶部
@NBSInstrumented
class TitleDoubleClickListener implements View.OnClickListener {
    final MainBrowserActivity activity;

    TitleDoubleClickListener(MainBrowserActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        long clickTime = ToolUtils.getNowMillis();
        if ((clickTime - activity.lastTitleClickTime) < 300) {
            EventTracker.trackEvent("bookstore_DoubleClickTitlebar");
            activity.browser.getWebView().scrollTo(0, 0);
        }
        // The time is stored on every click, including a double tap. Clicks at 0, 200 and 400 ms
        // therefore scroll twice, at 200 and at 400.
        activity.lastTitleClickTime = clickTime;
        NBSEventTraceEngine.onClickEventExit();
    }
}
