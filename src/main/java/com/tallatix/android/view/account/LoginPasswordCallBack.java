/*
 * Receives the switch-account dialog answer from LoginResultListener. A true answer turns off the
 * login activity's loading state, and any other answer leaves the state unchanged.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.model.CallBackInterface;

// Referenced classes of package com.tallatix.android.view.account:
//            LoginResultListener

class LoginPasswordCallBack implements CallBackInterface
{

    final LoginResultListener owner;

    LoginPasswordCallBack(LoginResultListener loginresultlistener)
    {
        owner = loginresultlistener;
    }

    @Override
    public Object callBack(Object obj)
    {
        if(((Boolean)obj).booleanValue())
            owner.activity.setLoading(false);
        return null;
    }
}
