/*
 * Formats and parses dates in the default time zone and locale, and rate-limits taps. Parsing
 * expects yyyy-MM-dd HH:mm:ss followed by a literal .0. The two tap checks share lastTapTime, so a
 * tap accepted by either one restarts the window for both.
 */
package app.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    /**
     * 解析时间字符串
     */
    public static long parseDateTime(String dateTime) throws ParseException {
        // The trailing 0 is not a pattern letter, so it must appear literally after the dot, or
        // ParseException is thrown.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
        Date date = sdf.parse(dateTime);
        return date.getTime();
    }

    /**
     * 获取当前时间年月日 时分秒
     */
    public static String nowDateTime() {
        return formatTimestamp(new Long(System.currentTimeMillis()).toString());
    }

    /**
     *
     * 获取昨天
     *
     */
    public static String yesterdayCompact() {
        Date d = new Date();
        Date nowdate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        calendar.add(Calendar.DATE, -1);// 设置为前一天
        d = calendar.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(d);// 得到前一天的时间
    }

    /**
     * 获取当前日期 yyyy-MM-dd
     */
    public static String todayDate() {

        Date nowdate = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(nowdate);
    }

    /**
     * 转换时间为今天的时间 HH:mm 昨天的时间 以及时间
     */
    public static String formatRelativeTime(double time) {
        //当前时间此刻秒
        long now_millis = System.currentTimeMillis();
        // Both instants are shifted by the zone offset before being split into whole days, so days
        // roll over at local midnight. time is epoch milliseconds.
        double current_time = (now_millis + TimeZone.getDefault().getOffset(now_millis)) / 1000.0;
        int current_day = (int) (current_time / 60 / 60 / 24);
        int msg_day = (int) ((time + TimeZone.getDefault().getOffset((long) time)) / 1000.0 / 60 / 60 / 24);
        // In UTC+8, an instant at 20:00 UTC on the previous UTC day is 04:00 local time today, so
        // the difference is 0 and only HH:mm is shown.
        int day_diff = current_day - msg_day;
        String now = "";
        switch (day_diff) {
            case 0: {
                now = new SimpleDateFormat("HH:mm").format(time);
            }
            break;
            case 1: {
                now = "昨天 " + new SimpleDateFormat("HH:mm").format(time);
            }
            break;
            case 2: {
                now = "前天 " + new SimpleDateFormat("HH:mm").format(time);
            }
            break;
            // Differences of 3 or more days, and negative ones for future times, show the full
            // date.
            default:
                now = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(time);
        }
        return now;
    }

    /*
     * 获取昨天
     */
    public static String yesterdayCompactMillis() {
        // Subtracts a fixed 86,400,000 ms. yesterdayCompact instead uses Calendar.add, which keeps
        // the wall-clock time across a daylight-saving change.
        Date yesterday = new Date(new Date().getTime() - 24 * 60 * 60 * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        return sdf.format(yesterday);// 得到前一天的时间
    }

    /**
     * Returns true for a tap less than 1000 ms after the last accepted tap, without moving that
     * time. With lastTapTime at 10,000, taps at 10,600 and 10,900 both return true, and a tap at
     * 11,000 is accepted.
     */
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();

        long elapsed = (currentTime - lastTapTime);
        //小于1000MS  忽略点击 否则更新时间
        if (0 < elapsed && elapsed < 1000) {
            return true;
        } else {
            // An accepted tap restarts the window, and so does a zero or negative gap, such as
            // after the clock is set back.
            lastTapTime = currentTime;
            return false;
        }
    }

    /**
     * Same check as isRapidClick, but with a 3000 ms window.
     */
    public static boolean isRepeatedTap() {
        long currentTime = System.currentTimeMillis();

        long elapsed = (currentTime - lastTapTime);
        //小于3000MS  忽略点击 否则更新时间
        if (0 < elapsed && elapsed < 3000) {
            return true;
        } else {
            lastTapTime = currentTime;
            return false;
        }
    }

    public static long lastTapTime = 0;

    public static String formatTimestamp(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // timestamp must be decimal epoch milliseconds; any other text throws
        // NumberFormatException.
        return sdf.format(new Date(new Long(timestamp)));
    }

    public static String formatDateOnly(String dateTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd ");
            return sdf1.format(new Date(new Long(sdf.parse(dateTime).getTime())));
        } catch (Exception ex) {
            // Any parse failure falls back to today's date, which has no trailing space, unlike
            // the formatted result.
            return todayDate();
        }

    }


}
