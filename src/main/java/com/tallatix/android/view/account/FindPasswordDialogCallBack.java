/*
 * Receives the answer of the dialog that LoginResultListener shows after repeated password errors.
 * A true answer opens FindPasswordActivity from the login activity, and any other answer logs a
 * cancel event.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.CallBackInterface;

// Referenced classes of package com.tallatix.android.view.account:
//            LoginResultListener, FindPasswordActivity

class FindPasswordDialogCallBack implements CallBackInterface
{

    final LoginResultListener owner;

    FindPasswordDialogCallBack(LoginResultListener loginresultlistener)
    {
        owner = loginresultlistener;
    }

    @Override
    public Object callBack(Object obj)
    {
        // Null is treated the same as false, so only an explicit true opens the recovery screen.
        if(obj != null && ((Boolean)obj).booleanValue())
        {
            obj = new Intent(owner.activity, FindPasswordActivity.class);
            owner.activity.startActivity(((Intent) (obj)));
        } else
        {
            EventTracker.trackEvent("login_cancel");
        }
        return null;
    }
}
