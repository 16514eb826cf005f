/*
 * Handles a click by starting a download of the book open in the activity and sending a task 4
 * reward request. That request's callback is an AddToBookshelfCallback, which follows with a task
 * 13 request. The handler then logs an event, dismisses the dialog, sets reader.exitConfirmShown
 * to true and exits the reader. The NBS enter and exit calls wrap the whole handler so the
 * instrumentation records it as one click.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.RankGrowthReward;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.reader.BookActivity;

@NBSInstrumented
class AddToBookshelfClickListener implements View.OnClickListener {
    final BookMenuManager reader;

    final BookActivity activity;

    final BottomDialog bookshelfDialog;

    AddToBookshelfClickListener(BookMenuManager reader, BookActivity activity, BottomDialog bookshelfDialog) {
        this.reader = reader;
        this.activity = activity;
        this.bookshelfDialog = bookshelfDialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ToolUtils.downloadBook(activity, activity.getBookManager().getBookInfo().getBookId());

        RankGrowthReward rankGrowthReward = new RankGrowthReward();
        rankGrowthReward.setTask_id(4);
        AccountTasks accountTasks = new AccountTasks();
        // The same AccountTasks instance goes to the callback, so the chained task 13 request is
        // sent through it as well.
        accountTasks.sendJsonRequestWithFlag(new AddToBookshelfCallback(this, accountTasks), rankGrowthReward, activity, null, false, false, false, false, true);

        EventTracker.trackEvent("reader_menu_return_AddtoBookshelf");
        bookshelfDialog.dismiss();
        // This is true here and false in CancelAddToBookshelfClickListener, so the flag ends up
        // telling which of the two buttons led to the exit.
        reader.exitConfirmShown = true;
        activity.exitReader();
        NBSEventTraceEngine.onClickEventExit();
    }
}
