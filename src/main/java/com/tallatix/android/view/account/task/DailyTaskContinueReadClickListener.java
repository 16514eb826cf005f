/*
 * Handles the continue-reading button of the daily task. It looks up the shelf's first book at tap
 * time, asks through a confirm dialog whether to resume it, and passes that same book on to
 * DailyTaskContinueReadCallback.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.BookInfo;

/**
 * Offers to resume the first book on the shelf.
 */
@NBSInstrumented
class DailyTaskContinueReadClickListener implements View.OnClickListener {
    final DailyTaskFragment.TaskViewHolder holder;

    DailyTaskContinueReadClickListener(DailyTaskFragment.TaskViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The NBS trace engine's enter and exit calls bracket the whole handler.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The shelf is queried again at tap time. If it is now empty, book is null and reading its
        // name throws.
        BookInfo book = new BookShelfDao().findFirstBook();
        String name = book.getBookName();
        // The prompt embeds the book name and is followed by the two button labels; the callback
        // gets the same book the prompt named.
        AppDialogHelper.showExitConfirmDialog(holder.fragment.activity,
                "您上一本书看的是《" + name + "》",
                "取消", "继续阅读", new DailyTaskContinueReadCallback(this, book));
        NBSEventTraceEngine.onClickEventExit();
    }
}
