/*
 * Handles the answer of a dialog in FindPasswordActivity. A true answer only logs an event and the
 * user stays on the screen; false or null logs a different event and closes the activity.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.CallBackInterface;

class FindPasswordFinishCallBack implements CallBackInterface
{

    final FindPasswordActivity activity;



    FindPasswordFinishCallBack (FindPasswordActivity findpasswordactivity)
    {
        activity = findpasswordactivity;
    }

    @Override
    public Object callBack(Object obj)
    {
        // Null counts as leaving, so the activity closes unless the answer is explicitly true.
        if(obj != null && ((Boolean)obj).booleanValue())
        {
            EventTracker.trackEvent("login_retrievepassword_return_wait");
        } else
        {
            EventTracker.trackEvent("login_retrievepassword_return_exit");
            activity.finish();
        }
        return null;
    }
}
