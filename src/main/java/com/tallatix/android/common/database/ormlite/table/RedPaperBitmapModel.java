/*
 * ORMLite maps every @DatabaseField field to a column of table_red_paper_bitmap and builds rows
 * through the implicit no-argument constructor. Apart from haseUrl, the class only holds values;
 * the getters and setters copy them in and out with no checks.
 */
package com.tallatix.android.common.database.ormlite.table;

import android.text.TextUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 红包图片配置（封面、打开后的图片和“更多”链接），按书籍和用户保存
 */
@DatabaseTable(tableName = "table_red_paper_bitmap")
public class RedPaperBitmapModel {
    /**
     * id = true makes this the primary key, supplied by the caller rather than generated, so rows
     * for different books or users need distinct ids chosen outside this class.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String bookId;
    @DatabaseField
    private String userName;
    /**
     * startTime, stopTime and timestamp are plain longs; no unit and no order between start and
     * stop is enforced here.
     */
    @DatabaseField
    private long startTime;
    @DatabaseField
    private long stopTime;
    @DatabaseField
    private String sealPic;
    @DatabaseField
    private String openPic;
    @DatabaseField
    private String href;
    @DatabaseField
    private String hrefText;
    @DatabaseField
    private long timestamp;

    /**
     * 是否有“更多”链接
     */
    public boolean haseUrl() {
        // TextUtils.isEmpty treats both null and an empty string as no link.
        return !TextUtils.isEmpty(href);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public String getSealPic() {
        return sealPic;
    }

    public void setSealPic(String sealPic) {
        this.sealPic = sealPic;
    }

    public String getOpenPic() {
        return openPic;
    }

    public void setOpenPic(String openPic) {
        this.openPic = openPic;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getHrefText() {
        return hrefText;
    }

    public void setHrefText(String hrefText) {
        this.hrefText = hrefText;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
