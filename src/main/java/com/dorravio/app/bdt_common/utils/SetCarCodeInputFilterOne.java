/*
 * Validates six characters using the Second, Middle and Last patterns, which the seven-character
 * plate filter uses for positions 2 to 7. The pattern is chosen by the current text length: length
 * 0 uses Second, 1 to 4 use Middle, and 5 uses Last. Oversized input is cut to the room left
 * before the check. A failed check shows a toast and inserts nothing.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 车牌号
 */
public class SetCarCodeInputFilterOne implements InputFilter{
    //多字符串的上限值
    public int MAX_VALUE;
    //小数点后的位数
    public static final int POINTER_LENGTH = 2;
    public static final String POINTER = ".";
    public static final String  ZERO= "0";
    public Pattern mPattern;
    public Context context;
    public static final String REGEX_CAR_NUMBER = "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$";
    public String Second = "([A-Z])*";//第二位
    public String Middle = "([A-Z0-9])*";//第3、4、5、6位
    public String Last = "([A-Z0-9挂学警港澳])*";//第7位

    public SetCarCodeInputFilterOne(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //source 表示即将输入的value值
        //dest 表示已经存在的在输入框中的内容
        //dstart 为已经存在值的起始位置 从0开始计数
        //dend 为已经存在值的结束位置
        //start,end 为输入新内容 0，1 长度为1
        String sourceText = source.toString();
        String destText = dest.toString();

        //如果是原始输入为 "" 则结果同样也是 ""
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        // The position is the current length, not dstart, so an edit in the middle of the text is
        // checked as if it were typed at the end.
        int count = destText.length();
        if (count + sourceText.length() > 6) {
            // The input is cut to the room left. With four characters present, a paste of "AB1"
            // keeps "AB", which case 4 then checks against Middle. Math.max keeps the cut at zero
            // when the field already holds six or more.
            sourceText = sourceText.substring(0, Math.max(0, 6 - count));
        }

        switch (count) {
            case 0:
                if (!Pattern.matches(Second, sourceText)) {
                    ToastUtil.showToast(context,"您输入的格式有误");
                    return "";
                }
                break;
            case 1:{
                if (!Pattern.matches(Middle, sourceText)) {
                    ToastUtil.showToast(context,"您输入的格式有误");
                    return "";
                }
                break;
            }
            case 2:{
                if (!Pattern.matches(Middle, sourceText)) {
                    ToastUtil.showToast(context,"您输入的格式有误");
                    return "";
                }
                break;
            }
            // Case 3 has no break, so it runs on into case 4's check. Both test Middle, so the
            // outcome is the same.
            case 3:
                if (!Pattern.matches(Middle, sourceText)) {
                    ToastUtil.showToast(context,"您输入的格式有误");
                    return "";
                }
            case 4:
                if (!Pattern.matches(Middle, sourceText)) {
                    ToastUtil.showToast(context,"您输入的格式有误");
                    return "";
                }
                break;
            case 5:
                if (!Pattern.matches(Last, sourceText)) {
                    ToastUtil.showToast(context,"您输入的格式有误");
                    return "";
                }
                break;
            default:
                // Six or more existing characters reach this branch, which returns the replaced
                // span so nothing is added.
                return dest.subSequence(dstart, dend);
        }
        // The trimmed input is what gets inserted, placed after any selected span.
        return dest.subSequence(dstart, dend) + sourceText;
    }
}
