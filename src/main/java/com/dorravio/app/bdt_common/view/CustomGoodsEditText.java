/*
 * Adds one InputFilter after the field's existing filters. Each inserted chunk is checked by one
 * of two ProvingUtil methods, chosen by the special flag at the moment of input. A chunk that
 * fails the check is dropped whole.
 */
package com.dorravio.app.bdt_common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.Toast;

import java.util.Arrays;

import com.dorravio.app.bdt_common.utils.ProvingUtil;

/**
 * Text field for names: it takes Chinese, English letters and digits; after allowedSpecial(true)
 * it also takes punctuation and symbols. Other characters are refused with a toast.
 */
public class CustomGoodsEditText extends AppCompatEditText {
    /**
     * The flag is read on every filter call, so changing it affects only text entered afterwards.
     */
    public boolean special = false;

    public CustomGoodsEditText(Context context) {
        super(context);
        init();
    }

    public CustomGoodsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomGoodsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void allowedSpecial(boolean special) {
        this.special = special;
    }

    private void init() {
        // Copying the current filters and appending one keeps any filters set from XML, such as a
        // maximum length, instead of replacing them.
        InputFilter[] current = getFilters();
        InputFilter[] filters = Arrays.copyOf(current, current.length + 1);
        filters[current.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted range is checked, not the whole field. A pasted "ab#" is
                // checked as one string, and if it fails, none of it is inserted.
                String input = source.subSequence(start, end).toString();
                // A deletion gives an empty source; returning null accepts it unchanged.
                if (input.length() == 0) {
                    return null;
                }
                boolean ok = special ? ProvingUtil.isChineseOrEnglishOrNumber(input)
                        : ProvingUtil.isChineseOrEnglishOrNumber2(input);
                if (ok) {
                    return null;
                }
                Toast.makeText(getContext(), special ? "请输入中文、英文、数字或字符" : "请输入中文、英文或数字", Toast.LENGTH_SHORT).show();
                // Returning an empty string replaces the inserted text with nothing, so the field
                // stays as it was.
                return "";
            }
        };
        setFilters(filters);
    }
}
