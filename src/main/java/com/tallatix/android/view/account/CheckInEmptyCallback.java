/*
 * CallBackInterface bound to a CheckInActivity that ignores whatever object it is given and
 * returns null.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.model.CallBackInterface;

class CheckInEmptyCallback implements CallBackInterface {
    final CheckInActivity activity;

    CheckInEmptyCallback(CheckInActivity checkInActivity) {
        this.activity = checkInActivity;
    }

    @Override
    public Object callBack(Object objectReturned) {
        return null;
    }
}
