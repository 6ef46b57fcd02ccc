/*
 * Static helpers that parse strings leniently into numbers, format money amounts, turn null-like
 * strings into defaults, check plate syntax and rewrite range labels into "#"-separated filter
 * values. Several helpers treat the literal text "null" the same as a missing value.
 */
package app.cashier;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {
	/**
	 * Returns 0 for null, empty or unparseable text. For example, "12.5" gives 12.5 and "abc"
	 * gives 0.
	 */
	public static double toDoubleSafe(String obj) {
		if (obj != null && !"".equals(obj)) {
			double v = 0;
			try {
				v = Double.parseDouble(obj);
			} catch (Exception e) {
				return v;
			}
			return v;
		}
		return 0;
	}

	public static float toFloatSafe(String obj) {
		if (obj != null && !"".equals(obj)) {
			float v = 0;
			try {
				v = Float.parseFloat(obj);
			} catch (Exception e) {
				return v;
			}
			return v;
		}
		return 0;
	}

	/**
	 * Integer.parseInt rejects decimals, so "3.5" yields 0 rather than 3.
	 */
	public static int toIntSafe(String obj) {
		if (obj != null && !"".equals(obj)) {
			int v = 0;
			try {
				v = Integer.parseInt(obj);
			} catch (Exception e) {
				return v;
			}
			return v;
		}
		return 0;
	}

	/**
	 * 格式化两位小数
	 */
	public static String formatMoney(double obj) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(obj);
	}


	/**
	 * 金额每三位一分割，小数点后保留两位
	 */
	public static String formatAmount(String str) {
		// new BigDecimal throws on non-numeric text. With the pattern "#,###.00", "1234.5" becomes
		// "1,234.50", but "0.5" becomes ".50", which formatPrice repairs.
		BigDecimal amount = new BigDecimal(str);
		DecimalFormat df = new DecimalFormat("#,###.00");
		return df.format(amount);
	}

	/**
	 * 格式化金额
	 */
	public static String formatPrice(String str) {
		String value;
		value = "0.00";
		if ("null".equals(str))
			return value;
		if (TextUtils.isEmpty(str))
			return value;
		if ("0.00".equals(str))
			return value;
		if ("0.0".equals(str))
			return value;
		if ("0".equals(str))
			return value;
		value = formatAmount(str);
		// Restores the leading zero that the pattern drops: ".50" becomes "0.50".
		if (".".equals(value.substring(0, 1))) {
			value = "0" + value;
		}
		return value;
	}

	/**
	 * 金额四舍五入
	 * @param amount 金额
	 */
	public static double roundTwoDecimals(double amount) {
		// BigDecimal.valueOf goes through Double.toString, so 2.675 is taken as exactly 2.675 and
		// rounds half up to 2.68.
		BigDecimal b = BigDecimal.valueOf(amount);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * toDouble金额四舍五入
	 * @param amount 金额
	 */
	public static double roundStringToTwoDecimals(String amount) {
		double a = Double.parseDouble(amount);
		BigDecimal b = BigDecimal.valueOf(a);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 为空返回0
	 */
	public static String nonEmptyOrZero(String str) {
		if ("null".equals(str))
			return "0";
		if (TextUtils.isEmpty(str))
			return "0";
		return str;
	}

	/**
	 * 验证车牌
	 * @param plateNumber 车牌号
	 */
	public static boolean isValidPlateNumber(String plateNumber) {
		// Matches exactly seven characters: one from the CJK range, one uppercase letter, then
		// five uppercase letters, digits or underscores. For example, "京A12345" matches.
		String regex = "^[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{5}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(plateNumber);
		return m.matches();
	}

	public static String nullToEmpty(String s){
		if (s==null) return "";
		if ("null".equals(s))
			return "";
		return s;
	}

	/**
	 * The input must be non-null. "不限" gives ""; "10m以上" gives "#10"; "5-10m" gives "5#10"; "5m以下"
	 * gives "0#5"; anything else comes back unchanged.
	 */
	public static String formatRangeM(String Range){
		if (Range.equals("不限")){
			Range = "";
		}else if(Range.contains("m以上")){
			Range = "#"+Range.substring(0,Range.length()-3);
		}else if(Range.contains("-")){
			Range = Range.replace("-","#").substring(0,Range.length()-1);
		}else if(Range.contains("m以下")){
			Range = "0#"+Range.substring(0,Range.length()-3);
		}
		return Range;
	}

	/**
	 * Uses the same scheme for tonnage, with no lower-bound case: "20T以上" gives "#20", and
	 * "10-20T" gives "10#20".
	 */
	public static String formatRangeT(String Range){
		if (Range.equals("不限")){
			Range = "";
		}else if(Range.contains("T以上")){
			Range = "#"+Range.substring(0,Range.length()-3);
		}else if(Range.contains("-")){
			Range = Range.replace("-","#").substring(0,Range.length()-1);
		}
		return Range;
	}
}
