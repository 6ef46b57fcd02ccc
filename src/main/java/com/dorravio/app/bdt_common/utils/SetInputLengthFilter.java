/*
 * Caps a field's total length at MaxLENGTH. The inserted text is trimmed to the room left once the
 * span being replaced is taken out, and a toast is shown when trimming happens.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

public class SetInputLengthFilter implements InputFilter{
    public int MaxLENGTH;
    public Context context;
    public SetInputLengthFilter(Context context, int max) {
        this.context=context;
        MaxLENGTH = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //获取输入内容的长度
        int l1 = source.toString().length();
        //获取输入框原来内容中不被替换部分的长度
        int l2 = dest.toString().length() - (dend - dstart);
        //输入内容的长度与原内容的长度的和
        int sum = l1 + l2;
        //如果和大于规定的长度
        if (sum > MaxLENGTH){
            // The sum leaves out the selected text that is being replaced.
            ToastUtil.showToast(context,"请输入"+ MaxLENGTH+"字以内");
            //截断输入内容，只保留剩余可输入的长度
            source = source.subSequence(0,Math.max(0, MaxLENGTH - l2));
        }
        // For example, with max 10 and a field of 8 with 2 selected, a paste of 6 leaves room for
        // 10-6=4, so its first 4 characters are kept. Math.max prevents a negative end when the
        // field is already over the cap.
        return source;
    }
}
