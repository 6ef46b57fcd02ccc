/*
 * Popup that wraps its content, closes on an outside touch and takes focus. Its four TextViews
 * from the inflated layout are public fields for callers to use.
 */
package com.dorravio.app.bdt_common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;

public class BigCarPopupWindow extends PopupWindow {
    public TextView tvSys, tvInputOrder, tvUserCode, tvAddUserInfo;

    public BigCarPopupWindow(Context context) {
        super(context);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A fully transparent, non-null background lets outside touches close the popup on older
        // platform versions without drawing anything.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Inflated without a parent, so the root's own layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.big_car_popup_layout, null, false);
        tvSys = view.findViewById(R.id.tv_sys);
        tvInputOrder = view.findViewById(R.id.tv_input_order);
        tvUserCode = view.findViewById(R.id.tv_user_code);
        tvAddUserInfo = view.findViewById(R.id.tv_add_user_info);

        setContentView(view);
    }
}
