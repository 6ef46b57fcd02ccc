/*
 * Limits a money field to digits, plus a decimal point when flag is nonzero, with at most two
 * decimals and a value no greater than MAX_VALUE. filter checks the characters first, then the
 * position after an existing point, then parses the whole resulting text. Returning null accepts
 * the input unchanged, while "" or the replaced span refuses it.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收银 只能输入小数点后两位（0.00 或者 0）
 *
 */
public class SetCashierInputFilter implements InputFilter{
    //多字符串的上限值
    public int MAX_VALUE;
    //小数点后的位数
    public static final int POINTER_LENGTH = 2;
    public static final String POINTER = ".";
    public static final String  ZERO= "0";
    public Pattern mPattern;
    public Context context;
    /**
     *
     * @param max
     * @param flag 0 只能输入数字；1 能输入数字与小数点
     */
    public SetCashierInputFilter(Context context, int max, int flag) {
        MAX_VALUE = max;
        this.context = context;
        // Any flag other than 0 allows the point, not only 1.
        if (flag == 0) {
            mPattern = Pattern.compile("([0-9])*");
        } else {
            mPattern = Pattern.compile("([0-9]|\\" + POINTER + ")*");
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //source 表示即将输入的value值
        //dest 表示已经存在的在输入框中的内容
        //dstart 为已经存在值的起始位置 从0开始计数
        //dend 为已经存在值的结束位置
        //start,end 为输入新内容 0，1 长度为1

        //1 获取原始数据
        String sourceText = source.toString();
        String destText = dest.toString();

        //如果是原始输入为 "" 则结果同样也是 ""
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        Matcher matcher = mPattern.matcher(source);
        //2判断 原始数据是整数与浮点数的区分
        //整数
        if (!destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                // On an empty field a lone point or a lone 0 is refused, so typing cannot start
                // with either. A 0 typed after other digits is still allowed.
                if ((POINTER.equals(sourceText)||ZERO.equals(sourceText)) && TextUtils.isEmpty(destText)) {
                    return "";
                }
            }
        } else {
            //输入框中已有小数点时，不能再输入小数点
            if (!matcher.matches()) {
                return "";
            } else if (POINTER.equals(sourceText)) {
                return "";
            }

            //限制小数点后的位数
            int poitLength = dend - destText.indexOf(POINTER);
            // The count runs from the point to the edit end dend. In 12.3 with the cursor at the
            // end it is 4-2=2, so the input is allowed and gives 12.34. In 12.34 it is 3, so the
            // input is dropped. Typing before the point gives a negative count and passes.
            if (poitLength > POINTER_LENGTH) {
                return dest.subSequence(dstart, dend);
            }
        }

        //3 限制输入的最大值
        String newText = destText.substring(0, dstart) + sourceText + destText.substring(dend);
        double obj;
        // The text is parsed with the selection replaced, so the maximum is checked on the real
        // result. A paste such as 1.2.3 fails to parse and is refused.
        try {
            obj = Double.parseDouble(newText);
        } catch (NumberFormatException e) {
            return "";
        }
        // Returning the replaced span leaves the field as it was. For example, with max 100,
        // typing 9 after 99 gives 999 and is refused with a toast.
        if (obj > MAX_VALUE) {
            ToastUtil.showToast(context,"可输入最大值为"+ MAX_VALUE);
            return dest.subSequence(dstart, dend);
        } else {
            return null;
        }
    }
}
