/*
 * Stacks a centred prompt over a PasswordView and forwards the finish listener and clearing to
 * that pad. Callers can reword the prompt through getTitle and restart input with clearPassword.
 */
package com.dorravio.app.bdt_common.view.verifyview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.view.keyview.OnPasswordInputFinish;
import com.dorravio.app.bdt_common.view.keyview.PasswordView;

/**
 * Full-screen password setting: a prompt (getTitle) above a PasswordView.
 */
public class VerifyView extends LinearLayout {
    public TextView title;
    public PasswordView passwordView;

    public VerifyView(Context context) {
        this(context, null);
    }

    public VerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setText("请输入支付密码");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.BLACK);
        // 16 dp truncated to whole pixels; the bottom padding is 0, so the prompt sits right above
        // the boxes' own padded row.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, 0);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        passwordView = new PasswordView(context);
        addView(passwordView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnFinishInput(OnPasswordInputFinish listener) {
        // Replaces any listener set earlier on the inner PasswordView.
        passwordView.setOnFinishInput(listener);
    }

    public void clearPassword() {
        // Empties the buffer and the six dots; the listener stays set.
        passwordView.getClean();
    }

    public TextView getTitle() {
        return title;
    }
}
