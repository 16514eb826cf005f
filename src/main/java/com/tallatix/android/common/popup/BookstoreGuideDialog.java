/*
 * Queued pop-up task that shows the two-step bookstore guide in a full-screen dialog. run()
 * inflates the layout, passes its step views to BookstoreGuideClickListener, and builds the dialog
 * only if none exists yet. BookstoreGuideDismissListener then saves the shown flag and reports
 * cancellation. cancel() dismisses the dialog when it is showing.
 */
package com.tallatix.android.common.popup;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tallatix.android.common.task.PriorityTask;
import com.tallatix.android.common.task.TaskOptions;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.fenshu.R;

public class BookstoreGuideDialog extends PriorityTask<String> {
    BaseDialog guideDialog;

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public BookstoreGuideDialog(Context context, String from) {
        super(context, from);
    }

    @Override
    public int createId() {
        // 1 << 12 is 4096.
        return 1 << 12;
    }

    @Override
    public TaskOptions createOptions() {
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void run() {
        View guideView = View.inflate(context, R.layout.dialog_bookstore_guide_page, null);
        RelativeLayout rootView = (RelativeLayout) guideView.findViewById(R.id.root_view);
        // get guide view
        View step1View = guideView.findViewById(R.id.step_1);
        View step2View = guideView.findViewById(R.id.step_2);

        rootView.setOnClickListener(new BookstoreGuideClickListener(this, step2View, step1View));

        // The dialog is built once per task. A later run() reuses it, together with the content
        // view and dismiss listener set the first time.
        if (guideDialog == null) {
            guideDialog = new BaseDialog(context, R.style.dialog_full_screen);
            guideDialog.setCustomView(guideView);
            guideDialog.setMode(1);
            guideDialog.setOnDismissListener(new BookstoreGuideDismissListener(this));
        }

        guideDialog.show();
    }

    @Override
    public void cancel() {
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
    }
}
