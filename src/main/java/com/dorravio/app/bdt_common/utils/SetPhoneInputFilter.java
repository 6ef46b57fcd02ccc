/*
 * Input filter for phone-number fields. It keeps an edit only when the resulting text stays within
 * 11 characters and every typed character is a digit, with a leading 1 required when the field is
 * empty. A rejected edit shows a toast and returns "", which drops the input; returning null keeps
 * the input as typed. Empty input, such as a deletion, returns "" at once, so the deletion is
 * applied.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class SetPhoneInputFilter implements InputFilter {
    public SetPhoneInputFilter(Context context) {
        this.context = context;
    }

    public Context context;

    /**
     * Each pattern is matched against one character at a time: First accepts only "1", and Last
     * accepts any ASCII digit.
     */
    public String First = "([1])*"; //首位必须为1
    public String Last = "([0-9])*";  //其余位为0-9的数字
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String input = source.toString();
        String old = dest.toString();
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        if ("" == input) {
            return "";
        }
        // The limit is 11 characters, counting the existing text that stays plus the new input.
        if (old.length() - (dend - dstart) + input.length() > 11) {
            ToastUtil.showToast(context, "您输入的格式有误");
            return "";
        } else {
            String logOld = "filter: " + old;
            String logInput = "filter1: " + input;
            // Only an empty field checks the first typed character for 1; text inserted into
            // existing text needs only digits, even at position 0. For example, pasting
            // "13812345678" into an empty field gives 0 - 0 + 11 = 11, which passes, the first
            // character is 1 and the rest are digits, so null is returned.
            if (old.length() == 0) {
                for (int i = 0; i < input.length(); i++) {
                    if (i == 0) {
                        if (!Pattern.matches(First, input.substring(i, i + 1))) {
                            ToastUtil.showToast(context, "您输入的格式有误");
                            return "";
                        }
                    } else {
                        if (!Pattern.matches(Last, input.substring(i, i + 1))) {
                            ToastUtil.showToast(context, "您输入的格式有误");
                            return "";
                        }
                    }
                }
            } else {
                for (int i = 0; i < input.length(); i++) {
                    if (!Pattern.matches(Last, input.substring(i, i + 1))) {
                        ToastUtil.showToast(context, "您输入的格式有误");
                        return "";
                    }
                }
            }
            return null;
        }
    }
}
