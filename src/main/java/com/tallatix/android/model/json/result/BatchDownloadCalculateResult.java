/*
 * Wraps one BatchDownloadCalculateResultInfo behind a plain getter and setter. It also declares
 * four int outcome codes, 1, 2, 3 and -1, for other code to compare against.
 */
package com.tallatix.android.model.json.result;

public class BatchDownloadCalculateResult {
	public static final int DOWNLOAD = 0x01;
	public static final int BUY = 0x02;
	public static final int RECHARGE = 0x03;
	public static final int ERROR = -1;

    private BatchDownloadCalculateResultInfo calculateResult;

    public BatchDownloadCalculateResultInfo getCalculateResult() {
        return calculateResult;
    }

    public void setCalculateResult(
            BatchDownloadCalculateResultInfo calculateResult) {
        this.calculateResult = calculateResult;
    }

}
