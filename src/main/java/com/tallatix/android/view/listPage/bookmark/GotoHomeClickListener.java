/*
 * DirectoryFragment attaches this click handler to the no-TOC hint text. A tap records a tracking
 * event, finishes the fragment's activity and posts a plain string event on the default EventBus.
 * These steps are bracketed by NetworkBench enter and exit calls.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;

/**
 * 关闭目录页面并通知阅读器返回首页
 */
@NBSInstrumented
 class GotoHomeClickListener implements View.OnClickListener {
    final DirectoryFragment fragment;

    GotoHomeClickListener(DirectoryFragment directoryFragment) {
        fragment = directoryFragment;
    }

    @Override
    public void onClick(View v) {

		NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("catalog_catalog_click");

        fragment.getActivity().finish();
        org.greenrobot.eventbus.EventBus.getDefault().post("event_fbreader_goto_home_page");
		NBSEventTraceEngine.onClickEventExit();
    }
}
