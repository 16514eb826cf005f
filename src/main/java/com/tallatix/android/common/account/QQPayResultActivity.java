/*
 * Receives the wallet's payment answer when the app is reopened through its callback scheme.
 * onCreate passes the launch intent to the QQ open API with this screen as the listener.
 * onOpenResponse reads the callback and pay helper from the shared QQPayManager, resets the
 * manager, and then reports the chosen action to that callback.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.os.Bundle;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.CallBackInterface;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * The screen the QQ wallet returns to (the request's callbackScheme, qwallet...://pay): it hands
 * the callback QQPayManager keeps the success action when the wallet answers paid, else the fail
 * action, then closes. The payer still confirms the order with the server.
 */
public class QQPayResultActivity extends Activity implements IOpenApiListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID").handleIntent(getIntent(), this);
        // The screen finishes as soon as the intent is handed over, and it shows nothing of its
        // own.
        finish();
    }

    @Override
    public void onOpenResponse(PayResponse response) {
        QQPayManager payManager = ApplicationData.instance.getDbHelper();
        CallBackInterface callBack = payManager.getCallBack();
        // The callback and the action are both read before the reset below.
        String action = response.isSuccess() ? payManager.getPayHelper().getSuccessAction()
                : payManager.getPayHelper().getFailAction();
        // Cleared first, so an answer can reach its payer only once.
        payManager.reset();
        if (callBack != null) {
            callBack.callBack(action);
        }
    }
}
