/*
 * Pairs a ResponseInfo with one boolean, isBinding, which defaults to false until setIsBinding is
 * called.
 */
package com.tallatix.android.model;

public class ChangePasswordInfo {
    private ResponseInfo responseInfo;
    private boolean isBinding;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public boolean getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(boolean isBinding) {
        this.isBinding = isBinding;
    }
}
