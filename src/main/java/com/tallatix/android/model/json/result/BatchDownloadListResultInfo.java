/*
 * Describes one chapter in a batch download list and tracks both its purchase state and its local
 * download state. status holds the purchase state as set. downloadStatus keeps only DOWNLOADING or
 * DONE and otherwise falls back to NONE. getStatus merges the two, and entries sort by chapter
 * number.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.common.util.ToolUtils;

import java.io.Serializable;

public class BatchDownloadListResultInfo implements Serializable,
        Comparable<BatchDownloadListResultInfo> {
    private static final long serialVersionUID = 1L;
    public static final int BATCH_DOWNLOAD_ITEM_INFO_FREE = 0;
    public static final int BATCH_DOWNLOAD_ITEM_INFO_BUY_YET = 1;
    public static final int BATCH_DOWNLOAD_ITEM_INFO_NONE = -1;
    public static final int BATCH_DOWNLOAD_ITEM_INFO_DONE = 2;
    public static final int BATCH_DOWNLOAD_ITEM_INFO_DOWNLOADING = 3;
    public static final int BATCH_DOWNLOAD_ITEM_INFO_NOT_BUY = -1;

    private String bookId;
    private int chapterAbsoluteOffset;
    private String chapterId;
    private String chapterName;
    private Integer chapterNum; // 章节序号
    private int status;
    private int isFree;
    private int price;
    private String chapterUrl;// 章节内容地址

    private long freeEndTime;
    /**
     * Starts as NONE, so getStatus falls through to the purchase status until a download state is
     * recorded.
     */
    private int downloadStatus = BATCH_DOWNLOAD_ITEM_INFO_NONE;

    private String resourceUrl = "";
    private String md5 = "";
    private int resourceType = 0;

    /**
     * Orders entries by ascending chapterNum using Integer.compareTo. Both entries need a non-null
     * chapterNum, because calling compareTo on a null Integer throws NullPointerException.
     */
    @Override
    public int compareTo(BatchDownloadListResultInfo another) {
        return this.getChapterNum().compareTo(another.getChapterNum());
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public Integer getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(Integer chapterNum) {
        this.chapterNum = chapterNum;
    }

    // Only "downloading" and "done" override the purchase status
    public void setDownloadStatus(int downloadStatus) {
        // The literals 3 and 2 equal DOWNLOADING and DONE. Any other value, such as FREE (0) or
        // BUY_YET (1), resets the field to NONE.
        if (downloadStatus == 3 || downloadStatus == 2)
            this.downloadStatus = downloadStatus;
        else
            this.downloadStatus = BATCH_DOWNLOAD_ITEM_INFO_NONE;
    }

    public int getStatus() {
        // Example: with status 1 and downloadStatus NONE this returns 1. After
        // setDownloadStatus(3) it returns 3, and it keeps doing so until setDownloadStatus is
        // called with a value other than 2 or 3.
        return downloadStatus != BATCH_DOWNLOAD_ITEM_INFO_NONE ? downloadStatus
                : status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterAbsoluteOffset() {
        return chapterAbsoluteOffset;
    }

    public void setChapterAbsoluteOffset(int chapterAbsoluteOffset) {
        this.chapterAbsoluteOffset = chapterAbsoluteOffset;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public String getChapterUrl(String domain) {
        return ((!ToolUtils.isEmpty(this.chapterUrl)) ? (domain + this.chapterUrl)
                : this.chapterUrl);
    }

    /**
     * Rewrites the stored path in place. A second call therefore prefixes the domain again, and
     * calling getChapterUrl(String) after this would add it once more.
     */
    public void addChapterUrlDomain(String domain) {
        if (!ToolUtils.isEmpty(chapterUrl)) {
            this.setChapterUrl(domain + chapterUrl);
        }
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public int getIsFree() {
        return this.isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public long getFreeEndTime() {
        return freeEndTime;
    }

    public void setFreeEndTime(long freeEndTime) {
        this.freeEndTime = freeEndTime;
    }

    public String getResourceUrl() {
        // Maps a null field to "", so callers can use the result without a null check; getMd5 does
        // the same.
        return this.resourceUrl == null ? "" : this.resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getMd5() {
        return this.md5 == null ? "" : this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
