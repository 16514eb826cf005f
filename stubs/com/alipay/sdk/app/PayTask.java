// Stand-in for the Alipay SDK's PayTask (a billing service, not served by any registry).
// payV2 never takes money: it answers resultStatus "6001" (cancelled by the user). Only a test may
// make the next call answer otherwise, through setNextResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the result the next payV2 call returns, once. */
    public static synchronized void setNextResultForTest(Map<String, String> result) {
        nextResult = result;
    }

    private static synchronized Map<String, String> takeNextResult() {
        Map<String, String> result = nextResult;
        nextResult = null;
        return result;
    }

    /**
     * Answers at once without opening any cashier, whereas Alipay's payV2 blocks its calling
     * thread until the user leaves the payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = takeNextResult();
        if (result != null) {
            return result;
        }
        result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "payment cancelled");
        return result;
    }
}
