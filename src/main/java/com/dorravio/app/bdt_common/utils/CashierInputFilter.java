/*
 * Rebuilds the text as it would read after the edit. If the result breaks the digits-and-one-point
 * pattern or has more than POINTER_LENGTH digits after the point, the edit is rejected by
 * returning the replaced text unchanged. Returning null accepts the edit.
 */
package com.dorravio.app.bdt_common.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Money input: digits with at most one point and two decimals.
 */
public class CashierInputFilter implements InputFilter {
    public static final int POINTER_LENGTH = 2;
    public Pattern mPattern = Pattern.compile("[0-9]*(\\.[0-9]*)?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (!mPattern.matcher(result).matches()) {
            return dest.subSequence(dstart, dend);
        }
        int point = result.indexOf('.');
        // For example, typing "5" after "12.34": the point is at 2 and the length is 6, and 6-2-1
        // = 3 > 2, so the edit is rejected. Empty text matches and is allowed.
        if (point >= 0 && result.length() - point - 1 > POINTER_LENGTH) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
