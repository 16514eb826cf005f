/*
 * Closes the move-to dialog through the owner's dismissMoveToDialog. Unlike most listeners here,
 * it logs no event.
 */
package com.tallatix.android.view.homepage.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HideMenuClickListener implements View.OnClickListener {

    final BookshelfDialogs owner;

    HideMenuClickListener(BookshelfDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        owner.dismissMoveToDialog();
        NBSEventTraceEngine.onClickEventExit();
    }
}
