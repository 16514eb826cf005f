/*
 * Copies the three string fields of a payment result map into this object once, at construction.
 * They are then read back through getResultStatus, or all together through toString.
 */
package com.tallatix.android.common.util;

import java.util.Map;

/**
 * Reads the result map an Alipay payment returns: "resultStatus" is "9000" when paid, "8000"
 * while pending, "6001" when the user cancelled.
 */
public class PayResultParser {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResultParser(Map<String, String> rawResult) {
        // A null map leaves all three fields null, and toString prints them as "null".
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
