/*
 * Handles the status-199 dialog from SendCodeCallback. True clears the phone field so another
 * number can be typed, and false or null asks BoundPhoneActivity.requestVerifyCode for a code
 * again.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.model.CallBackInterface;

class ChangeNumberDialogCallback implements CallBackInterface {
    final SendCodeCallback callback;

    ChangeNumberDialogCallback(SendCodeCallback sendCodeCallback) {
        this.callback = sendCodeCallback;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj == null || !((Boolean) obj).booleanValue()) {
            BoundPhoneActivity.requestVerifyCode(this.callback.activity, true);
        } else {
            this.callback.activity.phoneEdit.setText("");
        }
        return null;
    }
}
