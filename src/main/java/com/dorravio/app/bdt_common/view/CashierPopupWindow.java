/*
 * Builds a two-item popup menu in code: a white vertical LinearLayout holds two padded TextViews.
 * The class sets no click listeners, so the items do something only once the caller attaches
 * listeners to tvSys and tvUserCode and dismisses the window itself. The constructor sets the
 * window's size, focus and outside-touch behaviour before measuring the content.
 */
package com.dorravio.app.bdt_common.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Menu of the home page's pay button: scan a code (tvSys) or show the pay code (tvUserCode). The
 * content is measured on creation, so callers can place the window by its width.
 */
public class CashierPopupWindow extends PopupWindow {
    public TextView tvSys;
    public TextView tvUserCode;

    public CashierPopupWindow(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        tvSys = item(activity, "扫一扫");
        root.addView(tvSys, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvUserCode = item(activity, "付款码");
        root.addView(tvUserCode, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable goes with setFocusable and setOutsideTouchable so that a tap
        // outside the window or the back key can close it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Passing UNSPECIFIED with size 0 lets each row take its natural width, so
        // getContentView().getMeasuredWidth() is known before the first show.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    private static TextView item(Activity activity, String text) {
        TextView view = new TextView(activity);
        // 12 dp in pixels, truncated: at density 3 this is 36 px above and below the text and 72
        // px on each side.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(Color.BLACK);
        return view;
    }
}
