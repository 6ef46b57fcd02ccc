/*
 * Warns about length without blocking input. It adds the full incoming text length to the full
 * current field length, without subtracting any replaced range, and shows a toast once the sum
 * passes 16 in password mode or 6 otherwise. Every path returns source, so each edit is applied
 * unchanged.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

public class SetInputPassWordLengthFilter implements InputFilter {

    /**
     * iscode true selects the 16-character password limit; false selects the 6-character limit.
     */
    public SetInputPassWordLengthFilter(Context context, boolean iscode) {
        this.context = context;
        this.iscode = iscode;
    }

    public Context context;

    public boolean iscode = false;
    public static final int INPUT_MAX_LENGTH = 100;

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        int input = source.toString().length();
        int length = dest.toString().length();
        if (iscode) {
            if (input + length > 16){
                ToastUtil.showToast(context, "请输入6-16位密码");
                return source;
            }
        } else {
            if (input + length > 6)
                ToastUtil.showToast(context, "超过最大限制");
                    return source;
        }
        return source;
    }
}
