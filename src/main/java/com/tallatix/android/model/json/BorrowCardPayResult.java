/*
 * Holds the borrow card's end time from a payment, kept as a String.
 */
package com.tallatix.android.model.json;

public class BorrowCardPayResult {
    private String endTime;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
