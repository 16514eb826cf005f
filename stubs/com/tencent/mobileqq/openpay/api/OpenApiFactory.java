// Stand-in for the QQ wallet API factory (a billing service, not served by any registry).
// The wallet never takes money: execApi sends back, as the real wallet does, an Intent to the
// request's callbackScheme (qwallet...://pay) whose PayResponse says cancelled. Only a test may make
// the next payment answer otherwise, through setNextRetCodeForTest.
package com.tencent.mobileqq.openpay.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {
    private static final String EXTRA_RET_CODE = "qwallet_ret_code";
    private static final String EXTRA_RET_MSG = "qwallet_ret_msg";
    private static final String EXTRA_SERIAL_NUMBER = "qwallet_serial_number";
    private static int nextRetCode = PayResponse.CANCELLED;

    private OpenApiFactory() {
    }

    /** For tests only: the retCode (0 = paid) of the next payment's answer, once. */
    public static synchronized void setNextRetCodeForTest(int retCode) {
        nextRetCode = retCode;
    }

    private static synchronized int takeNextRetCode() {
        int code = nextRetCode;
        nextRetCode = PayResponse.CANCELLED;
        return code;
    }

    public static IOpenApi getInstance(final Context context, String appId) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IOpenApi() {
            @Override
            public boolean isMobileQQInstalled() {
                // Always true, whereas the QQ wallet SDK checks that the QQ app is really
                // installed.
                return true;
            }

            @Override
            public boolean isMobileQQSupportApi(String api) {
                // Only "pay" is supported on any device, whereas the real SDK answers by what the
                // installed QQ version supports.
                return "pay".equals(api);
            }

            @Override
            public boolean execApi(PayApi api) {
                if (api == null || !api.checkParams()) {
                    return false;
                }
                int code = takeNextRetCode();
                // Sends the answer straight back without opening QQ, whereas the real execApi
                // hands the request to the QQ app and answers only after the user acts there.
                final Intent result = new Intent(Intent.ACTION_VIEW, Uri.parse(api.callbackScheme + "://pay"));
                result.setPackage(appContext.getPackageName());
                result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                result.putExtra(EXTRA_RET_CODE, code);
                result.putExtra(EXTRA_RET_MSG, code == 0 ? "paid" : "payment cancelled");
                result.putExtra(EXTRA_SERIAL_NUMBER, api.serialNumber);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            appContext.startActivity(result);
                        } catch (ActivityNotFoundException e) {
                            // No screen takes the answer: the payment simply ends unpaid.
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (intent == null || !intent.hasExtra(EXTRA_RET_CODE) || listener == null) {
                    return false;
                }
                PayResponse response = new PayResponse();
                response.retCode = intent.getIntExtra(EXTRA_RET_CODE, PayResponse.CANCELLED);
                response.retMsg = intent.getStringExtra(EXTRA_RET_MSG);
                response.serialNumber = intent.getStringExtra(EXTRA_SERIAL_NUMBER);
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}
