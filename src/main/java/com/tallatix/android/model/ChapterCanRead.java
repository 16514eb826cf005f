/*
 * Holds a ResponseInfo, an int canRead value and two long end times for a chapter, as plain fields
 * without logic.
 */
package com.tallatix.android.model;

public class ChapterCanRead {
    private ResponseInfo responseInfo;
    private int canRead;
    /**
     * Both end times are longs that default to 0 until set; no unit or conversion is applied here.
     */
    private long freeEndTime;
    private long borrowCardEndTime;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public int getCanRead() {
        return canRead;
    }

    public void setCanRead(int canRead) {
        this.canRead = canRead;
    }

    public long getFreeEndTime() {
        return freeEndTime;
    }

    public void setFreeEndTime(long freeEndTime) {
        this.freeEndTime = freeEndTime;
    }

    public long getBorrowCardEndTime() {
        return borrowCardEndTime;
    }

    public void setBorrowCardEndTime(long borrowCardEndTime) {
        this.borrowCardEndTime = borrowCardEndTime;
    }
}
