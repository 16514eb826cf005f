/*
 * Delete button in the long-press menu, which opens the delete confirmation dialog with the number
 * of selected books. It works like SuspendDeleteClickListener but logs a different event.
 */
package com.tallatix.android.view.homepage.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

@NBSInstrumented
class DeleteClickListener implements View.OnClickListener {

    final BookshelfDialogs owner;

    DeleteClickListener(BookshelfDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // A null selection list does nothing, not even a toast. An empty list shows the "select a
        // book" toast instead of the dialog. With three books selected, the dialog receives 3.
        if (owner.shelfController.getSelectedBooks() != null) {
            if (owner.shelfController.getSelectedBooks().size() >= 1) {
                EventTracker.trackEvent("bookshelf_holddown_delete");
                owner.showDeleteConfirmDialog(owner.shelfController.getHomeView().getMainActivity(), owner.shelfController.getSelectedBooks().size());
            } else {
                ToolUtils.showToastResourceDefault(R.string.plase_select_delete_book, false);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
