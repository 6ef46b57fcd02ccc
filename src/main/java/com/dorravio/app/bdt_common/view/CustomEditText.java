/*
 * EditText that clears all of its text whenever the content fails
 * ProvingUtil.isChineseOrEnglishOrNumber and shows a toast asking for valid characters. The check
 * runs after every edit through the text watcher that each constructor registers with init.
 */
package com.dorravio.app.bdt_common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Toast;

import com.dorravio.app.bdt_common.utils.ProvingUtil;

import java.util.regex.PatternSyntaxException;

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Used by stringFilter to show the toast.
     */
    public Context context;


    private void init() {
        CustomEditText.this.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            // stringFilter returns either the input unchanged or "", so the comparison differs
            // only for rejected non-empty text. Clearing fires this watcher again with length 0,
            // so it does not loop.
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (!(s.toString()).equals(stringFilter(s.toString()))) {
                        setText("");
                    }
                }
            }
        });
    }

    /**
     * On rejection this method itself shows the toast and clears the field before returning "".
     */
    private String stringFilter(String str) throws PatternSyntaxException {
        boolean chineseOrEnglishOrNumber = ProvingUtil.isChineseOrEnglishOrNumber(str);
        if (!chineseOrEnglishOrNumber) {
            Toast.makeText(context,"请输入中文、英文、数字或字符",Toast.LENGTH_SHORT).show();
            str="";
            setText("");
        }
        return str;
    }
}
