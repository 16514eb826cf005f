/*
 * Category tag with an id and a name. Both are strings, so ids compare as text rather than as
 * numbers.
 */
package com.tallatix.android.model.json;

public class TagBean {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
