/*
 * Share button for the current selection. When exactly one book is selected, it closes bookDialog
 * and passes that book to ToolUtils.addToBookshelf with a final argument of 1. Any other count
 * only closes the dialog.
 */
package com.tallatix.android.view.homepage.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.BaseActivity;

import java.util.List;

@NBSInstrumented
class ShareClickListener implements View.OnClickListener {

    final BookshelfDialogs owner;
    final BaseActivity activity;

    ShareClickListener(BookshelfDialogs owner, BaseActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The list is read once here, but the null test below calls getSelectedBooks again.
        List<BookInfo> selectedShare = owner.shelfController.getSelectedBooks();
        EventTracker.trackEvent("bookshelf_holddown_share");
        if (owner.shelfController.getSelectedBooks() != null) {
            if (selectedShare.size() == 1) {
                owner.bookDialog.dismiss();
                ToolUtils.addToBookshelf(selectedShare.get(0), activity, null, null, 1);
            }
        }
        // Covers null, empty and multi-book selections, and skips a second dismiss when the
        // single-book path already closed the dialog.
        if (owner.bookDialog.isShowing()) {
            owner.bookDialog.dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
