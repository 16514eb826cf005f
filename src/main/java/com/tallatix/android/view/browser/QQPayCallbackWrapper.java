/*
 * Receives the server reply for a QQ payment order and, when it is a QQPayResult with code 100 and
 * non-null data, configures the shared pay helper and starts payWithQQ with that data; every other
 * reply is ignored and null is returned.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.QQPayResult;

final class QQPayCallbackWrapper implements CallBackInterface {
    final CallBackInterface callback;
    final String productId;
    final String userId;
    final Activity activity;

    QQPayCallbackWrapper(CallBackInterface callback, String productId,
                         String userId, Activity activity) {
        this.callback = callback;
        this.productId = productId;
        this.userId = userId;
        this.activity = activity;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj instanceof QQPayResult) {
            QQPayResult result = (QQPayResult) obj;
            if (result != null && result.getData() != null && result.getCode() == 100) {
                // The callback and both actions are set on the shared helper before payWithQQ
                // starts, productId as the success action and userId as the fail action.
                ApplicationData.instance.getDbHelper().setCallBack(callback);
                ApplicationData.instance.getDbHelper().getPayHelper().setSuccessAction(productId);
                ApplicationData.instance.getDbHelper().getPayHelper().setFailAction(userId);
                ApplicationData.instance.getDbHelper().getPayHelper().payWithQQ(activity, result.getData());
            }
        }
        return null;
    }
}
