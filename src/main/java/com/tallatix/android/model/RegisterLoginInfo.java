/*
 * Holds the result of a register or login call: the status block, the user's details and two lists
 * of TabInfo rows. Both lists share one element type, so the same TabInfo fields describe the
 * tabInfoList and myTaduInfoList entries, and either list stays null until set.
 */
package com.tallatix.android.model;

import java.util.List;

public class RegisterLoginInfo {
    private ResponseInfo responseInfo;
    private UserInfo userInfo;
    private List<TabInfo> tabInfoList;
    private List<TabInfo> myTaduInfoList;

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

    public List<TabInfo> getTabInfoList() {
        return tabInfoList;
    }

    public void setTabInfoList(List<TabInfo> tabInfoList) {
        this.tabInfoList = tabInfoList;
    }

    public List<TabInfo> getMyTaduInfoList() {
        return myTaduInfoList;
    }

    public void setMyTaduInfoList(List<TabInfo> myTaduInfoList) {
        this.myTaduInfoList = myTaduInfoList;
    }
}
