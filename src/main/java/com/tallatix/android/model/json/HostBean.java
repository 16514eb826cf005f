/*
 * Pairs a host string with an int code, both stored exactly as received and neither checked here.
 */
package com.tallatix.android.model.json;

public class HostBean {
    private String host;
    private int code;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
