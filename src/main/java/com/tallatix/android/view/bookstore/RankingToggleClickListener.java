/*
 * Click handler that flips periodToggle's checked state. Changing it through setChecked lets any
 * checked-change listener on the toggle react just as it would to a direct toggle; the NBS trace
 * engine calls bracket the body.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RankingToggleClickListener implements View.OnClickListener {

    final RankingListActivity activity;

    RankingToggleClickListener(RankingListActivity rankingListActivity) {
        this.activity = rankingListActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.periodToggle.isChecked()) {
            activity.periodToggle.setChecked(false);
        } else {
            activity.periodToggle.setChecked(true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
