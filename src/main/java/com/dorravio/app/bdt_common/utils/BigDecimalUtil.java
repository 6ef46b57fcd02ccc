/*
 * Formats numeric strings to two decimals or whole numbers, some with currency, suffix or
 * grouping; empty input gives a fixed zero string.
 */
package com.dorravio.app.bdt_common.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Locale;

public class BigDecimalUtil {

    /**
     * Unparseable text throws NumberFormatException; "5" gives "5.00".
     */
    public static String getNumValue(String value) {
        if (TextUtils.isEmpty(value)){
            return "0.00";
        }
        float newValue = Float.parseFloat(value);
        return new DecimalFormat( "##0.00").format(newValue);
    }

    //保留2位小数（加万字）
    public static String getNumber(String s) {
        // Empty input returns plain "0.00" without the symbols, while unparseable input falls back
        // to 0 and gives "¥0.00万"; "12.5" gives "¥12.50万".
        float newValue = 0.00f;
        try {
            if (TextUtils.isEmpty(s)){
                return "0.00";
            }
            newValue = Float.parseFloat(s);
        } catch (Exception e) {
        }
        return "¥" + String.format(Locale.CHINA,"%.2f", newValue) + "万";
    }

    public static String getDoubleNumValue(String value) {
        try {
            // Null or unparseable input is caught and gives "0.00"; "7" gives "7.00".
            return String.format(Locale.CHINA,"%.2f",Double.valueOf(value));
        } catch (Exception e) {
            return "0.00";
        }
    }

    public static String getNumberInt(String s) {
        float newValue = 0.00f;
        try {
            if (TextUtils.isEmpty(s)){
                return "0";
            }
            newValue = Float.parseFloat(s);
        } catch (Exception e) {
        }
        // DecimalFormat rounds half-even by default, so "2.5" gives "2" and "3.5" gives "4";
        // unparseable input gives "0".
        return new DecimalFormat("#").format(newValue);
    }

    public static String getNumber_1(String s){
        if (TextUtils.isEmpty(s)){
            return "0.00";
        }
        float newValue = Float.parseFloat(s);
        return String.format(Locale.CHINA,"%.2f", newValue);
    }

    //超过万字
    public static String getNumber_2(String s){
        try {
            if (TextUtils.isEmpty(s)){
                return "0.00";
            }
            double newValue = Double.parseDouble(s);
            // Above 10000 the value is divided by 10000 and cut, not rounded, after two decimals:
            // "123456" gives "12.34万" and "20000" gives "2.0万". Values up to 10000 get "%.2f".
            if (newValue>10000){
               String tenThousands = (newValue/10000)+"";
               if (tenThousands.contains(".")){
                   if (tenThousands.substring(tenThousands.indexOf("."), tenThousands.length()).length() >=3) {
                       return tenThousands.substring(0,tenThousands.indexOf(".")+3) + "万";
                   }else {
                       return tenThousands+"万";
                   }
               }
            }
            return String.format(Locale.CHINA,"%.2f", newValue);
        } catch (Exception e) {

        }
        return "0.00";
    }

    //千分位，保留2位小数
    public static String getNumber_4(String s){
        if (TextUtils.isEmpty(s)){
            return "0.00";
        }
        float newValue = Float.parseFloat(s);
        // Adds grouping commas: "1234" gives "1,234.00"; parse errors throw.
        return new DecimalFormat("#,##0.00").format(newValue);
    }
}
