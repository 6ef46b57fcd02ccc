/*
 * Accepts input only when every character lies in the CJK range U+4E00 to U+9FA5. A single other
 * character in a paste rejects the whole insertion with a toast.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 只能输入中文
 */
public class SetChineseInputFilter implements InputFilter{
    //多字符串的上限值
    public int MAX_VALUE;
    //小数点后的位数
    public static final int POINTER_LENGTH = 2;
    public static final String POINTER = ".";
    public static final String  ZERO= "0";
    public Pattern mPattern;
    public Context context;
    public String Chinese = "[\u4e00-\u9fa5]";//中文

    public SetChineseInputFilter(Context context) {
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

        // Each char is tested on its own. Characters outside this range fail, including
        // supplementary ones stored as surrogate pairs.
        for (int i = 0; i < sourceText.length(); i ++){
            if (!Pattern.matches(Chinese, sourceText.substring(i,i+1))){
                ToastUtil.showToast(context,"您输入的格式有误");
                return "";
            }
        }
        // Returning null keeps the input exactly as typed.
        return null;
    }
}
