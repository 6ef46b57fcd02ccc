/*
 * EditText whose gravity follows its content: empty text sits top-right, text that wraps to more
 * than one line sits top-left, and a single line stays top-right. Each constructor stores the
 * context and calls init, which registers the text watcher that applies these rules.
 */
package com.dorravio.app.bdt_common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AutoLineEditText  extends AppCompatEditText {

    public AutoLineEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AutoLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AutoLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
    public Context context;

    private void init() {
        AutoLineEditText.this.addTextChangedListener(new TextWatcher() {

            // Moves any non-empty text to top-left; afterTextChanged runs later for the same edit
            // and makes the final choice, returning single-line text to top-right.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    AutoLineEditText.this.setGravity(Gravity.TOP | Gravity.LEFT);
                }else {
                    AutoLineEditText.this.setGravity(Gravity.TOP | Gravity.RIGHT);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // More than one laid-out line means the text wrapped or contains a newline.
                    if (getLineCount() > 1) {
                        AutoLineEditText.this.setGravity(Gravity.TOP | Gravity.LEFT);
                    } else {
                        AutoLineEditText.this.setGravity(Gravity.TOP | Gravity.RIGHT);
                    }
                } else {
                    AutoLineEditText.this.setGravity(Gravity.TOP | Gravity.RIGHT);
                }
            }
        });

    }

    /**
     * Removes every character that is not an ASCII letter, an ASCII digit or in the range U+4E00
     * to U+9FA5, then trims; for example "a b!1" becomes "ab1". The pattern is compiled again on
     * each call.
     */
    private String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字、汉字
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
