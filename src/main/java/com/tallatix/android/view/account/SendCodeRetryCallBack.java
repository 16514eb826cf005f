/*
 * Closes InputCodeActivity, reached through the owning SendCodeCallBack, unless the dialog answers
 * true; a null answer counts as false.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.model.CallBackInterface;

class SendCodeRetryCallBack implements CallBackInterface
{

    final SendCodeCallBack owner;



    SendCodeRetryCallBack (SendCodeCallBack sendcodecallback)
    {
        owner = sendcodecallback;
    }

    @Override
    public Object callBack(Object obj)
    {
        if(obj == null || !((Boolean)obj).booleanValue())
            owner.activity.finish();
        return null;
    }
}
