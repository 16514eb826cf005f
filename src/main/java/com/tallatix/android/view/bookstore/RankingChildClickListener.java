/*
 * Click handler for a child row's title in the ranking tree: it clears the fragment's weeklyMode
 * flag, then selects the node through the row holder that drew it.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RankingChildClickListener implements View.OnClickListener {
    final RankingListFragment.RankingGroupAdapter adapter;
    final RankingListFragment.RankingGroupAdapter.RankingItemHolder holder;
    final RankingNode node;

    RankingChildClickListener(RankingListFragment.RankingGroupAdapter adapter,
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
        adapter.getFragment().weeklyMode = false;
        holder.onItemSelected(node);
        NBSEventTraceEngine.onClickEventExit();

    }
}
