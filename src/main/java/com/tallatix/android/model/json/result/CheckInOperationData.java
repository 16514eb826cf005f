/*
 * Two link urls numbered 1 and 2, stored as received; either may be null and nothing checks them.
 */
package com.tallatix.android.model.json.result;

public class CheckInOperationData {
    private String linkUrl1;
    private String linkUrl2;

    public String getLinkUrl1() {
        return linkUrl1;
    }

    public void setLinkUrl1(String linkUrl1) {
        this.linkUrl1 = linkUrl1;
    }

    public String getLinkUrl2() {
        return linkUrl2;
    }

    public void setLinkUrl2(String linkUrl2) {
        this.linkUrl2 = linkUrl2;
    }
}
