/*
 * Queued pop-up task that asks a user who is not logged in to log in, using a bottom dialog. run()
 * fills the bottom dialog layout with the prompt's title, text and button labels. It clears the
 * login-guide preference flag as soon as the dialog is shown. It then wires both buttons and the
 * dismissal to the LoginPrompt listeners. cancel() dismisses the dialog when it is showing.
 */
package com.tallatix.android.common.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallatix.android.common.task.PriorityTask;
import com.tallatix.android.common.task.TaskOptions;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.fenshu.R;

public class LoginPromptDialog extends PriorityTask<String> {
    BottomDialog loginDialog;

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public LoginPromptDialog(Context context) {
        super(context, "");
    }

    @Override
    public int createId() {
        return 7 << 12;
    }

    @Override
    public TaskOptions createOptions() {
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void run() {
        View loginView = View.inflate(context, R.layout.dialog_bottom_layout, null);

        Button certainButton = (Button) loginView.findViewById(R.id.dialog_bottom_certain_btn);
        Button cancelButton = (Button) loginView.findViewById(R.id.dialog_bottom_cancel_btn);
        TextView title = (TextView) loginView.findViewById(R.id.dialog_exit_layout_tv);
        TextView content = (TextView) loginView.findViewById(R.id.dialog_exit_layout_cotent_txt);

        loginDialog = new BottomDialog(context, loginView, true, true, false);
        loginDialog.show();
        // Cleared right after show(), so the flag is off even if the user closes the prompt
        // without choosing.
        PreferenceUtils.setAppFlagBoolean("guidToLogin", false);

        title.setText("亲爱的书苑用户");
        content.setVisibility(View.VISIBLE);
        content.setText("您还未登录，登录后可享受更多书苑特权，并方便找回您的信息");
        certainButton.setText("去登录");
        cancelButton.setText("以后再说");
        // The dismiss listener is attached after show(). Both buttons end by dismissing the
        // dialog, so the listener fires for either choice.
        loginDialog.setOnDismissListener(new LoginPromptDismissListener(this));

        certainButton.setOnClickListener(new LoginPromptLoginListener(this));
        cancelButton.setOnClickListener(new LoginPromptCancelListener(this));
    }

    @Override
    public void cancel() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }
}
