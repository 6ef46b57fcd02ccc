/*
 * Accepts input only when each character is a digit or an uppercase X. A paste is checked
 * character by character, and any other character, including lowercase x, rejects the whole
 * insertion with a toast. No length or position rule applies, so X is accepted anywhere.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 身份证号 只能输入数字和X
 */

public class SetIDCARDinputFILTER implements InputFilter {
    //0-9和X数字
    public static final String REGEX_ID_CARD_ONE = "[0-9X]";
    public Context context;
    public static  final String  TAG="SetIDCARDinputFILTER";
    public SetIDCARDinputFILTER(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

//        source 表示即将输入的value值
//        dest 表示已经存在的在输入框中的内容
//        dstart 为已经存在值的起始位置 从0开始计数
//        dend 为已经存在值的结束位置
//        start,end 为输入新内容 0，1 长度为1

        //1 获取原始数据
        String sourceText = source.toString();
        String destText = dest.toString();

        //如果是原始输入为 "" 则结果同样也是 ""
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        for (int i = 0; i < sourceText.length(); i ++){
            // Each character is matched alone against the one-character class, so a
            // multi-character paste passes only if all of it is valid.
            if (!Pattern.matches(REGEX_ID_CARD_ONE, sourceText.substring(i,i+1))){
                ToastUtil.showToast(context,"您输入的格式有误");
                return "";
            }
        }

        // Returning null keeps the input as given.
        return null;
    }
}
