package com.tallatix.android.model.json.result;

/**
 * One discount tier, pairing a chapter count with the discount that applies to it.
 */
public class BatchDownloadListResultDiscounts {

    private int chapterCount;
    private int discountValue;

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(int discountValue) {
        this.discountValue = discountValue;
    }

}
