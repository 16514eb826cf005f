/*
 * Click handler that dismisses the category book list activity's teachWindow, bracketed by the NBS
 * trace engine's enter and exit calls; teachWindow must exist before this click can arrive.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CategoryBookListDismissListener implements View.OnClickListener {

    final CategoryBookListActivity activity;

    CategoryBookListDismissListener(CategoryBookListActivity categoryBookListActivity) {
        this.activity = categoryBookListActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.teachWindow.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
