/*
 * On click, takes the first book from the bookshelf database and asks the user whether to keep
 * reading it. A ContinueReadCallback gets the dialog's answer and opens the book.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.BookInfo;

@NBSInstrumented
class ContinueReadClickListener implements View.OnClickListener {
    final GrowthTaskFragment.TaskViewHolder holder;
    
    ContinueReadClickListener(GrowthTaskFragment.TaskViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A null result from the database throws NullPointerException on the next line.
        BookInfo bookInfo = new BookShelfDao().findFirstBook();
        String bookName = bookInfo.getBookName();
        // The book name goes into the prompt. Cancel and continue-reading are the two buttons, and
        // the callback decides what happens after the choice.
        AppDialogHelper.showExitConfirmDialog(holder.fragment
                .activity, "您上一本书看的是《" + bookName + "》", "取消", "继续阅读", new ContinueReadCallback(this,bookInfo));
        NBSEventTraceEngine.onClickEventExit();
    }
}
