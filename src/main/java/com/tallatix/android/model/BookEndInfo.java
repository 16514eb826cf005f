package com.tallatix.android.model;

import java.io.Serializable;

public class BookEndInfo implements Serializable {

    /**
     * Fixed so that stored serialized forms stay readable.
     */
    private static final long serialVersionUID = 1L;

    private String title = "";

    private String content = "";

    private boolean isCopyRight = false;

    private String rewardURL = "";

    private String adInfo = "";

    public BookEndInfo() {
        super();
    }

    /**
     * Writes isCopyRight; getCopyRight reads it back.
     */
    public void setCopyRight(boolean bool) {
        this.isCopyRight = bool;
    }

    public boolean getCopyRight() {
        return isCopyRight;
    }

    public void setRewardUrl(String url) {
        this.rewardURL = url;
    }

    public String getRewardUrl() {
        return this.rewardURL;
    }

    public void setBookEndAdInfo(String content) {
        this.adInfo = content;
    }

    public String getBookEndAdInfo() {
        return this.adInfo;
    }

    public void setBookEndAdTitle(String title) {
        this.title = title;
    }

    public String getBookEndAdTitle() {
        return this.title;
    }

    public void setBookEndAdContent(String content) {
        this.content = content;
    }

    public String getBookEndAdContent() {
        return this.content;
    }


}
