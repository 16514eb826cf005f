/*
 * Handles the reply to a phone verification in FindPasswordActivity. The response info is saved on
 * the activity first. Status 100 then opens ResetPasswordActivity, status 166 shows a fixed toast,
 * and any other status shows a different fixed toast.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BoundPhoneInfo;
import com.tallatix.android.model.CallBackInterface;

class VerifyPhoneCallBack implements CallBackInterface
{

    final FindPasswordActivity activity;
    final String phoneNumber;



    VerifyPhoneCallBack (FindPasswordActivity findpasswordactivity, String s)
    {
        activity = findpasswordactivity;
        phoneNumber = s;
    }

    @Override
    public Object callBack(Object obj)
    {
        // Precondition: obj must be non-null, because it is dereferenced at once. The activity's
        // responseInfo is overwritten even when the new value is null.
        activity.responseInfo = ((BoundPhoneInfo)obj).getResponseInfo();
        if(activity.responseInfo != null)
        {
            switch(activity.responseInfo.getStatus())
            {
            default:
                ToolUtils.showToast("\u9A8C\u8BC1\u7801\u9519\u8BEF\uFF0C\u8BF7\u91CD\u8BD5", false);
                break;

            case 166:
                ToolUtils.showToast("\u5F53\u524D\u53F7\u7801\u672A\u7ED1\u5B9A\u5854\u8BFB\u8D26\u53F7\uFF0C\u8BF7\u91CD\u8BD5", false);
                break;

            case 100:
                ToolUtils.showToast("\u9A8C\u8BC1\u6210\u529F", false);
                // The phoneNumber extra is the number this callback was built with, not a value
                // from the reply.
                obj = new Intent(activity, ResetPasswordActivity.class);
                ((Intent) (obj)).putExtra("phoneNumber", phoneNumber);
                activity.startActivity(((Intent) (obj)));
                break;
            }
        }
        return null;
    }
}
