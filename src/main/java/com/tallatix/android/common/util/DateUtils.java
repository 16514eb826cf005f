/*
 * Compares dates in the device's default time zone. The long overloads wrap millisecond times in
 * Date, the Date overloads wrap them in Calendar, and each chain ends in one Calendar-based
 * comparison.
 */
package com.tallatix.android.common.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类.
 *
 */
public class DateUtils {

    public static boolean isSameDay(long time1, long time2) {
        return isSameDay(new Date(time1), new Date(time2));
    }

    /**
     * Checks if two dates are on the same day.
     *
     * @param date1  the first date, not altered, not null
     * @param date2  the second date, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either date is <code>null</code>
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }

    /**
     * Checks if two calendars represent the same day ignoring time.
     *
     * @param cal1  the first calendar, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either calendar is <code>null</code>
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        // Same day means same era, year and day of year. So 23:59 and 00:00 of the next day count
        // as different days, even though they are a minute apart.
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * 两个日期之间的天数差.
     *
     * @param baseDate 较早的日期
     * @param comparedDate 较晚的日期
     */
    public static int daysBetween(long baseDate, long comparedDate) {
        // A base date later than the compared date gives -1 instead of a negative count. Equal
        // times give 0.
        if (comparedDate < baseDate) {
            return -1;
        }
        return daysBetweenUnchecked(baseDate, comparedDate);
    }

    public static int daysBetweenUnchecked(long baseDate, long comparedDate) {
        return daysBetween(new Date(baseDate), new Date(comparedDate));
    }

    public static int daysBetween(Date baseDate, Date comparedDate) {
        if (baseDate == null || comparedDate == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(baseDate);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(comparedDate);
        long time1 = cal1.getTime().getTime();
        long time2 = cal2.getTime().getTime();
        // Counts whole 24-hour periods, truncated. From Jan 1 23:00 to Jan 3 01:00 is 26 hours,
        // which gives 1.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        int between_days1 = (int) between_days;
        // After taking away those whole days, cal2 is less than a day past cal1. One more day back
        // therefore lands either on cal1's own date or on the day before, and matching dates mean
        // the span crossed one more midnight. Traced: Jan 3 01:00 goes to Jan 1 01:00, the date 1
        // matches, and 2 is returned. From Jan 1 01:00 to Jan 2 23:00 the step back reaches Dec
        // 31, there is no match, and 1 is returned.
        cal2.add(Calendar.DATE, -between_days1);
        cal2.add(Calendar.DATE, -1);
        if (cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE)) {
            return between_days1 + 1;
        }
        return between_days1;
    }
}
