/*
 * Click handler for one tag view that passes its Tag to an OnTagClickListener, with the call
 * placed between NBSEventTraceEngine enter and exit calls.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TagClickListener implements View.OnClickListener {
    final TagListView.Tag tag;
    final TagListView.OnTagClickListener listener;

    TagClickListener(TagListView.Tag tag, TagListView.OnTagClickListener listener) {
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // With a null listener the click does nothing, but the enter and exit calls still run as a
        // pair.
        if (listener != null) {
            listener.onTagClick(this.tag);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
