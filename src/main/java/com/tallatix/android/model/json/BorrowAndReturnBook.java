/*
 * Holds what the server returns when a borrowed read ends: the card's overall end time and the
 * number of books borrowed.
 */
package com.tallatix.android.model.json;

/**
 * 结束借读时服务器传回的内容
 */
public class BorrowAndReturnBook {
    private Long borrowBookCardEndTime; // 借阅卡总过期时间
    private Integer borrowedCount; // 已借阅数量

    /**
     * Returns a primitive long, so the boxed field is unboxed here and must have been set first;
     * the count getter returns its Integer boxed.
     */
    public long getBorrowBookCardEndTime() {
        return borrowBookCardEndTime;
    }

    public void setBorrowBookCardEndTime(Long borrowBookCardEndTime) {
        this.borrowBookCardEndTime = borrowBookCardEndTime;
    }

    public Integer getBorrowedCount() {
        return borrowedCount;
    }

    public void setBorrowedCount(Integer borrowedCount) {
        this.borrowedCount = borrowedCount;
    }
}
