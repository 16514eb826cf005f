/*
 * Drives the two-step bookstore guide from taps on its root view, using the step 1 and step 2
 * views handed over by BookstoreGuideDialog.run(). A tap while step 2 is hidden swaps to step 2. A
 * later tap dismisses the owner's guide dialog and posts a String event on the default EventBus.
 */
package com.tallatix.android.common.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BookstoreGuideClickListener implements View.OnClickListener {
    final BookstoreGuideDialog owner;
    final View step2View;
    final View step1View;

    BookstoreGuideClickListener(BookstoreGuideDialog newTask, View step2View, View step1View) {
        super();
        this.owner = newTask;
        this.step2View = step2View;
        this.step1View = step1View;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        // first click shows step 2, the next one closes the guide
        if (this.step2View.getVisibility() != View.VISIBLE) {
            // Hidden as INVISIBLE, so step 1 keeps its space in the layout.
            this.step2View.setVisibility(View.VISIBLE);
            this.step1View.setVisibility(View.INVISIBLE);
        }
        else {
            if (this.owner.guideDialog != null && this.owner.guideDialog.isShowing()) {
                this.owner.guideDialog.dismiss();
            }

            // The event is posted even if the dialog was already gone, so the follow-up check
            // still runs.
            org.greenrobot.eventbus.EventBus.getDefault().post("execute_check_old_user_method");
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
