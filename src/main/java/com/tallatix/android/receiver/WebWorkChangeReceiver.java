/*
 * On any broadcast, asks the shared RetrofitLoadHelper instance to refresh its updates. Any
 * exception is printed and otherwise swallowed, so the receiver never throws.
 */
package com.tallatix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.download.RetrofitLoadHelper;

public class WebWorkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            RetrofitLoadHelper.getInstance().refreshUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
