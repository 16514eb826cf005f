/*
 * Turns a tap on a label view into a label index for the adapter's listener. The position is read
 * at click time and lowered by one to skip the title row, so a tap at position 3 reports label 2.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChoiceHobbyLabelClickListener implements View.OnClickListener {
    final ChoiceHobbyAdapter adapter;
    final ChoiceHobbyAdapter.ChoiceHobbyViewHolder holder;

    ChoiceHobbyLabelClickListener(ChoiceHobbyAdapter.ChoiceHobbyViewHolder choiceHobbyViewHolder, ChoiceHobbyAdapter choiceHobbyAdapter) {
        this.holder = choiceHobbyViewHolder;
        this.adapter = choiceHobbyAdapter;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The tap is dropped when no listener is set or the position is below 1. That covers the
        // title row and RecyclerView.NO_POSITION (-1) while the holder is detached. The exit hook
        // still runs before returning, so enter and exit stay paired.
        if (this.adapter.listener == null || this.holder.getAdapterPosition() < 1) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        this.adapter.listener.onLabelClick(this.holder.getAdapterPosition() - 1);
        NBSEventTraceEngine.onClickEventExit();
    }
}
