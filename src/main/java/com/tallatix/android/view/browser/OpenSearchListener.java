/*
 * Click handler that starts SearchBookActiviy from the browser activity with no extras. The
 * NBSEventTraceEngine enter and exit hooks wrap the launch so the click is traced.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

// 打开搜索
@NBSInstrumented
class OpenSearchListener implements View.OnClickListener {
    final MainBrowserActivity activity;

    OpenSearchListener(MainBrowserActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent(activity, SearchBookActiviy.class);
        activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
