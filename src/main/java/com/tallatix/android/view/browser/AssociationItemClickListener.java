/*
 * Item click handler for the association suggestion list: it records an event and reruns the
 * search with the tapped suggestion.
 */
package com.tallatix.android.view.browser;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;

@NBSInstrumented
class AssociationItemClickListener implements AdapterView.OnItemClickListener {
    final SearchBookActiviy activity;

    AssociationItemClickListener(SearchBookActiviy activiy) {
        activity = activiy;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        EventTracker.trackEvent("Search_Association");
        // The list position indexes straight into activity.associationTags, so the adapter rows
        // must stay in the same order as that list, or the wrong tag is searched or the index goes
        // out of range.
        activity.search(activity.associationTags.get(position));
        NBSEventTraceEngine.onItemClickExit();
    }
}
