/*
 * Request and response model for claiming the daily check-in gift. The constructor passes the
 * receive-gift path to the inherited setUrl, timetag and weekday go with the request, and the
 * parsed CheckInGiftResult is kept in data.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CheckInGiftResult;

public class CheckInGetGiftBean extends BaseBeen { // 领取豆券bean

    /**
     * timetag : 1
     * data : {"gift":"0","type":"1"}
     * weekday : 5
     */
    private long timetag;
    private CheckInGiftResult data;
    /**
     * Kept as a String even though the sample shows a number.
     */
    private String weekday; // 可签到日期内

    public CheckInGetGiftBean() {
        setUrl("/ci/dailyAttendance/receiveGift");
    }

    public long getTimetag() {
        return timetag;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }

    public CheckInGiftResult getData() {
        return data;
    }

    public void setData(CheckInGiftResult data) {
        this.data = data;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }
}
