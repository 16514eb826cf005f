/*
 * Wraps a single ResponseInfo, stored and returned unchanged; it carries no other data.
 */
package com.tallatix.android.model;

public class BookCommentInfo {
    private ResponseInfo responseInfo;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }
}
