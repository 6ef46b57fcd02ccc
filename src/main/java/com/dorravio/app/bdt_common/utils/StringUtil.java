/*
 * Static helpers for the app's text values. They parse numbers with zero fallbacks, format amounts
 * to two decimals or with thousands separators, check plate and phone formats, and mask phone
 * numbers. Others turn range labels and "a:b" lists into query strings, maps or price text,
 * convert times, and open the phone dialer. The methods keep no shared state, and several treat
 * null, empty and the literal text "null" the same way. getAmount builds on formatTosepara, and
 * both getBigDecimalValue overloads round through BigDecimal.valueOf in the same way.
 */
package com.dorravio.app.bdt_common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import config.ApiUrls;

public class StringUtil {
    public static double getBigDecimalValue(String value) {
        double result = 0;
        // The text is parsed as a double first, so null or non-numeric text throws. Rounding then
        // works on the shortest decimal form of that double, e.g. "1.005" gives 1.01.
        result = BigDecimal.valueOf(Double.parseDouble(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return result;
    }

    //将“品名:单价”格式化为带单位的价格描述，多项以“;”分隔
    public static String getStringGoodName(String GoodName) {
        String result = GoodName;
        try {
            // With ";", each "name:price" item is appended with its own trailing ";", so
            // "CNG:3.5;LNG:4" gives "CNG 3.5元/升;LNG 4元/公斤;". An item with no ":" throws an index
            // error, which is caught, and the text built up to that point is returned. A null
            // GoodName is caught the same way and returns null.
            if (GoodName.contains(";")) {
                String[] GoodName1 = GoodName.split(";");
                result = "";
                for (int i = 0; i < GoodName1.length; i++) {
                    String[] GoodName2 = GoodName1[i].split(":");
                    // Any name containing CNG gets the per-litre unit; every other name gets the
                    // per-kilogram unit.
                    if (GoodName2[0].contains("CNG")) {
                        result = result + GoodName2[0] + " " + GoodName2[1] + "元/升;";
                    } else {
                        result = result + GoodName2[0] + " " + GoodName2[1] + "元/公斤;";
                    }
                }
            } else {
                if (GoodName.contains(":")) {
                    String[] GoodName1 = GoodName.split(":");
                    if (GoodName1[0].contains("CNG")) {
                        result = GoodName1[0] + " " + GoodName1[1] + "元/升";
                    } else {
                        result = GoodName1[0] + " " + GoodName1[1] + "元/公斤";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pads to two decimals, so 2.5 gives "2.50". DecimalFormat rounds half-even by default, unlike
     * the HALF_UP rounding used by getBigDecimalValue.
     */
    public static String doubleToString(double num) {
        //使用0.00不足位补0，#.##仅保留有效位
        try {
            return new DecimalFormat("0.00").format(num);
        } catch (Exception e) {
            return num + "";
        }
    }


    /**
     * Null, empty or non-numeric text falls back to "0.00"; "3" gives "3.00".
     */
    public static String doubleToString(String num) {
        //使用0.00不足位补0，#.##仅保留有效位
        try {
            return new DecimalFormat("0.00").format(Double.parseDouble(num));
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * Null, empty or unparsable text yields 0, so callers cannot tell bad input from a real zero.
     */
    public static double StringZdouble(String Value) {
        double result = 0;
        if (Value != null) {
            if (!"".equals(Value)) {
                try {
                    result = Double.parseDouble(Value);
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Same fallback to 0 as StringZdouble, parsed as a float.
     */
    public static float StringZfloat(String Value) {
        float result = 0;
        if (Value != null) {
            if (!"".equals(Value)) {
                try {
                    result = Float.parseFloat(Value);
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Same fallback to 0, but parseInt rejects decimals, so "1.5" also gives 0.
     */
    public static int StringZint(String Value) {
        int result = 0;
        if (Value != null) {
            if (!"".equals(Value)) {
                try {
                    result = Integer.parseInt(Value);
                } catch (Exception e) {
                }
            }
        }
        return result;
    }


    /**
     * 验证车牌号
     */
    public static boolean isCarPar(String carPar) {
        // Requires exactly 7 characters: one CJK character, one uppercase letter, then five
        // uppercase letters, digits or underscores. Lowercase letters fail, and a null carPar
        // throws.
        String regex = "^[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{5}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(carPar);
        return matcher.matches();
    }

    /**
     * 验证手机号（1开头的11位数字）
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // Accepts 1 followed by any ten digits, so it matches every 11-digit number starting with
        // 1; null throws.
        String regExp = "^((1[0-9][0-9]))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    // 如果为空给默认为空
    public static String isNullToString(String Value) {
        // Null, "" and the literal "null" all become ""; any other text is returned as is,
        // matching nullFiltration.
        String result = Value;
        if (TextUtils.isEmpty(Value)) {
            result = "";
        } else if (Value.equals("null")) {
            result = "";
        }
        return result;
    }

    // 手机号中间四位打码，为空时显示匿名
    public static String isPwdPhone(String Value) {
        String result = Value;
        if (TextUtils.isEmpty(Value)) {
            result = "匿名";
        } else {
            // Keeps characters 0-2 and 7-10 around "****", so "13812345678" gives "138****5678".
            // Text shorter than 11 characters throws, and anything after the eleventh character is
            // dropped.
            result = Value.substring(0, 3) + "****" + Value.substring(7, 11);
        }
        return result;
    }


    /**
     * Parses the text as an exact decimal, so null or non-numeric text throws, then adds thousands
     * separators and two decimals: "1234567.5" gives "1,234,567.50". Values below 1 lose the
     * leading zero, so "0.5" gives ".50"; getAmount adds the zero back.
     */
    public static String formatTosepara(String data) {
        BigDecimal bi = new BigDecimal(data);
        DecimalFormat df = new DecimalFormat("#,###.00");
        return df.format(bi);
    }

    // 判断定位服务是否开启
    public static boolean isLocationEnabled(Context context) {
        // From KitKat on, the LOCATION_MODE setting decides: any mode except off counts as
        // enabled, and a missing setting gives false. Earlier versions count location as enabled
        // when the allowed-providers list is non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * 空字段过滤
     *
     * @param s String
     * @return String
     */
    public static String nullFiltration(String s) {
        if (s == null) {
            return "";
        } else if ("null".equals(s)) {
            return "";
        } else {
            return s;
        }
    }

    /**
     * The 8-character check runs before "/" and "-" are removed, then the first 7 remaining
     * characters are kept: "ab/cd-efgh" gives "abcdefg". If fewer than 7 characters remain after
     * stripping, substring throws.
     */
    public static String getDateIdByDriving(String str) {
        if (TextUtils.isEmpty(str)) return null;
        str = str.trim();
        if (str.length() < 8) return null;
        return str.replace("/", "").replace("-", "").substring(0, 7);
    }

    //为空或"null"时返回"0"
    public static String getcount(String str) {
        String result = "0";
        if (!"null".equals(str) && !TextUtils.isEmpty(str)) {
            result = str;
        }
        return result;
    }

    //截取字符串基准以‘#’拼接
    public static String mLongSubstring(String str) {
        // "不限" gives "". "Xm以上" drops its last three characters and adds a leading "#", so "10m以上"
        // gives "#10". A range drops its unit, so "5-10m" gives "5#10". "Xm以下" becomes "0#X". Any
        // other text is returned unchanged, and null throws.
        if (str.equals("不限")) {
            str = "";
        } else if (str.contains("m以上")) {
            str = "#" + str.substring(0, str.length() - 3);
        } else if (str.contains("-")) {
            str = str.replace("-", "#").substring(0, str.length() - 1);
        } else if (str.contains("m以下")) {
            str = "0#" + str.substring(0, str.length() - 3);
        }
        return str;
    }

    //截取字符串基准以‘#’拼接载重
    public static String mPorSubstring(String str) {
        // Same scheme for load labels: "20T以上" gives "#20" and "5-10T" gives "5#10". There is no
        // "以下" case, so such text is returned unchanged.
        if (str.equals("不限")) {
            str = "";
        } else if (str.contains("T以上")) {
            str = "#" + str.substring(0, str.length() - 3);
        } else if (str.contains("-")) {
            str = str.replace("-", "#").substring(0, str.length() - 1);
        }
        return str;
    }

    //拨打电话   第二个版本
    public static void getActionDial(Activity context, String phon) {
        try {
            if (TextUtils.isEmpty(phon)) return;
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phon));
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(context, "该设备不支持打电话");
        }
    }
    //拨打电话   第一个版本
    public static void getActionDial(Activity context) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(ApiUrls.SERVICE_TEL));
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(context, "该设备不支持打电话");
        }
    }

    //判断金额数是否为空
    public static String getAmount(String str) {
        String strAmount = "0.00";

        // Null, empty, "null", "0", "0.0" and "0.00" give "0.00". Any other text goes through
        // formatTosepara: "1234.5" gives "1,234.50", and "0.5" gives ".50", which becomes "0.50".
        // Non-numeric text throws from BigDecimal.
        if ("null".equals(str) || TextUtils.isEmpty(str) || "0.00".equals(str) || "0.0".equals(str) || "0".equals(str)) {
            //如果金额为空,则为0.00
            strAmount = "0.00";
        } else {
            strAmount = formatTosepara(str);
            if (".".equals(strAmount.substring(0, 1))) {
                //如果当前格式化后的金额的第一位为.,则在.之前加上个0
                strAmount = "0" + strAmount;
            }
        }
        return strAmount;
    }

    //转换double类型小数点两位
    public static double getBigDecimalValue(double value) {
        // Rounds the same decimal form as the String version, so 1.005 gives 1.01.
        BigDecimal pay = BigDecimal.valueOf(value);
        BigDecimal bigDecimal = pay.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * 时间转换为秒，形如 4:08      <br>
     *
     * @param time String <br>
     * @return int <br>
     */

    public static int secToTime(String time) {
        String[] split = time.split(":");
        Integer hour = Integer.valueOf(split[0]);
        Integer minute = Integer.valueOf(split[1]);
        Integer second = 0;

        Integer totalSeconds = second + hour * 60 * 60;
        totalSeconds = totalSeconds + minute * 60;
        return totalSeconds;

    }

    /**
     * 秒数转换为时间，形如 04小时08分钟  <br>
     *
     * @param time int <br>
     * @return String <br>
     */
    public static String secToTime(int time) {
        StringBuilder result = new StringBuilder();
        Integer hour = time / 3600;
        Integer minute = time / 60 % 60;
        if (hour < 10) result.append("0");
        result.append(hour + "小时");
        if (minute < 10) result.append("0");
        result.append(minute + "分钟");
        return result.toString();
    }


    // 将“键:值,键:值”格式的字符串转换成HashMap
    public static HashMap<Integer, Integer> getTransformationHashMapPK(String value) {
        HashMap<Integer, Integer> temHashMap = new HashMap<Integer, Integer>();
        String[] entries = value.split(",");
        for (String s : entries) {
            String[] keyValue = s.split(":");
            temHashMap.put(Integer.parseInt(keyValue[0]), Integer.parseInt(keyValue[1]));
        }
        return temHashMap;
    }

    // 将“键:值,键:值”格式的字符串转换成HashMap
    public static HashMap<String, Integer> getTransformationPK(String value) {
        HashMap<String, Integer> temHashMap = new HashMap<String, Integer>();
        String[] entries = value.split(",");

        for (String s : entries) {
            String[] keyValue = s.split(":");
            temHashMap.put(keyValue[0], Integer.parseInt(keyValue[1]));
        }
        return temHashMap;

    }

    // 获取CNG单价的商品信息
    public static String mGoodName(HashMap<String, String> map) {


        String GoodPrice = "";
        // 没有“:”分隔的单价时，直接取GOOD_SALES_PRICE
        if (map.containsKey("GOOD_NAME") && !TextUtils.isEmpty(map.get("GOOD_NAME"))) {


            String goodName = map.get("GOOD_NAME");
            if (goodName.contains(";")) {
                // Concatenates, with no separator, the prices of the first two items that contain
                // ":": "A:3;B:4;C:5" gives "34". Fewer than two items after splitting, as with
                // "A:3;", throws IndexOutOfBoundsException.
                String[] items = goodName.split(";");
                List<String> list = new ArrayList<>();
                for (int i = 0; i < items.length; i++) {
                    list.add(items[i]);
                }
                // 只取前两项的单价
                for (int i = 0; i < 2; i++) {
                    if (list.get(i).contains(":")) {
                        GoodPrice += list.get(i).split(":")[1];
                    }
                }
            } else if (goodName.contains(":")) {

                GoodPrice += goodName.split(":")[1];


            } else {
                if (!TextUtils.isEmpty(map.get("GOOD_NAME"))) {
                    // LNG, CNG and every other name take the same path: GOOD_SALES_PRICE is used
                    // when it is non-empty, and otherwise the result stays "". A missing or empty
                    // GOOD_NAME also gives "".
                    if (map.get("GOOD_NAME").equals("LNG") || map.get("GOOD_NAME").equals("CNG")) {

                        if (!TextUtils.isEmpty(map.get("GOOD_SALES_PRICE"))) {
                            GoodPrice += map.get("GOOD_SALES_PRICE");
                        }

                    } else {

                        if (!TextUtils.isEmpty(map.get("GOOD_SALES_PRICE"))) {

                            GoodPrice += map.get("GOOD_SALES_PRICE");

                        }


                    }
                }
            }
        }
        return GoodPrice;
    }

}
