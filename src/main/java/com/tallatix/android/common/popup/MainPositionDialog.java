/*
 * Queued pop-up task that lets the user pick the main page, either bookshelf or bookstore. run()
 * builds a non-cancelable dialog and preselects the radio button from the stored position. It then
 * attaches MainPositionCheckListener, which saves each change at once, plus the confirm, cancel
 * and dismiss listeners. cancel() dismisses the dialog when it is showing.
 */
package com.tallatix.android.common.popup;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.tallatix.android.common.task.PriorityTask;
import com.tallatix.android.common.task.TaskOptions;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.fenshu.R;

public class MainPositionDialog extends PriorityTask<String> {
    BaseDialog popupDialog;

    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 选择主页面（书架或书城）；
     * @param context Context.
     */
    public MainPositionDialog(Context context) {
        super(context, "");
    }

    @Override
    public int createId() {
        return 6 << 12;
    }

    @Override
    public TaskOptions createOptions() {
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void run() {
        popupDialog = new BaseDialog(context);

        View view = View.inflate(context, R.layout.dialog_chose_mainposition, null);

        popupDialog.setMode(1);
        popupDialog.setCustomView(view);
        // Not cancelable, so the back key and outside taps don't close it; only the two buttons or
        // cancel() do.
        popupDialog.setCancelable(false);

        RadioGroup rg = (RadioGroup) view.findViewById(R.id.radio_group);

        // Defaults to 1 (bookstore) when nothing is stored; a stored value other than 0 or 1
        // leaves no button checked.
        int position = PreferenceUtils.getAppFlagIntValue("themainposition", 1);
        // position 1 主面是书城
        // position 0 主页面是书架
        switch (position) {
            case 1:
                rg.check(R.id.radio_bookstore);
                break;
            case 0:
                rg.check(R.id.radio_bookshelf);
                break;
        }

        // Attached after the preselection, so rg.check() above does not write the preference
        // again.
        rg.setOnCheckedChangeListener(new MainPositionCheckListener(this));
        view.findViewById(R.id.confirm).setOnClickListener(new ConfirmExitClickListener(this));
        view.findViewById(R.id.cancle).setOnClickListener(new CancelExitClickListener(this));
        popupDialog.setOnDismissListener(new MainPositionDismissListener(this));

        popupDialog.show();
    }

    @Override
    public void cancel() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }
}
