package com.tallatix.android.model.json;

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

    public CategoryListParams(String id) {
        this.id = id;
    }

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
