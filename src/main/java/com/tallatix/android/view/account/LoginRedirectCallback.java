/*
 * Dialog callback that, given Boolean true, opens LoginActivity and finishes FindPasswordActivity,
 * so going back does not return to it. Null or false leaves the user on the current screen.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.model.CallBackInterface;

class LoginRedirectCallback implements CallBackInterface {

    final PasswordResponseCallback callback;

    LoginRedirectCallback(PasswordResponseCallback passwordresponsecallback) {
        callback = passwordresponsecallback;
    }

    @Override
    public Object callBack(Object oj) {
        if (oj != null && ((Boolean) oj).booleanValue()) {
            callback.activity.startActivity(new Intent(callback.activity, LoginActivity.class));
            callback.activity.finish();
        }
        return null;
    }
}
