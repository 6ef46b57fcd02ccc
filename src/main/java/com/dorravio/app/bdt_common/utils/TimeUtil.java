/*
 * Date and time helpers built on SimpleDateFormat, mostly with the "yyyy-MM-dd HH:mm:ss" pattern.
 * They read the current time as text or numbers, parse such text to epoch milliseconds, compare
 * two times, check whether a day falls within a range, and step "yyyyMMdd" day IDs. Each call
 * creates its own formatter, so the methods share no state. Parsing and formatting use the
 * device's default time zone and locale.
 */
package com.dorravio.app.bdt_common.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    // 比较两个时间：前者晚于后者返回-1，早于返回1，相等或解析失败返回0
    public static int compareDate(String date1, String date2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // parse reads from the start of each string and ignores any trailing text, and the
            // lenient default rolls out-of-range fields over instead of failing.
            Date dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            if (dt1.getTime() > dt2.getTime()) {
                String log = "compareDate:-1" + date1 + ">" + date2;
                return -1;
            } else if (dt1.getTime() < dt2.getTime()) {
                String log = "compareDate:1" + date1 + "<" + date2;
                return 1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * Today as yyyy-MM-dd in the default time zone.
     */
    public static String getData() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String datetime = sdf.format(date);
        return datetime;
    }

    public static long dateToStamp(String s) throws ParseException {
        // The pattern ends in a literal ".0", so it matches text such as a value ending in
        // "12:30:00.0"; text without that ending throws ParseException to the caller.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        return ts;
    }

    /**
     * A parse failure is printed and leaves date null, so the following getTime() throws
     * NullPointerException.
     */
    public static long dateToStamp11(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * patten must be a valid SimpleDateFormat pattern; an invalid one throws
     * IllegalArgumentException.
     */
    public static String getNowStr(String patten) {
        return new SimpleDateFormat(patten).format(new Date());
    }

    public static String getNowStr() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // 获取当前的时间
    public static Date getNowStrDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = sdf.format(date);//给nowTime变量赋值，即表示当前时间 nowTime为字符串对象
        Date now = null;
        try {
            now = sdf.parse(nowTime);//转换成date()对象
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return now;
    }

    //获取时间格式化 年月日
    public static String getTimeStrByLong(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        String date2time = sdf.format(date);
        return date2time;
    }

    // 结束时间不晚于开始时间返回1，晚于返回3，解析失败返回0
    public static int timeCompare(String start, String end) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int flag = 0;
        try {
            Date dt1 = sdf.parse(start);
            Date dt2 = sdf.parse(end);
            // With a start and an end exactly one second apart, the end being later gives 3, while
            // an equal or earlier end gives 1. Any exception, including null input, leaves 0.
            if ((dt2.getTime() >= dt1.getTime())) {
                if (dt2.getTime() != dt1.getTime()) {
                    if (dt2.getTime() > dt1.getTime()) {
                        flag = 3;
                    }
                } else {
                    flag = 1;
                }
            } else {
                flag = 1;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    //获取系统时间
    public static long getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return date.getTime();
    }

    /**
     * getDateID and getSignNowDate return the same eight-digit yyyyMMdd text for today.
     */
    public static String getDateID() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date());
    }

    public static String getSignNowDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date);

    }

    /**
     * A parse failure prints the stack trace and returns 0L.
     */
    public static Long getLongTimeByStr(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        Long millis = Long.parseLong("0");
        try {
            millis = sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static Long getNowLong() {
        Date date = new Date();

        return date.getTime();
    }

    //是否在时间段内
    public static boolean getInDate(String billDate, String startDate, String endDate) {
        // Year, month and day are compared together as one date, both bounds included. Fields are read at
        // fixed positions 0-4, 5-7 and 8-10, so any separator works. Short or non-numeric input
        // prints a message and gives false.
        boolean num = false;
        try {
            int billDate_year = Integer.parseInt(billDate.substring(0, 4));
            int billDate_month = Integer.parseInt(billDate.substring(5, 7));
            int billDate_day = Integer.parseInt(billDate.substring(8, 10));
            int startDate_year = Integer.parseInt(startDate.substring(0, 4));
            int startDate_month = Integer.parseInt(startDate.substring(5, 7));
            int startDate_day = Integer.parseInt(startDate.substring(8, 10));
            int endDate_year = Integer.parseInt(endDate.substring(0, 4));
            int endDate_month = Integer.parseInt(endDate.substring(5, 7));
            int endDate_day = Integer.parseInt(endDate.substring(8, 10));
            // Each date becomes year*10000 + month*100 + day, so month 3, day 5 adds 305, and
            // comparing these numbers matches calendar order for dates in the same layout.
            if (billDate_year * 10000 + billDate_month * 100 + billDate_day <= endDate_year * 10000 + endDate_month * 100 + endDate_day &&
                    billDate_year * 10000 + billDate_month * 100 + billDate_day >= startDate_year * 10000 + startDate_month * 100 + startDate_day) {
                num = true;
            }
        } catch (Exception e) {
            System.out.println("数据格式未正确");
        }

        return num;
    }

    public static String getCurrentMonth() {
        return new SimpleDateFormat("yyyyMM").format(new Date());
    }

    /**
     * start is yyyyMMdd text. span days are added through Calendar, which rolls over month and
     * year ends, and a negative span moves back. A parse failure returns null.
     */
    public static Integer getNextDateID(String start, Integer span) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = sdf.parse(start);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DATE, c.get(Calendar.DATE) + span);
        return Integer.parseInt(sdf.format(c.getTime()));
    }

    /**
     * Same stepping, with the ID given as an Integer; a null start becomes the text "null", which
     * fails to parse and returns null.
     */
    public static Integer getNextDateID(Integer start, Integer span) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = null;

        try {
            date = sdf.parse(start + "");
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DATE, c.get(Calendar.DATE) + span);
        return Integer.parseInt(sdf.format(c.getTime()));
    }

    /***
     * gettransformationTime转换时间
     */
    public static String getTransformationTime(String timedate) {
        String s = "";
        try {
            // Needs at least 8 characters: the first four, the next two and the next two are
            // joined with "-" and " 00:00:00" is appended. The characters are not checked, so
            // "abcdefgh" gives "abcd-ef-gh 00:00:00". Shorter, null or empty input gives "".
            if (!TextUtils.isEmpty(timedate) && timedate.length() > 7) {
                s = timedate.substring(0, 4) + "-" + timedate.substring(4, 6) + "-" + timedate.substring(6, 8) + " 00:00:00";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /***
     * getYesterdayDate获取昨天日期
     */
    public static String getYesterdayDate(){
        Date today = new Date();
        // Subtracts exactly 24 hours in milliseconds rather than one calendar day, then formats
        // the result as yyyyMMdd in the default time zone.
        Date yesterday = new Date(today.getTime() - 1000 * 60 * 60 * 24);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        return simpleDateFormat.format(yesterday);
    }

}
