/*
 * Describes an available app update: the status block, a force flag, the new version text and its
 * notes. The package address and checksum are held in static fields.
 */
package com.tallatix.android.model;

public class UpdateInfo {
    private ResponseInfo responseInfo;
    /**
     * Defaults to false until setForceUpdate runs.
     */
    private boolean forceUpdate;
    private String updateVersion;
    private String updateInfo;
    /**
     * 安装包地址和MD5：全局一份，调用处以 UpdateInfo.getSrc() / getMD5() 静态读取
     */
    private static String src;
    /**
     * Static like src, so UpdateInfo.setMD5 replaces the value for every reader, whichever
     * UpdateInfo object they hold. Set src and MD5 together so that both describe the same
     * package.
     */
    private static String MD5;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public static String getSrc() {
        return src;
    }

    public static void setSrc(String src) {
        UpdateInfo.src = src;
    }

    public static String getMD5() {
        return MD5;
    }

    public static void setMD5(String MD5) {
        UpdateInfo.MD5 = MD5;
    }
}
