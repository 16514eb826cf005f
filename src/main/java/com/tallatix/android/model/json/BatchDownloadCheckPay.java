/*
 * Request model for checking a batch chapter purchase. It holds a book ID, a chapter ID string and
 * an int payment code on top of what BaseBeen supplies.
 */
package com.tallatix.android.model.json;

public class BatchDownloadCheckPay extends BaseBeen {
    /**
     * book_id : 12504
     * chapterIds : 2403899,2403900
     * payment : 1
     */
    private String book_id;
    /**
     * Several chapter IDs are joined by commas in this one string, as in the sample above; nothing
     * here splits or checks them.
     */
    private String chapterIds;
    private int payment;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getChapterIds() {
        return chapterIds;
    }

    public void setChapterIds(String chapterIds) {
        this.chapterIds = chapterIds;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

}
