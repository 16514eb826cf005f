/*
 * Confirms deletion of the selected books. It closes the dialog and bottom sheet, shows a loading
 * dialog, and posts DeleteTask to a worker thread. DeleteTask then posts DeleteDoneTask back to
 * the main thread, which hides the loader and leaves edit mode.
 */
package com.tallatix.android.view.homepage.popup;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.fenshu.R;

import app.ext.thread.WorkerHandler;

@NBSInstrumented
class DeleteConfirmClickListener implements View.OnClickListener {

    final BookshelfDialogs owner;
    final BottomDialog dialog;
    final Activity activity;

    DeleteConfirmClickListener(BookshelfDialogs owner, BottomDialog dialog, Activity activity) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        EventTracker.trackEvent("bookshelf_suspend_edit_delete_confirm");
        dialog.dismiss();
        owner.closeBottomSheet();
        // The loader stays up until DeleteDoneTask dismisses it; this handler returns right after
        // posting, so the removal does not run on the click's thread.
        ToolUtils.showLoadingDialog(activity, activity.getString(R.string.batch_download_data_process));
        WorkerHandler.post(new DeleteTask(this));
        NBSEventTraceEngine.onClickEventExit();
    }
}
