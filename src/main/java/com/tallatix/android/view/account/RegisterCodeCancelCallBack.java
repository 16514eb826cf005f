/*
 * Handles the answer of a dialog in InputCodeActivity during registration. A true answer logs that
 * the user continues; false or null logs a cancel and closes the activity.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.CallBackInterface;

class RegisterCodeCancelCallBack implements CallBackInterface {

    final InputCodeActivity activity;

    RegisterCodeCancelCallBack(InputCodeActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public Object callBack(Object obj)
    {
        // Null counts as cancel, so only an explicit true keeps the screen open.
        if(obj != null && ((Boolean) (obj)).booleanValue())
        {
            EventTracker.trackEvent("register_fastregister_getcode_continue");
        } else
        {
            EventTracker.trackEvent("register_fastregister_getcode_cancel");
            activity.finish();
        }
        return null;
    }
}
