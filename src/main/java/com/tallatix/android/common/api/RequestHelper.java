package com.tallatix.android.common.api;

import android.app.Activity;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.BaseBeen;

/**
 * The account tasks under the names the user panel calls them by.
 */
public class RequestHelper extends AccountTasks {

    public void request(CallBackInterface callBackInterface, BaseBeen bean, Activity context, String progressMessage,
                        boolean cancelable, boolean isProgressDialog, boolean hasData, boolean isLoginGlobal,
                        boolean isShowError) {
        sendJsonRequestWithFlag(callBackInterface, bean, context, progressMessage, cancelable, isProgressDialog,
                hasData, isLoginGlobal, isShowError);
    }

    /**
     * Checks for a new version; then runs done.
     */
    public void checkUpdate(Activity activity, boolean auto, final Runnable done) {
        checkVersionUpdateWithCallback(activity, auto, new CallBackInterface() {
            @Override
            public Object callBack(Object result) {
                done.run();
                return null;
            }
        });
    }
}
