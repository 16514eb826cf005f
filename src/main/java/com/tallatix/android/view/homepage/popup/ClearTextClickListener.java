/*
 * Clear icon of the name editor that empties editBookName, so a later sheet hide in
 * FolderRenameAction finds empty text and restores pendingName.
 */
package com.tallatix.android.view.homepage.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ClearTextClickListener implements View.OnClickListener {

    final BookshelfDialogs owner;

    ClearTextClickListener(BookshelfDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        owner.editBookName.setText("");
        NBSEventTraceEngine.onClickEventExit();
    }
}
