/*
 * Click handler that first calls backToBookstore and then posts the String
 * "event_switch_bookstore" on the default EventBus. Subscribers to String events therefore receive
 * it after the activity has switched.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
class SwitchBookstoreListener implements View.OnClickListener {
    final MainBrowserActivity activity;

    SwitchBookstoreListener(MainBrowserActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.backToBookstore();
        EventBus.getDefault().post("event_switch_bookstore");
        NBSEventTraceEngine.onClickEventExit();
    }
}
