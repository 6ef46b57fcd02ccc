package com.dorravio.app.bdt_common.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case letters as capitals (plate numbers); the text itself is not changed.
 */
public class A2bigA extends ReplacementTransformationMethod {
    public static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    public static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
