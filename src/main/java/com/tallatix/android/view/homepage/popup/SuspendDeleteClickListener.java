/*
 * Delete button on the floating edit bar, which opens the delete confirmation dialog with the
 * number of selected books. It matches DeleteClickListener except for the logged event.
 */
package com.tallatix.android.view.homepage.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

@NBSInstrumented
class SuspendDeleteClickListener implements View.OnClickListener {

    final BookshelfDialogs owner;

    SuspendDeleteClickListener(BookshelfDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // A null selection list does nothing, not even a toast. An empty list shows the "select a
        // book" toast instead of the dialog. Two selected books pass 2 to the dialog.
        if (owner.shelfController.getSelectedBooks() != null) {
            if (owner.shelfController.getSelectedBooks().size() >= 1) {
                EventTracker.trackEvent("bookshelf_suspend_edit_delete");
                owner.showDeleteConfirmDialog(owner.shelfController.getHomeView().getMainActivity(), owner.shelfController.getSelectedBooks().size());
            } else {
                ToolUtils.showToastResourceDefault(R.string.plase_select_delete_book, false);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
