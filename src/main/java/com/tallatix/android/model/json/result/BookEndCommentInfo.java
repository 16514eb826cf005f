/*
 * Holds one string, the comment url, for the end-of-book page.
 */
package com.tallatix.android.model.json.result;

public class BookEndCommentInfo {
    private String commentUrl;

    public String getCommentUrl() {
        return commentUrl;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }
}
