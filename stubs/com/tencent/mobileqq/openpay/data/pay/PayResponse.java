// Stand-in for the QQ wallet pay result (a billing service, not served by any registry).
// retCode 0 is paid; PayResponse.CANCELLED (-1) is what the stand-in answers.
package com.tencent.mobileqq.openpay.data.pay;

public class PayResponse {
    public static final int CANCELLED = -1;

    public int retCode;
    public String retMsg;
    public String serialNumber;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
