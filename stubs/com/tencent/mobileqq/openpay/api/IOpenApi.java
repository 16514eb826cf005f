// Stand-in for the QQ wallet API (a billing service, not served by any registry).
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {

    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String api);

    /** Starts the payment; its result comes back as an Intent to the request's callbackScheme. */
    boolean execApi(PayApi api);

    /** Reads a result Intent and hands the PayResponse to the listener; false when it holds none. */
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
