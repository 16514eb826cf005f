/*
 * Pairs a ResponseInfo with a UserInfo, each stored and returned as the same reference and null
 * until set.
 */
package com.tallatix.android.model;

public class BoundPhoneInfo {
    private ResponseInfo responseInfo;
    private UserInfo userInfo;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
