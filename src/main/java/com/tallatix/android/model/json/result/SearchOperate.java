/*
 * A promoted slot on the search page: a picture and its link, both stored as received strings.
 */
package com.tallatix.android.model.json.result;

public class SearchOperate {
    private String picture;
    private String linkUrl;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
