/*
 * Handles the answer from the daily code-limit dialog raised by SendCodeCallback. It finishes the
 * bound-phone activity unless the answer is Boolean true, and null counts as false.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.model.CallBackInterface;

class BindLimitDialogCallback implements CallBackInterface {
    final SendCodeCallback callback;

    BindLimitDialogCallback(SendCodeCallback sendCodeCallback) {
        this.callback = sendCodeCallback;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj == null || !((Boolean) obj).booleanValue()) {
            this.callback.activity.finish();
        }
        return null;
    }
}
