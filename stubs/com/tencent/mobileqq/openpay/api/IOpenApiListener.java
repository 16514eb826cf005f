// Stand-in for the QQ wallet result listener (a billing service, not served by any registry).
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public interface IOpenApiListener {

    void onOpenResponse(PayResponse response);
}
