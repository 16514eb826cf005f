/*
 * Handles a tap on the bookshelf guide's root view. It cancels the owner's guide dialog if that
 * dialog exists and is showing. It then posts a plain String event on the default EventBus, so any
 * subscriber to that string can run its follow-up check.
 */
package com.tallatix.android.common.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BookshelfGuideClickListener implements View.OnClickListener {
    final BookshelfGuideDialog owner;

    BookshelfGuideClickListener(BookshelfGuideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        if (this.owner.guideDialog != null && this.owner.guideDialog.isShowing()) {
            this.owner.guideDialog.cancel();
        }

        org.greenrobot.eventbus.EventBus.getDefault().post("execute_check_old_user_method");
        NBSEventTraceEngine.onClickEventExit();
    }
}
