/*
 * Marker shelf item; getDefaultItem returns a fresh, stateless instance each call.
 */
package com.tallatix.android.model;

/**
 * 书架末尾的反馈条目
 */
public class FeedBackInfo extends BookShelfItemInfo {

    public static FeedBackInfo getDefaultItem() {
        return new FeedBackInfo();
    }
}
