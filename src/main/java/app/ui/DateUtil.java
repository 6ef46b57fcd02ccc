/*
 * Converts between the app's date forms: formatted strings such as yyyy-MM-dd HH:mm:ss, compact
 * yyyyMMdd strings or integers, Date objects and epoch milliseconds. Each method builds its own
 * SimpleDateFormat, a class that is not thread-safe, so the static methods share no state and can
 * be called in any order. Formatting and parsing use the device's default time zone and locale.
 * Most parsing methods catch failures and return an empty string, zero or null, but
 * parseDateTimeMillis passes its ParseException on to the caller. Some helpers build on others:
 * the safe millisecond parser feeds the recent-window check and formatTimestampOrDate, and
 * formatRelativeDay delegates to the hour and Chinese-date formatters.
 */
package app.ui;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * 判断指定时间是否落在距当前时间 3 天到 20 天的范围之外。
     * <p>
     * 规则：
     * 1. 如果 strTimeH 晚于当前时间，则返回 false；
     * 2. 如果当前时间与目标时间之间的差值小于 3 天，或者大于 20 天，则返回 true；
     * 3. 否则返回 false。
     *
     * @param strTimeH 时间字符串，格式为 "yyyy-MM-dd HH:mm:ss"，可为 null 或空字符串；
     *                 若为 null、空字符串或解析失败，按 0 毫秒处理。
     * @return 如果目标时间不晚于当前时间，且与当前时间相差小于 3 天或大于 20 天，返回 true；
     * 否则返回 false。
     */
    public static boolean isOutsideRecentWindow(String strTimeH) {
        // Example: a time 2 days ago gives diffMs of 172,800,000, under the 259,200,000 bound, so
        // the result is true. A time 10 days ago lies inside the window, so the result is false.
        // An empty input parses to 0, decades back, so the result is true.
        final long MS_PER_DAY = 86_400_000L; // 1 天 = 24 * 60 * 60 * 1000 毫秒
        // 解析目标时间
        long timeH = parseDateTimeMillisSafe(strTimeH);
        // 当前时间
        long now = currentTimeMillis();
        // 如果目标时间大于当前时间，返回 false
        if (timeH > now) {
            // A future time returns false even when it is more than 20 days ahead, so diffMs below
            // is never negative.
            return false;
        }
        // 计算当前时间与目标时间的差值
        long diffMs = now - timeH;
        // 如果差值小于 3 天，或者大于 20 天，则返回 true
        return Math.abs(diffMs) < 3 * MS_PER_DAY || Math.abs(diffMs) > 20 * MS_PER_DAY;
    }

    /**
     * 将紧凑型日期字符串转换为“yyyy-MM-dd”格式。
     * <p>
     * 参数 date 格式应为“yyyyMMdd”，例如“20220512”。
     *
     * @param date 紧凑型日期字符串
     * @return 格式化后的日期字符串，例如“2022-05-12”。如果解析失败，返回空字符串。
     */
    public static String convertCompactDateToDashed(String date) {
        // Any exception from parsing is caught and turns into the empty string returned below,
        // including text that does not match yyyyMMdd.
        try {
            SimpleDateFormat sdfDash = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdfCompact = new SimpleDateFormat("yyyyMMdd");
            Date nowDate = new Date();
            nowDate = sdfCompact.parse(date);
            return sdfDash.format(new Date(nowDate.getTime()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 从“yyyy-MM-dd HH:mm:ss”格式的日期时间字符串中提取月份和日，
     * 并返回格式为“MM-dd”的字符串。例如：2023-07-31 12:30:00 -> 07-31。
     *
     * @param dateTime 完整的日期时间字符串
     * @return 提取后的月份和日（格式：MM-dd）。如果解析失败，返回空字符串。
     */
    public static String formatMonthDayFromDateTime(String dateTime) {
        try {
            SimpleDateFormat sdfMD = new SimpleDateFormat("MM-dd");
            // When parsing with yyy, the year digits are taken literally, so a four-digit year is
            // read as is. Only the month and day reach the output.
            SimpleDateFormat sdfDT = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
            Date d = new Date();
            d = sdfDT.parse(dateTime);
            return sdfMD.format(new Date(d.getTime()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /*
     * 截取时间精确到天
     * */
    public static String dateTimeToDate(String str) {
        // Drops the time part of a yyyy-MM-dd HH:mm:ss string. Text without a time part fails to
        // parse and yields an empty string.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            date = sdf1.parse(str);
            return sdf.format(new Date(date.getTime()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 解析日期时间字符串，如果传入值为空或“null”，则使用默认日期。
     *
     * @param strTime      日期时间字符串
     * @return 返回解析后的Date对象，如果strTime不为空和“null”，
     * 则按照“yyy-MM-dd HH:mm:ss”格式解析strTime
     */
    public static Date parseDateTimeOrDefault(String strTime) {
        // 如果 strTime 为空或者为字符串 "null"，则使用默认日期
        String str = strTime;
        if (TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str))
            str = "1995-10-10 00:00:00";
        // This overload of parse returns null instead of throwing when the text does not match the
        // pattern.
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        return format.parse(str, pos);
    }


    /*
     * date日期转换成8位数字串
     * */
    public static int dateToCompactInt(String str) {
        // The dashes are removed and the digits are read as an int, so results sort in date order.
        // Unparseable input returns 0.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            date = sdf1.parse(str);
            return Integer.valueOf(sdf.format(date));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Unlike parseDateTimeMillisSafe, a malformed string raises ParseException to the caller.
     */
    public static long parseDateTimeMillis(String strTime) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = format.parse(strTime);
        return date.getTime();
    }

    /**
     * A string containing a colon is treated as yyyy-MM-dd HH:mm:ss and goes through the safe
     * parser. Any other text goes to the Date(String) constructor. Both paths format as
     * yyyy-MM-dd. If the safe parser cannot read the text, it yields 0 ms, which formats as the
     * epoch's local date. A null input or any thrown exception gives an empty string.
     */
    public static String formatTimestampOrDate(String orderDateTime) {
        try {
            SimpleDateFormat sdfOut = new SimpleDateFormat("yyyy-MM-dd");
            String sDate;
            if (orderDateTime.contains(":")) {// yyyy-MM-dd HH:mm:ss
                Long gpsTime = parseDateTimeMillisSafe(orderDateTime);
                sDate = sdfOut.format(new Date(gpsTime));
            } else
                sDate = sdfOut.format(new Date(orderDateTime));

            return sDate;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String formatRelativeDay(long targetTime) {
        // A zero timestamp is treated as absent.
        if (targetTime == 0)
            return "";
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        // The time fields are cleared in the default time zone, giving local midnight.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long currentDay = cal.getTimeInMillis();//当天0点（本地）
        // This counts whole days between today's local midnight and the target, truncated toward
        // zero. A target 10 hours before midnight gives 36,000,000 / 86,400,000 = 0 and is
        // labelled yesterday. A target 30 hours before gives 1 and is shown as a full Chinese date
        // and time.
        int dayDiff = (int) ((currentDay - targetTime) / (1000 * 60 * 60 * 24));
        // Anything after today's local midnight is "today".
        if (targetTime - currentDay > 0) {
            return "今天 " + formatHourMinute(targetTime);
        } else if (dayDiff == 0) {
            return "昨天 " + formatHourMinute(targetTime);
        } else {
            return formatDateTimeChinese(targetTime);
        }
    }

    /**
     * The result is six digits, the four-digit year followed by the two-digit month.
     */
    public static String currentYearMonth() {
        SimpleDateFormat sdfUpload = new SimpleDateFormat("yyyyMM");
        Date d = new Date();
        return sdfUpload.format(d);
    }

    public static int currentYear() {
        SimpleDateFormat sdfUpload = new SimpleDateFormat("yyyy");
        Date d = new Date();
        return Integer.valueOf(sdfUpload.format(d));
    }

    public static String formatDateTimeChinese(Long dateTimeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date d = new Date(dateTimeMillis);
        return format.format(d);
    }

    /**
     * Returns the local calendar date of the timestamp as an eight-digit int. A null argument
     * fails while unboxing inside the try and returns 0.
     */
    public static int millisToCompactDateInt(Long dateTimeMillis) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            Date d = new Date(dateTimeMillis);
            return Integer.valueOf(format.format(d));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public static String currentDateCompact() {
        SimpleDateFormat sdfUpload = new SimpleDateFormat("yyyyMMdd");
        Date d = new Date();
        return sdfUpload.format(d);
    }

    /**
     * Formatting and then parsing drops the leading zero, so day 05 gives 5.
     */
    public static int dayOfMonth(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat("dd");
        return Integer.parseInt(sf.format(date));
    }

    public static boolean isLeapYear(int year) {
        // 2000 is divisible by 400 and is a leap year. 1900 is divisible by 100 but not by 400, so
        // it is not. 2024 is divisible by 4 but not by 100, so it is.
        if ((year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0)) {
            return true;
        }
        return false;
    }

    /**
     * 获取指定年份和月份的实际天数
     *
     * @param year  年份
     * @param month 月份（1-12，1代表1月，12代表12月）
     * @return 该月的实际天数
     */
    public static int daysInMonth(int year, int month) {
        // 判断是否为闰年，闰年2月有29天
        int daysInFeb = isLeapYear(year) ? 29 : 28;
        // With month 2, year 2024 gives 29 and year 2023 gives 28. Every other valid month ignores
        // the year.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31; // 大月
            case 4:
            case 6:
            case 9:
            case 11:
                return 30; // 小月
            case 2:
                return daysInFeb; // 2月，根据是否闰年返回不同天数
            default:
                return 0; // 非法月份
        }
    }

    /**
     * A null argument fails while unboxing inside the try and yields an empty string.
     */
    public static String formatHourMinute(Long dateTimeMillis) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date d = new Date(dateTimeMillis);
            return sdf.format(d);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Gives the same value as System.currentTimeMillis, boxed as a Long.
     */
    public static Long currentTimeMillis() {
        Date nowTime = new Date();
        return nowTime.getTime();
    }

    /**
     * 安全地将“yyyy-MM-dd HH:mm:ss”格式的日期字符串转换成毫秒数。
     * 如果输入为空或解析失败，则返回0。
     *
     * @param strTime      日期字符串
     * @return 对应的毫秒数，转换失败返回0
     */
    public static Long parseDateTimeMillisSafe(String strTime) {
        // Zero is the epoch, so callers that compare against now, such as isOutsideRecentWindow,
        // see a very old time.
        if (strTime == null || strTime.isEmpty()) {
            return Long.parseLong("0");
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Only ParseException is caught here. A null was already filtered out above.
            // parse(String) ignores trailing characters after a matching prefix, so extra text
            // after the seconds still parses.
            return formatter.parse(strTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return Long.parseLong("0");
        }
    }

    /**
     * Parses nowTime with a caller-given pattern and returns 0 when the text does not match. An
     * invalid pattern throws IllegalArgumentException from the constructor, which sits outside the
     * try.
     */
    public static Long parseMillisWithPattern(String nowTime, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date nowDate = new Date();
        Date date = null;
        try {
            date = formatter.parse(nowTime);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Long.parseLong("0");
    }

    /**
     * Returns the month from 1 to 12, so "07" becomes 7.
     */
    public static int monthOf(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat("MM");
        return Integer.parseInt(sf.format(date));
    }

    public static String currentDateTime() {
        SimpleDateFormat sdfUpload = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date();
        return sdfUpload.format(d);
    }

    /**
     * The argument is used as the format pattern, not as a time. An invalid pattern throws
     * IllegalArgumentException.
     */
    public static String formatNowWithPattern(String nowTime) {
        SimpleDateFormat format = new SimpleDateFormat(nowTime);
        Date d = new Date();
        return format.format(d);
    }

    public static String todayDateCompact() {
        Date date = new Date();
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        String beginDate = format.format(date);
        return beginDate;
    }

    /**
     * Adds days by setting the day-of-month past its range and letting the lenient default
     * Calendar roll over. For example, January 30 plus 5 gives day 35, which becomes February 4. A
     * negative count rolls back into earlier months. A null or unparseable now becomes a
     * ParseException and returns null.
     */
    public static Integer addDaysToCompactDate(Integer now, Integer days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = sdf.parse(now + "");
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // 在当前日期上加上一定的天数

        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH) + days;
        int incrementAmount = dayOfMonth;
        calendar.set(Calendar.DAY_OF_MONTH, incrementAmount);

        return Integer.parseInt(sdf.format(calendar.getTime()));
    }

    /**
     * Uses the same rollover arithmetic as addDaysToCompactDate, with the date given as a yyyyMMdd
     * string.
     */
    public static Integer addDaysToCompactDateString(String now, Integer days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = sdf.parse(now);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // 在当前日期上加上一定的天数

        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH) + days;
        int incrementAmount = dayOfMonth;
        calendar.set(Calendar.DAY_OF_MONTH, incrementAmount);

        return Integer.parseInt(sdf.format(calendar.getTime()));
    }

    public static String yesterdayDateCompact() {
        // Steps back exactly 86,400,000 ms from now and formats the local date of that instant.
        Date date = new Date(new Date().getTime() - 24 * 60 * 60 * 1000);
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        String endDate = format.format(date);
        return endDate;
    }

    /**
     * Uses the same pattern that parseDateTimeMillisSafe reads, so the output parses back to the
     * same second, with milliseconds dropped.
     */
    public static String formatDateTimeFromMillis(Long dateTimeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(dateTimeMillis);
        return format.format(d);
    }

    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Truncates to the hour, keeping the date and the two-digit hour.
     */
    public static String formatDateHour(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH");
        return format.format(date);
    }

    /**
     * Returns the four-digit year of the date in the default time zone as an int.
     */
    public static int yearOf(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy");
        return Integer.parseInt(sf.format(date));
    }

}
