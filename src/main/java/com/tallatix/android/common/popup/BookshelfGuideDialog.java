/*
 * Queued pop-up task that shows the full-screen bookshelf guide. run() inflates the guide layout
 * and wires a tap on its root view to BookshelfGuideClickListener and the dialog's dismissal to
 * BookshelfGuideDismissListener. It then shows the dialog and records a preference flag that the
 * guide was shown. Both listeners reach back into the package-visible guideDialog field.
 */
package com.tallatix.android.common.popup;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tallatix.android.common.task.PriorityTask;
import com.tallatix.android.common.task.TaskOptions;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.fenshu.R;

public class BookshelfGuideDialog extends PriorityTask<String> {
    /**
     * Assigned in run(), so it is null before then; this is why the click listener checks it
     * before cancelling.
     */
    BaseDialog guideDialog;

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public BookshelfGuideDialog(Context context, String from) {
        super(context, from);
    }

    @Override
    public int createId() {
        // 3 << 12 is 12288. Each dialog task in this package returns a different small number
        // shifted left by 12.
        return 3 << 12;
    }

    @Override
    public TaskOptions createOptions() {
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void run() {
        View guideView = View.inflate(context, R.layout.dialog_bookshelf_guide_page, null);

        RelativeLayout rootView = (RelativeLayout) guideView.findViewById(R.id.root_view);

        rootView.setOnClickListener(new BookshelfGuideClickListener(this));

        // show dialog
        guideDialog = new BaseDialog(context, R.style.dialog_full_screen);
        guideDialog.setOnDismissListener(new BookshelfGuideDismissListener(this));
        guideDialog.setCustomView(guideView);
        guideDialog.setMode(1);
        guideDialog.show();
        // save bookshelf guide flag
        PreferenceUtils.setAppFlagBoolean("isShowBookShelfGuide", true);
    }

    @Override
    public void cancel() {
    }
}
