/*
 * Click handler for a group row that has no children, which acts as a ranking of its own: it sets
 * the fragment's weeklyMode flag, then selects the node through its row holder.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RankingGroupClickListener implements View.OnClickListener {
    final RankingListFragment.RankingGroupAdapter adapter;
    final RankingListFragment.RankingGroupAdapter.RankingItemHolder holder;
    final RankingNode node;

    RankingGroupClickListener(RankingListFragment.RankingGroupAdapter adapter,
            RankingListFragment.RankingGroupAdapter.RankingItemHolder holder, RankingNode node) {
        this.adapter = adapter;
        this.holder = holder;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the handler for click-trace instrumentation; the exit
        // call must stay last.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The flag is set even when the node is already checked and onItemSelected then does
        // nothing.
        adapter.getFragment().weeklyMode = true;
        holder.onItemSelected(node);
        NBSEventTraceEngine.onClickEventExit();

    }
}
