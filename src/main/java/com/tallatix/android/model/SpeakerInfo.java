/*
 * Describes one downloadable speaker item: an id, a name, a size, a download address, a progress
 * percent and a downloaded flag, each set and read on its own.
 */
package com.tallatix.android.model;

public class SpeakerInfo {
    private String id;
    private String name;
    private long size;
    private String downloadURL;
    private int percent;
    private boolean isDownload;

    /**
     * The accessors are named getID, setID, getDownLoadUrl and setDownLoadUrl, while the fields
     * are id and downloadURL, so search by the accessor names when looking for uses.
     */
    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDownLoadUrl() {
        return downloadURL;
    }

    public void setDownLoadUrl(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }
}
