/*
 * Carries a user's push settings as seven int fields whose names match the keys of the sample JSON
 * above, with the request URL path fixed in the constructor. Each field is reached only through
 * its own getter and setter, so a caller builds an instance, sets the values it wants and leaves
 * the rest at their defaults.
 */
package com.tallatix.android.model.json;

public class UploadBookUpdateInfo extends BaseBeen {
    /*
    *  {"sendAt8":0,"sendAt12":0,"sendAt18":0,"bookUpdateFlag":1,
    * "activityFlag":1,"attendanceFlag":1,"taquanExpireFlag":1}
    * */

    private int sendAt8;
    /**
     * These int fields, with sendAt8 above, all read as 0 until set; the sample shows each holding
     * 0 or 1.
     */
    private int sendAt12;
    private int sendAt18;
    private int bookUpdateFlag;
    private int activityFlag;
    private int attendanceFlag;
    private int taquanExpireFlag;

    /**
     * Sets the path on construction, so it is in place before any setter is called and no caller
     * has to supply it.
     */
    public UploadBookUpdateInfo() {
        setUrl("/ci/update/user_push_set");
    }

    public int getSendAt8() {
        return sendAt8;
    }

    public void setSendAt8(int sendAt8) {
        this.sendAt8 = sendAt8;
    }

    public int getSendAt12() {
        return sendAt12;
    }

    public void setSendAt12(int sendAt12) {
        this.sendAt12 = sendAt12;
    }

    public int getSendAt18() {
        return sendAt18;
    }

    public void setSendAt18(int sendAt18) {
        this.sendAt18 = sendAt18;
    }

    public int getBookUpdateFlag() {
        return bookUpdateFlag;
    }

    public void setBookUpdateFlag(int bookUpdateFlag) {
        this.bookUpdateFlag = bookUpdateFlag;
    }

    public int getActivityFlag() {
        return activityFlag;
    }

    public void setActivityFlag(int activityFlag) {
        this.activityFlag = activityFlag;
    }

    public int getAttendanceFlag() {
        return attendanceFlag;
    }

    public void setAttendanceFlag(int attendanceFlag) {
        this.attendanceFlag = attendanceFlag;
    }

    public int getTaquanExpireFlag() {
        return taquanExpireFlag;
    }

    public void setTaquanExpireFlag(int taquanExpireFlag) {
        this.taquanExpireFlag = taquanExpireFlag;
    }

}
