/*
 * Attaches input rules to EditText and TextView widgets by two means. Focus listeners validate the
 * full text through ProvingUtil when the field loses focus, clearing it and showing a toast on
 * failure. InputFilters cap length or reject an inserted chunk as it is typed. Each setFilters
 * call replaces all filters already on the view, and each setOnFocusChangeListener call replaces
 * the previous listener, so two of these helpers on one field leave only the last rule of each
 * kind. In a filter, returning null accepts the edit, "" drops it, and a subsequence keeps part of
 * it.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextUtils {

    /**
     * Anchored with ^ and $ and quantified by +, so it matches only non-empty text made up
     * entirely of this set. It is an instance field, unlike the static helpers.
     */
    public String CHINESE_NUMBER_ENGLISH =
            "^[\\sA-Za-z0-9\u4e00-\u9fa5'\"{}\\$\\_\\|\\+\\^\\%\\-\\=\\@\\#\\~\\`\\\u3001\\/\\<\\>\\(\\)\\[\\]\\*&.?!,，…:;。；，：“”（）、？《》]+$";

    /**
     * 失去焦点时校验车牌号
     */
    public static void setCarNum(final EditText editText, final Context context) {

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checked only on focus loss and only when the text is non-empty, so an empty
                // field is never flagged. An invalid plate is erased entirely rather than trimmed.
                if (!hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
                    boolean carNumber = ProvingUtil.isCarNumber(editText.getText().toString());
                    if (!carNumber) {
                        ToastUtil.showToast(context, "请输入正确的车牌号");
                        editText.setText("");
                        return;
                    }
                }

            }
        });
    }

    /**
     * 姓名
     */
    public static void setName(final EditText editText, final Context context) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
                    boolean validName = ProvingUtil.isName(editText.getText().toString());
                    if (!validName) {
                        ToastUtil.showToast(context, "请输入中文,英文或·");
                        editText.setText("");
                        return;
                    }
                }

            }
        });
        // setFilters replaces every existing filter, including a maxLength set in layout. The
        // limit leaves out a selection being replaced. Example: 18 chars
        // plus a 5-char paste keeps the first 2. Math.max covers text already over 20.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int insertedLen = source.toString().length();
                int keptLen = dest.toString().length() - (dend - dstart);
                if (insertedLen + keptLen > 20) {
                    ToastUtil.showToast(context, "请输入20字以内");
                    CharSequence subSequence = source.subSequence(0, Math.max(0, 20 - keptLen));
                    return subSequence;
                }
                return null;
            }
        }});
    }

    /**
     * 可输入地址（中文,英文，数字以及，。;/-）
     */
    public static void setAddress(final EditText editText, final Context context) {

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
                    boolean validAddress = ProvingUtil.isAddress(editText.getText().toString());
                    if (!validAddress) {
                        ToastUtil.showToast(context, "请输入中文,英文，数字或，。;/-");
                        editText.setText("");
                        return;
                    }
                }

            }
        });

        // Same length budget as the setName filter with a limit of 50: 48 kept characters plus a
        // 5-character paste keeps the first 2.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int insertedLen = source.toString().length();
                int keptLen = dest.toString().length() - (dend - dstart);
                if (insertedLen + keptLen > 50) {
                    ToastUtil.showToast(context, "请输入50字以内");
                    CharSequence subSequence = source.subSequence(0, Math.max(0, 50 - keptLen));
                    return subSequence;

                }
                return null;
            }
        }});


    }

    /**
     * 手机号密码输入控制
     */
    public static void setPwd(EditText editText, final Context context) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {

                // Because the pattern is anchored and needs at least one character, find succeeds
                // only when the whole inserted chunk consists of listed characters. A deletion
                // (empty source) never matches, and a chunk mixing these characters with letters
                // or digits is accepted.
                String regEx = "^[\\s\u4e00-\u9fa5'\"{}\\$\\_\\|\\+\\^\\%=\\@\\#\\~\\`\\\u3001<\\>\\(\\)\\[\\]\\*&.?!…:]+$";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(charSequence.toString());

                // Returning "" drops the whole inserted chunk.
                if (m.find() || charSequence.equals(" ") || charSequence.toString().contentEquals("\n")) {
                    ToastUtil.showToast(context, "符号是只限于“，”“。”“;”“\\”“/”“-”");
                    return "";
                }
                return null;

            }
        }});
    }

    public static void setVerification(EditText editText, final Context context, final String msg) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int insertedLen = source.toString().length();
                int keptLen = dest.toString().length() - (dend - dstart);
                // Over 6, the trimmed part is returned at once without going through
                // isVerification; 4 kept plus a 3-character paste keeps 1. Otherwise only the
                // inserted chunk is checked, and a failure drops it and shows the caller's msg.
                if (insertedLen + keptLen > 6) {
                    ToastUtil.showToast(context, msg);
                    CharSequence subSequence = source.subSequence(0, Math.max(0, 6 - keptLen));
                    return subSequence;

                }
                boolean verification = ProvingUtil.isVerification(source.toString());
                if (!verification) {
                    ToastUtil.showToast(context, msg);
                    return "";
                }

                return null;
            }
        }});


    }

    public static void setLine(final EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int insertedLen = source.toString().length();
                int destLen = dest.toString().length();
                // getLineCount reflects the text before this edit is applied, so gravity follows
                // the previous content. Returning source accepts the edit unchanged.
                if (editText.getLineCount() > 1) {
                    editText.setGravity(Gravity.LEFT);
                } else {
                    editText.setGravity(Gravity.RIGHT);
                }
                return source;
            }
        }});


    }

    public static void setAutoLineTextView(final TextView editText) {
        // getLineCount is 0 while the view has no layout, so a call before layout takes the
        // single-line branch and sets right/top gravity.
        if (editText.getText() != null) {
            int lineCount = editText.getLineCount();
            System.out.println("initView-----------linecount" + lineCount);
            if (lineCount > 1) {
                editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                editText.setGravity(Gravity.RIGHT | Gravity.TOP);
            }
        }
    }

    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                // The character class is unanchored, so one listed character anywhere in the chunk
                // rejects the whole chunk: pasting "ab#" inserts nothing. The range from "[" to
                // "]" also covers the backslash.
                String speChat = "[`~!@#$%^&*()+=|{}_':;',\\[-\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";//要过滤掉的字符
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());

                if (matcher.find() || source.equals(" ") || source.toString().contentEquals("\n"))
                {
                    return "";
                } else {
                    return null;
                }
            }
        }});
    }

    public static void setVARIATION_PASSWORD(EditText editText) {
        // setInputType replaces the whole input type, so earlier class or flag bits such as
        // multi-line are dropped.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 设置密码框自动隐藏
    }

    public static void setVARIATION_VISIBLE_PASSWORD(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 设置密码可见
    }

    public static void setVIN(EditText editText, final Context context) {

        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
                // isVIN sees only the inserted chunk, not the whole field, so each typed character
                // or pasted piece is judged alone, and a failure drops that chunk.
                boolean vin = ProvingUtil.isVIN(charSequence.toString());
                if (!vin) {
                    ToastUtil.showToast(context, "请输入正确的车架号");
                    return "";
                }
                return null;
            }
        }});
    }


}
