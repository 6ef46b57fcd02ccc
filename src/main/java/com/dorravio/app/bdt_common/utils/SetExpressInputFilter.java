/*
 * Lets a field hold either a number up to MAX_VALUE with at most two decimals, or the word 面议,
 * typed as 面 then 议 or pasted whole. filter branches on whether the text already has a point and
 * on its current length, then checks the input. It then re-checks the numeric maximum and returns
 * the replaced span followed by the input. A rejection shows a toast and returns an empty string.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 只能输入数字和一个小数点（例：0.00或0）
 * 或者 面、面议
 */
public class SetExpressInputFilter implements InputFilter{
    //多字符串的上限值
    public int MAX_VALUE;
    //小数点后的位数
    public static final int POINTER_LENGTH = 2;
    public static final String POINTER = ".";
    public static final String  ZERO= "0";
    public Pattern mPattern;
    public Context context;
    /**
     * First also admits single digits on an empty field, so a number can start there.
     */
    public String First = "([0-9面])*";//首次输入
    public String Second = "([议])*";//输入面之后，第二位只能输入 议
    public String name = "([面议])*";//一次输入两个字时只能是 面、议
    /**
     *
     * @param max
     * @param flag 0 只能输入数字；1 能输入数字与小数点
     */
    public SetExpressInputFilter(Context context, int max, int flag) {
        MAX_VALUE = max;
        this.context = context;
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

        // The numeric pattern is matched against the whole input, so it also covers
        // multi-character numeric pastes.
        Matcher matcher = mPattern.matcher(source);
        //2判断 原始数据是整数与浮点数的区分
        //整数
        if (!destText.contains(POINTER)) {

            // On an empty field, one character must be a digit or 面. Two characters must be 面议.
            // Three or more must fit the numeric pattern.
            if (destText.length() < 1){
                if (sourceText.length() < 2){
                    if (!Pattern.matches(First,sourceText)){
                        ToastUtil.showToast(context,"您输入的格式有误");
                        return "";
                    }
                }else
                if (sourceText.length() < 3){
                    if (!"面议".equals(sourceText)){
                        ToastUtil.showToast(context,"您输入的格式有误");
                        return "";
                    }
                } else {
                    if (!matcher.matches()) {
                        ToastUtil.showToast(context,"您输入的格式有误");
                        return "";
                    }
                }
            } else
            if (destText.length() < 2){
                //面
                if (destText.equals("面")){
                    // After 面 only 议 may follow; a digit or any other character is refused.
                    if (!Pattern.matches(Second,sourceText)){
                        ToastUtil.showToast(context,"您输入的格式有误");
                        return "";
                    }
                }else {
                    // After a single digit, any input matching the numeric pattern passes here.
                    if (!matcher.matches()) {
                        ToastUtil.showToast(context,"您输入的格式有误");
                        return "";
                    }
                }
            }else {
                //面议
                if (destText.equals("面议")){
                    ToastUtil.showToast(context,"您输入的格式有误");
                    // Once 面议 is present, any further input is refused and the field stays
                    // unchanged.
                    return dest.subSequence(dstart, dend);
                }else {
                    if (!matcher.matches()) {
                        ToastUtil.showToast(context,"您输入的格式有误");
                        return "";
                    } else {
                        if ((POINTER.equals(source)||ZERO.equals(source)) && TextUtils.isEmpty(destText)) {
                            ToastUtil.showToast(context,"您输入的格式有误");
                            return "";
                        }
                    }
                }
            }


        } else {
            //输入框中已有小数点时，不能再输入小数点
            if (!matcher.matches()) {
                ToastUtil.showToast(context,"您输入的格式有误");
                return "";
            } else if (POINTER.equals(source)) {
                ToastUtil.showToast(context,"您输入的格式有误");
                return "";
            }

            //限制小数点后的位数
            int poitLength = dend - destText.indexOf(POINTER);
            // As in the cashier filter, counting from the point to dend caps decimals at two. In
            // 5.12 with the cursor at the end the count is 3, so the input is dropped.
            if (poitLength > POINTER_LENGTH) {
                return dest.subSequence(dstart, dend);
            }
        }

        //3 限制输入的最大值
        if (destText.length() < 1){
            // 面 and 面议 are not numbers, so they skip the maximum check.
            if ("面".equals(sourceText) || "面议".equals(sourceText)){
            }else{
                if (matcher.matches()){
                    // The value is built as destText followed by the input, which is the result of
                    // typing at the end. For example, with max 100, field 12 and input 3 give 123,
                    // which is refused.
                    double obj = Double.parseDouble(destText + sourceText);
                    if (obj > MAX_VALUE) {
                        return dest.subSequence(dstart, dend);
                    }
                }
            }
        } else if (destText.length() < 2){
            // 面 followed by 议 completes the word and skips the numeric check.
            if (destText.equals("面") && "议".equals(sourceText)){
            } else {
                if (matcher.matches()){
                    double obj = Double.parseDouble(destText + sourceText);
                    if (obj > MAX_VALUE) {
                        return dest.subSequence(dstart, dend);
                    }
                }
            }
        } else {
            if (matcher.matches()){
                double obj = Double.parseDouble(destText + sourceText);
                if (obj > MAX_VALUE) {
                    return dest.subSequence(dstart, dend);
                }
            }
        }
        // The input is placed after the replaced span, so a selection is kept rather than
        // overwritten.
        return dest.subSequence(dstart, dend) + sourceText;
    }
}
