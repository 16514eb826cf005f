/*
 * Reacts to the reply to a send-code request from InputCodeActivity. Status 100 does nothing.
 * Status 163 opens a fixed-text confirm dialog whose answer goes to SendCodeRetryCallBack. Any
 * other status toasts the server message.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

class SendCodeCallBack implements CallBackInterface
{

    final InputCodeActivity activity;



    SendCodeCallBack (InputCodeActivity inputcodeactivity)
    {
        activity = inputcodeactivity;
    }

    @Override
    public Object callBack(Object obj)
    {
        // A null reply is ignored, so no toast or dialog is shown.
        if(obj != null)
        {
            obj = (ResponseInfo)obj;
            if(((ResponseInfo) (obj)).getStatus() != 100)
                if(((ResponseInfo) (obj)).getStatus() == 163)
                    AppDialogHelper.showExitConfirmDialog(activity, "\u6BCF\u65E5\u6700\u591A\u83B7\u53D6\u4E09\u6B21\u9A8C\u8BC1\u7801", "\u653E\u5F03\u9A8C\u8BC1", "\u7EE7\u7EED\u7B49\u5F85", new SendCodeRetryCallBack(this));
                else
                    ToolUtils.showToast(((ResponseInfo) (obj)).getMessage(), false);
        }
        return null;
    }
}
