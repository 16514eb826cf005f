/*
 * Handles the leave-binding confirmation for BoundPhoneActivity. False or null logs the exit event
 * and finishes the activity, while true logs the continue event and stays.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.CallBackInterface;

class ExitBindDialogCallback implements CallBackInterface {
    final BoundPhoneActivity activity;

    ExitBindDialogCallback(BoundPhoneActivity boundPhoneActivity) {
        this.activity = boundPhoneActivity;
    }

    @Override
    public Object callBack(Object obj) {
        // A null answer is treated as choosing to exit.
        if (obj == null || !((Boolean) obj).booleanValue()) {
            EventTracker.trackEvent("bindingnum_exitdialog");
            this.activity.finish();
        } else {
            EventTracker.trackEvent("bindingnum_continuedialog");
        }
        return null;
    }
}
