/*
 * Handles the answer to the already-registered dialog: only a non-null true answer opens the login
 * screen and finishes the registration activity, while false or null leaves the user on the
 * registration screen.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.model.CallBackInterface;

class PhoneLoginRedirectCallback implements CallBackInterface {
    final PhoneRegisteredCallback parent;

    PhoneLoginRedirectCallback(PhoneRegisteredCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object object) {
        if (object != null && (Boolean) object) {
            Intent intent = new Intent(parent.activity, LoginActivity.class);
            parent.activity.startActivity(intent);
            parent.activity.finish();
        }
        return null;
    }
}
