/*
 * Builds a full-width popup whose content is a vertical column: a title row with a close mark, a
 * centred amount text and a PasswordView. Callers reach the amount text and the pad through the
 * getters. titleRow puts the title text at child 0 of the row, and the row is child 0 of the
 * column; PopEnterPassword2 reads the title back by those indexes.
 */
package com.dorravio.app.bdt_common.view.keyview;

import android.app.Activity;
import android.content.Context;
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
 * with a close mark, the amount (getIntergerTextview) and the PasswordView. PopEnterPassword2 adds
 * the balance for the cashier.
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
        // Added first, so the title row stays child 0 of root.
        root.addView(titleRow(activity, "请输入支付密码", this),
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
        // Being focusable, with the background drawable set below, lets the popup take the back
        // key and outside touches to close itself.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public PasswordView getPasswordView() {
        return passwordView;
    }

    public TextView getIntergerTextview() {
        return intergerTextview;
    }

    /**
     * Title row of the password sheets: the title text (child 0) and a close mark that dismisses
     * the window.
     */
    static RelativeLayout titleRow(Context context, String text, final PopupWindow window) {
        // Truncates rather than rounds: 12 dp at density 2.625 is 31.5, giving 31 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        RelativeLayout row = new RelativeLayout(context);
        row.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(text);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centring in the parent keeps the title in the middle even with the close mark on the
        // left.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The title is added before the close mark, so it is child 0 of the row.
        row.addView(title, titleParams);
        TextView close = new TextView(context);
        close.setText("✕");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing only closes the window; typed digits stay in the PasswordView buffer
                // until getClean.
                window.dismiss();
            }
        });
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        row.addView(close, closeParams);
        return row;
    }
}
