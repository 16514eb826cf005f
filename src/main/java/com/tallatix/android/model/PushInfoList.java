/*
 * Pairs the legacy status block with the push messages that came with it. The list stays null
 * until set, so check the status before reading it.
 */
package com.tallatix.android.model;

import java.util.List;

public class PushInfoList {
    private ResponseInfo responseInfo;
    private List<PushInfo> pushInfoList;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public List<PushInfo> getPushInfoList() {
        return pushInfoList;
    }

    public void setPushInfoList(List<PushInfo> pushInfoList) {
        this.pushInfoList = pushInfoList;
    }
}
