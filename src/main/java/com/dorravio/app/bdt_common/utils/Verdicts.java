/*
 * Helpers that treat null, empty text and the literal string null as absent and build display text
 * around values that are present: adding a leading or trailing dash, reporting presence as a
 * boolean, joining two values around a mark, or passing the value through.
 */
package com.dorravio.app.bdt_common.utils;

import android.text.TextUtils;

public class Verdicts {

    public static String isEmptyS(String str) {
        if (str == null || str.isEmpty() || "null".equals(str)) {
            return "";
        } else {
            return "-" + str;
        }
    }

    public static String isEmptySS(String str) {
        if (str == null || str.isEmpty() || "null".equals(str)) {
            return "";
        } else {
            return str + "-";
        }
    }
    /**
     * Returns true when the value is present.
     */
    public static boolean isEmptyb(String str) {
        if (str == null || str.isEmpty() || "null".equals(str)) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Only mark decides whether the result is empty; str and str1 become empty when they are null
     * or empty, but the text null is kept, e.g. (null, "-", "b") gives "-b".
     */
    public static String isEmptyAdapter(String str,String mark,String str1) {
        if (mark == null || mark.isEmpty() || "null".equals(mark)) {
            return "";
        } else {
            if(TextUtils.isEmpty(str)) str="";
            if(TextUtils.isEmpty(str1)) str1="";
            return str+mark+str1;
        }
    }

    public static String isEmptys(String str) {
        if (str == null || str.isEmpty() || "null".equals(str)) {
            return "";
        } else {
            return str;
        }
    }

}
