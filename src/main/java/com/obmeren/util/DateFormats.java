package com.obmeren.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date format and time helpers
 */
public class DateFormats {
    /**
     * @return Compact version of current date. E.g. "20161201" for 1st of December 2016
     */
    public static String getCurrentCompactDate() {
        // A new SimpleDateFormat per call, since instances are not thread-safe. It uses the
        // default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);
    }

    /**
     * @param timeStamp timestamp in milliseconds
     * @return Shortened date time of the given timeStamp. E.g. "01-20 12:30"
     *         for 12:30 PM on 20th of January
     */
    public static String formatShortDateTime(long  timeStamp) {
        // HH is 24-hour, so 1:30 PM on 20 January becomes "01-20 13:30".
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(timeStamp));
    }

    /**
     * @param timeStamp timestamp in milliseconds
     * @return Shortened date of the given timestamp. E.g. "2018-12-20"
     */
    public static String formatDate(long  timeStamp) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeStamp));
    }

    /**
     * @param timeStamp timestamp in milliseconds
     * @return Shortened time of the given timestamp. E.g. "12:30:00"
     */
    public static String formatTime(long  timeStamp) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(timeStamp));
    }


    /**
     * @return Current short date and time. E.g. "01-20-18 12:30"
     */
    public static String getCurrentShortDateTime() {
        // Month first with a two-digit year. 20 January 2018 at 12:30 gives "01-20-18 12:30".
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yy HH:mm");
        Date curDateTime = new Date(System.currentTimeMillis());
        return format.format(curDateTime);
    }

    /**
     * @return Current time stamp in milliseconds
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }


}
