/*
 * A mutable set of filters whose public fields callers read and change directly.
 */
package com.tallatix.android.model.json;

import android.text.TextUtils;

/**
 * 分类书籍列表的筛选条件
 */
public class CategoryListParams {

    public String id;

    public String thirdcategory;

    public String activitytype;

    public String bookstatus;

    public String sorttype;

    public int chars;

    public String publishDate;

    /** A list's first request: the third-level category ("0", all, when none) and every other filter at its default. */
    public CategoryListParams(String id, String thirdcategory) {
        // Example: ("12", null) gives thirdcategory "0", activitytype "0", bookstatus "0",
        // sorttype "1", chars 0 and publishDate "".
        this(id, TextUtils.isEmpty(thirdcategory) ? "0" : thirdcategory, "0", "0", "1", 0, "");
    }

    /**
     * Stores every value exactly as given with no defaulting, so a null passed here stays null.
     */
    public CategoryListParams(String id, String thirdcategory, String activitytype, String bookstatus,
                              String sorttype, int chars, String publishDate) {
        this.id = id;
        this.thirdcategory = thirdcategory;
        this.activitytype = activitytype;
        this.bookstatus = bookstatus;
        this.sorttype = sorttype;
        this.chars = chars;
        this.publishDate = publishDate;
    }
}
