/*
 * Checks the reply to a code verification in InputCodeActivity. Status 100 calls the activity's
 * onVerifySuccess, and any other status toasts the server message.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BoundPhoneInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

class VerifyCodeCallBack
    implements CallBackInterface
{

    final InputCodeActivity activity;

    VerifyCodeCallBack(InputCodeActivity inputActivity)
    {
        this.activity = inputActivity;
    }

    @Override
    public Object callBack(Object info)
    {
        if(info != null)
        {
            // A non-null reply must be a BoundPhoneInfo with response info, because it is cast and
            // dereferenced without further checks; a null reply is skipped with no message.
            ResponseInfo responseInfo = ((BoundPhoneInfo)info).getResponseInfo();
            if(responseInfo.getStatus() == 100)
                activity.onVerifySuccess();
            else
                ToolUtils.showToast(responseInfo.getMessage(), false);
        }
        return null;
    }
}
