/*
 * Holds one push message as four Strings: title, body text, link address and time. pushTime is
 * kept as text, so any parsing or ordering by time happens outside this class.
 */
package com.tallatix.android.model;

public class PushInfo {
    private String pushTitle;
    private String pushInfo;
    private String pushUrl;
    private String pushTime;

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }
}
