/*
 * Request model for adding books to the cloud bookshelf. The constructor passes the add path to
 * the inherited setUrl, and the list travels as one string.
 */
package com.tallatix.android.model.json;

/**
 * @Description: 添加书架
 */
public class CloudBookShelf extends BaseBeen {
    private String cloudBookShelfList = "";

    public CloudBookShelf() {
        setUrl("/ci/cloudBookShelf/addCloudBookShelf");
    }

    public String getCloudBookShelfList() {
        return cloudBookShelfList;
    }

    public void setCloudBookShelfList(String cloudBookShelfList) {
        this.cloudBookShelfList = cloudBookShelfList;
    }
}
