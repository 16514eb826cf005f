/*
 * Holds a single long timestamp behind a getter and setter; it reads 0 until
 * setLastUnreadMessageTime runs.
 */
package com.tallatix.android.model.json;

public class UserInfoFourthModel {

    /**
     * 客户端最近一次未读消息加载时间，毫秒
     */
    private long lastUnreadMessageTime;

    public long getLastUnreadMessageTime() {
        return lastUnreadMessageTime;
    }

    /**
     * 客户端最近一次未读消息加载时间，毫秒
     */
    public void setLastUnreadMessageTime(long lastUnreadMessageTime) {
        this.lastUnreadMessageTime = lastUnreadMessageTime;
    }


}
