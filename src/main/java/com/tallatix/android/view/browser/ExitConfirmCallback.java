/*
 * Handles the exit confirmation. A null or false result clears verifyPage and then calls
 * onBackPressed; a true result does nothing. It always returns null.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.CallBackInterface;

// 退出确认回调
class ExitConfirmCallback implements CallBackInterface {
    final MainBrowserActivity activity;

    ExitConfirmCallback(MainBrowserActivity a) {
        activity = a;
    }

    @Override
    public Object callBack(Object param) {
        if (param == null || !(boolean) param) {
            activity.verifyPage = false;
            activity.onBackPressed();
        }
        return null;
    }
}
