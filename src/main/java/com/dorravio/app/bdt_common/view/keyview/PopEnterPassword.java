package com.dorravio.app.bdt_common.view.keyview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Bottom sheet asking for the payment password before a points or parts order is paid: a title
 * with a close mark, the amount (getIntergerTextview) and the PasswordView.
 */
public class PopEnterPassword extends PopupWindow {
    public Activity activity;
    public PasswordView passwordView;
    public TextView intergerTextview;

    public PopEnterPassword(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(PopEnterPassword2.titleRow(activity, "请输入支付密码", this),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        intergerTextview = new TextView(activity);
        intergerTextview.setGravity(Gravity.CENTER);
        intergerTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        intergerTextview.setTextColor(Color.BLACK);
        root.addView(intergerTextview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        passwordView = new PasswordView(activity);
        root.addView(passwordView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public PasswordView getPasswordView() {
        return passwordView;
    }

    public TextView getIntergerTextview() {
        return intergerTextview;
    }
}
