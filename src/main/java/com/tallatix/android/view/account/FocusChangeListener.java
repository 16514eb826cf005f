/*
 * Focus listener bound to a ChangePasswordActivity; onFocusChange ignores both the view and the
 * focus flag.
 */
package com.tallatix.android.view.account;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    final ChangePasswordActivity activity;

    FocusChangeListener(ChangePasswordActivity changePasswordActivity) {
        this.activity = changePasswordActivity;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
    }
}
