/*
 * Moves input on to the email field when the keyboard's Next action fires.
 */
package com.tallatix.android.view.account;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.util.ToolUtils;

class UserProfileEditorActionListener implements TextView.OnEditorActionListener {

    final UserProfileActivity activity;

    UserProfileEditorActionListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 5 is EditorInfo.IME_ACTION_NEXT. The email label is swapped for the edit box, which is
        // focused with the cursor at its end, and the soft keyboard opens. True consumes the
        // action, while other actions return false for default handling.
        if (actionId == 5) {
            activity.emailText.setVisibility(View.GONE);
            activity.emailEdit.setVisibility(View.VISIBLE);
            activity.emailEdit.requestFocus();
            activity.emailEdit.setSelection(activity.emailEdit.getText().length());
            ToolUtils.showSoftInput(activity, activity.emailEdit);
            return true;
        }
        return false;
    }
}
