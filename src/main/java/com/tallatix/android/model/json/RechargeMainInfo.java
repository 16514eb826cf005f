/*
 * Recharge entry holding an int type, a url and display text, all stored as received; nothing
 * checks that type matches url.
 */
package com.tallatix.android.model.json;

public class RechargeMainInfo {
    private int type;
    private String url;
    private String infotext;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getInfotext() {
        return infotext;
    }

    public void setInfotext(String infotext) {
        this.infotext = infotext;
    }
}
