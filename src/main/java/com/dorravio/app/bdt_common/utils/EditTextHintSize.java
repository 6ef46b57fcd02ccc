/*
 * Wraps a string in a SpannableString whose full length gets a 15 text size; the true argument
 * makes that size dip rather than pixels.
 */
package com.dorravio.app.bdt_common.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

public class EditTextHintSize {

    public static SpannableString getSpannableString(String string) {
        int fontSize = 15;
        SpannableString ss = new SpannableString(string);
        //AbsoluteSizeSpan这个类可以用于设置文字的大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontSize, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
