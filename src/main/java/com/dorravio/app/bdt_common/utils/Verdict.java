/*
 * Returns empty text for null, empty or the literal string null, and otherwise returns the input
 * unchanged.
 */
package com.dorravio.app.bdt_common.utils;

public class Verdict {

    public static String isEmptys(String str) {
        if (str == null || str.isEmpty() || "null".equals(str)) {
            return "";
        } else {
            return str;
        }
    }
}
