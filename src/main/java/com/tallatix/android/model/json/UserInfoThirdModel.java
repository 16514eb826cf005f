/*
 * Notice for the user area: its text, a link and a flag for whether to show it.
 */
package com.tallatix.android.model.json;

public class UserInfoThirdModel {
    private String notice;
    private String noticeUrl;
    /**
     * Reads false when the answer omits it, regardless of whether notice or noticeUrl hold any
     * text.
     */
    private boolean showNotice;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public boolean isShowNotice() {
        return showNotice;
    }

    public void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
    }
}
