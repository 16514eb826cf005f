/*
 * Handles a yes/no answer for a phone binding: true binds with the number and code held by the
 * BindPhoneCallBack, while false or null clears both input fields so the user starts over.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.model.CallBackInterface;

class RechargeConfirmCallback implements CallBackInterface {
    final BindPhoneCallBack holder;

    RechargeConfirmCallback(BindPhoneCallBack holder) {
        this.holder = holder;
    }

    @Override
    public Object callBack(Object object) {
        if (object == null || !(Boolean) object) {
            holder.activity.phoneEdit.setText("");
            holder.activity.codeEdit.setText("");
        } else {
            holder.activity.bindPhone(holder.phoneNumber, holder.verifyCode);
        }
        return null;
    }
}
