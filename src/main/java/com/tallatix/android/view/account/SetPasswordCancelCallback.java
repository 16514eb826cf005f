/*
 * Handles a yes/no answer on the set-password screen: false or null shows a toast that
 * registration was abandoned and closes the screen, while true does nothing.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;

class SetPasswordCancelCallback implements CallBackInterface {
    final SetPasswordActivity activity;


    SetPasswordCancelCallback(SetPasswordActivity activity) {
        this.activity = activity;
    }


    @Override
    public Object callBack(Object object) {
        if (object == null || !(Boolean) object) {
            ToolUtils.showToast("注册失败，用户放弃注册", false);
            activity.finish();
        }
        return null;
    }
}
