package com.dorravio.app.bdt_common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts for the lists: server times in the standard form, "how long ago" descriptions and
 * timestamps (milliseconds) of "yyyy-MM-dd HH:mm:ss" texts.
 */
public class TimeUtilJL {
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final long MINUTE = 60 * 1000L;
    public static final long HOUR = 60 * MINUTE;
    public static final long DAY = 24 * HOUR;

    /**
     * A server time as "yyyy-MM-dd HH:mm:ss": a database text such as "2018-01-02 15:35:48.0"
     * loses its fraction, an ISO "T" becomes a space and a millisecond number is formatted. Null or
     * empty gives "".
     */
    public static String getBiaozhunTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String text = time.trim();
        if (text.matches("\\d{10,}")) {
            return getQuwantime(Long.parseLong(text));
        }
        text = text.replace('T', ' ');
        int point = text.indexOf('.');
        if (point > 0) {
            text = text.substring(0, point);
        }
        return text;
    }

    /**
     * A millisecond time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getQuwantime(Long time) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(time));
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" text, as text; "" when it does not parse.
     */
    public static String getTimestamp(String time) {
        try {
            Date date = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
            return String.valueOf(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * How long ago a millisecond time was: 刚刚, N分钟前, N小时前, N天前, and the date after 30 days.
     */
    public static String getDescriptionTimeFromTimestamp(long timestamp) {
        long diff = System.currentTimeMillis() - timestamp;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timestamp));
    }
}
