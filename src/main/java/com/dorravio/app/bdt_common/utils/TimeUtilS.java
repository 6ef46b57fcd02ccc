/*
 * Converts between epoch milliseconds, Date objects and date text in several fixed patterns, and
 * derives yyyyMMdd day IDs, ages and relative day labels. Each method builds its own
 * SimpleDateFormat, so no formatter is shared between threads, and all of them use the device's
 * default time zone and locale. Some methods call each other: format falls back to getHour and
 * getDataByLong, driverTime uses getLongTimeByStr for text with a colon, and getBetweenMinutes
 * reads the current time through getNowStr. Most methods catch errors and return 0, an empty
 * string or null, but dateToStamp, getAge and parse let exceptions reach the caller.
 */
package com.dorravio.app.bdt_common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtilS {
	/**
	 * The pattern ends in the literal text .0, because a digit is not a pattern letter, so the
	 * input must carry .0 after the seconds; any other text throws ParseException to the caller.
	 */
	public static long dateToStamp(String s) throws ParseException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.0");
		Date date = simpleDateFormat.parse(s);
		long ts = date.getTime();
		return ts;
	}

	/**
	 * Uses the same layout without the trailing .0; a parse failure is printed and returned as 0
	 * instead of being thrown.
	 */
	public static long dateToStamp11(String s){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = simpleDateFormat.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}

		long ts = date.getTime();
		return ts;

	}
	/**
	 * 根据时间转 年月日 (yyyy-MM-dd)
	 * @param time
	 * @return
	 */
	public static String driverTime(String time) {
		// Text containing a colon is read as yyyy-MM-dd HH:mm:ss; if that read fails,
		// getLongTimeByStr gives 0, so the date of epoch millisecond 0 is returned.
		String timeStr = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// A null time throws here and is caught, so the result is an empty string.
			if (time.contains(":")) {
				Date now = new Date(getLongTimeByStr(time));
				timeStr = sdf.format(now);
			} else {

				// Other text goes to the Date(String) constructor, which throws
				// IllegalArgumentException on text it cannot read; the catch then returns an empty
				// string.
				Date now = new Date(time);
				timeStr = sdf.format(now);

			}

			return timeStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeStr;
	}

	public static String format(long time) {
		// Zero is treated as no time and is shown as empty text.
		if (time == 0) {
			return "";
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// todayStart is local midnight at the start of the current day.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long todayStart = today.getTimeInMillis();
		long number = todayStart - time;

		// Any instant after that midnight, including later days, gets the today label with its
		// HH:mm.
		if ((time - todayStart) > 0) {
			return "今天" + " " + getHour(time);
		}
		else if ((int) (number / (1000 * 3600 * 24)) == 0) {
			return "昨天" + " " + getHour(time);
		}
		// Anything older gets the full yyyy年MM月dd日 HH:mm text.
		return getDataByLong(time);
	}
	/*
	 *根据出生日期算年龄
	 */
	public static int getAge(Date birthDay) throws Exception {
		Calendar cal = Calendar.getInstance();

		// A birth date later than now is rejected with IllegalArgumentException.
		if (cal.getTime().before(birthDay)) {
			throw new IllegalArgumentException(
					"The birthDay is before Now.It's unbelievable!");
		}

		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		// Starts from the difference in calendar years and subtracts one if this year's birthday
		// has not arrived; e.g. the same month with today on day 10 and the birthday on day 15
		// drops the count by one, while a birth month earlier than the current one keeps it.
		int age = yearNow - yearBirth;

		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				// monthNow==monthBirth
				if (dayOfMonthNow < dayOfMonthBirth) {
					age--;
				}
			} else {
				// monthNow<monthBirth
				age--;
			}
		}
		return age;
	}

	// 返回与当前时间相差的小时数
	public static long getBetweenMinutes(String mFModel) {
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// The current time is formatted to seconds and parsed back, so its milliseconds are
			// dropped before the subtraction.
			Date date = simpleDateFormat.parse(getNowStr());
			long myTime = date.getTime();// 当前时间
			Date date2 = simpleDateFormat.parse(mFModel);
			long oderTime = date2.getTime();
			// diff is positive when the given time lies in the past.
			long diff = (myTime - oderTime);
			// hour and minte are the hour and minute parts of diff within one day; Java's % keeps
			// the sign of diff, so both are negative for future times.
			long hour = diff % (24 * 3600 * 1000) / (3600 * 1000);
			long minte = diff % (24 * 3600 * 1000) % (3600 * 1000) / (60 * 1000);
			// A remainder between one minute and one hour ahead of now (hour part 0, minute part
			// negative) returns -1.
			if (hour == 0) {
				if (minte < 0) {
					return -1;
				}
			}
			// Otherwise the result is whole hours truncated toward zero; e.g. a diff of 5,400,000
			// ms gives day 0 and hour 1, so 1. A parse failure returns 0.
			long day = diff / (24 * 3600 * 1000);
			return day * 24 + hour;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;

	}

	/**
	 * 当前月份 (yyyyMM)
	 *
	 * @return
	 */
	public static String getCurrentMonth() {
		String currentMonth;
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
		currentMonth = formatter.format(currentTime);
		return currentMonth;
	}

	/**
	 * 当前年
	 *
	 * @return
	 */
	public static int getCurrentYear() {
		String currentYear;
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		currentYear = formatter.format(currentTime);
		return Integer.valueOf(currentYear);
	}

	/**
	 * 根据long传时间 转年月日 时分
	 *
	 * @param createTime
	 * @return
	 */
	public static String getDataByLong(Long createTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		// A null createTime throws NullPointerException when it is unboxed here.
		Date now = new Date(createTime);
		String timeStr = sdf.format(now);
		return timeStr;
	}

	/**
	 * Returns the local date as the int form of its yyyyMMdd text, and 0 if anything throws, such
	 * as a null argument.
	 */
	public static int getDataId(Long createTime) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Date now = new Date(createTime);
			String timeStr = sdf.format(now);
			return Integer.valueOf(timeStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 当天日期
	 *
	 * @return
	 */
	public static String getDateID() {
		String currentTime;
		Date currentTimes = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		currentTime = formatter.format(currentTimes);
		return currentTime;
	}

	/**
	 * 根据long传时间 转 时分
	 *
	 * @param createTime
	 * @return
	 */
	public static String getHour(Long createTime) {
		String timeStr = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Date now = new Date(createTime);
			timeStr = sdf.format(now);
			return timeStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeStr;
	}

	/**
	 * formatStr must be a valid SimpleDateFormat pattern, because an invalid one throws
	 * IllegalArgumentException from the constructor and that is not caught; text that fails to
	 * parse gives 0.
	 */
	public static Long getLongTimeByStr(String startTime, String formatStr) {
		// new一个时间格式的对象
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		Date date = new Date(); // 定义一个时间对象
		try {
			// 将参数String转成时间对象
			date = sdf.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return Long.parseLong("0");
		}
		// 将时间转成时间戳，并返回
		return date.getTime();
	}
	/**
	 * Reads the number's decimal text as yyyyMMdd and shifts it by num days; text that does not
	 * parse returns null, and a null num throws when it is unboxed.
	 */
	public static Integer getNextDateID(Integer start_time, Integer num) {
		Integer next_date_id = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			date = format.parse(start_time + "");
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		Calendar now = Calendar.getInstance();
		now.setTime(date);
		// Calendar is lenient by default, so a day past the end of the month rolls into the next
		// month or year and a negative num moves back; e.g. adding 1 to day 31 of a 31-day month
		// gives day 1 of the next month.
		now.set(java.util.Calendar.DATE, now.get(Calendar.DATE) + num); //日期加 num 天
		next_date_id = Integer.parseInt(format.format(now.getTime()));
		return next_date_id;
	}

	public static Long getNowLong() {

		long currentTime;

		Date currentTimes = new Date();

		currentTime = currentTimes.getTime();

		return currentTime;

	}

	/**
	 * Current local time as yyyy-MM-dd HH:mm:ss, the same layout that getBetweenMinutes parses
	 * back.
	 */
	public static String getNowStr() {
		return getNowStr("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 当前时间
	 *
	 * @return
	 */
	public static String getNowStr(String formatStr) {

		String currentTime;

		Date currentTimes = new Date();

		SimpleDateFormat formatter = new SimpleDateFormat(formatStr);

		currentTime = formatter.format(currentTimes);

		return currentTime;

	}

	/**
	 * 当天日期
	 *
	 * @return
	 */
	public static String getSignNowDate() {
		Date curDate = new Date();//获取当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String curtime = sdf.format(curDate);
		return curtime;
	}

	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		return format.format(date);
	}
	public static String getTimeS(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH");

		return format.format(date);
	}
	/**
	 * 根据long传时间 转年月日 时分秒
	 *
	 * @param createTime
	 * @return
	 */
	public static String getTimeStrByLong(Long createTime) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date now = new Date(createTime);

		String timeStr = sdf.format(now);

		return timeStr;

	}

	/**
	 * 获取昨天日期
	 *
	 * @return
	 */
	public static String getYesterdayDate() {
		// Subtracts exactly 86,400,000 ms from the current instant and formats the result as
		// yyyyMMdd.
		Date curDate = new Date(new Date().getTime() - 24 * 60 * 60 * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String yesterday = sdf.format(curDate);
		return yesterday;
	}

	/**
	 * Reads yyyy-MM-dd; a failure throws ParseException to the caller.
	 */
	public static Date parse(String strDate) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.parse(strDate);
	}

	/**
	 * yyyyMMdd 转 yyyy-MM-dd
	 *
	 * @return
	 */
	public static String registTime(String data1) {

		// Reads yyyyMMdd and rewrites it as yyyy-MM-dd; null or unparseable input gives an empty
		// string.
		String BirthDay = "";
		try {

			SimpleDateFormat sformat1 = new SimpleDateFormat("yyyy-MM-dd");

			SimpleDateFormat sformat2 = new SimpleDateFormat("yyyyMMdd");

			Date birthdays = new Date();

			birthdays = sformat2.parse(data1);

			BirthDay = sformat1.format(new Date(birthdays.getTime()));

			return BirthDay;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return BirthDay;

	}

	/**
	 * yyyy-MM-dd HH:mm:ss 转 MM-dd
	 *
	 * @return
	 */
	public static String registTimeMMdd(String data1) {

		// Keeps only the month and day of a yyyy-MM-dd HH:mm:ss timestamp; any failure gives an
		// empty string.
		String BirthDay = "";

		try {
			SimpleDateFormat sformat1 = new SimpleDateFormat("MM-dd");

			// With three y letters, parsing still reads the year literally, so a four-digit year
			// is read the same way as with yyyy.
			SimpleDateFormat sformat2 = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");

			Date birthdays = new Date();

			birthdays = sformat2.parse(data1);

			BirthDay = sformat1.format(new Date(birthdays.getTime()));

			return BirthDay;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return BirthDay;

	}
	/**
	 * yyyy-MM-dd HH:mm:ss 转 yyyy-MM-dd
	 *
	 * @return
	 */
	public static String registTimeyyyyMMdd(String data1) {

		// Drops the time of day from a full timestamp; any failure gives an empty string.
		String BirthDay = "";

		try {

			SimpleDateFormat sformat1 = new SimpleDateFormat("yyyy-MM-dd");

			SimpleDateFormat sformat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Date birthdays = new Date();

			birthdays = sformat2.parse(data1);

			BirthDay = sformat1.format(new Date(birthdays.getTime()));

			return BirthDay;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return BirthDay;

	}

	/**
	 * 字符串转日期
	 *
	 * @param dateString
	 * @return
	 */

	public static Date stringToData(String dateString) {

		// Null, empty text or the text null fall back to a fixed default timestamp.
		if (TextUtils.isEmpty(dateString) || "null".equalsIgnoreCase(dateString)) {

			dateString = "1995-10-10 00:00:00";

		}

		ParsePosition position = new ParsePosition(0);

		SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");

		// The ParsePosition form returns null for text it cannot read instead of throwing, so
		// callers can receive null.
		Date parsedDate = sdf.parse(dateString, position);

		return parsedDate;

	}

	/**
	 * 字符串转日期
	 *
	 * @param dateString
	 * @return
	 */

	public static int stringToDataId(String dateString) {

		try {

			// DateFormat.parse(String) ignores text after the date, so a full timestamp converts
			// as well; the result is the int form of yyyyMMdd, or 0 on failure.
			SimpleDateFormat sformat1 = new SimpleDateFormat("yyyyMMdd");

			SimpleDateFormat sformat2 = new SimpleDateFormat("yyyy-MM-dd");

			Date parsedDate = new Date();

			parsedDate = sformat2.parse(dateString);

			return Integer.valueOf(sformat1.format(parsedDate));

		} catch (Exception e) {

			e.printStackTrace();

		}

		return 0;

	}

	public static Long getLongTimeByStr(String str) {
		// Null or empty text gives 0, as does unparseable text; any other input must be in
		// yyyy-MM-dd HH:mm:ss form.
		if(str == null || str.isEmpty()){
			return Long.parseLong("0");
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return Long.parseLong("0");
		}
		return date.getTime();
	}

	/**
	 * Text counterpart of getNextDateID(Integer, Integer): the string is parsed directly as
	 * yyyyMMdd, then shifted by num days through the lenient Calendar.
	 */
	public static Integer getNextDateID(String start_time, Integer num) {
		Integer next_date_id = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			date = format.parse(start_time);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		Calendar now = Calendar.getInstance();
		now.setTime(date);
		now.set(java.util.Calendar.DATE, now.get(Calendar.DATE) + num); //日期加 num 天
		next_date_id = Integer.parseInt(format.format(now.getTime()));
		return next_date_id;
	}
}
