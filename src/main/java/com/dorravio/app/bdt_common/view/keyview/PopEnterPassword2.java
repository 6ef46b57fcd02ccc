package com.dorravio.app.bdt_common.view.keyview;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Bottom sheet asking for the card or payment password at the cashier: PopEnterPassword's title
 * (getPassTitle) with a close mark, the amount to pay (getTvPayMoney), then the available balance
 * (getTvBalanceMoney) above the PasswordView.
 */
public class PopEnterPassword2 extends PopEnterPassword {
    public TextView passTitle;
    public TextView tvBalanceMoney;

    public PopEnterPassword2(Activity activity) {
        super(activity);
        LinearLayout root = (LinearLayout) getContentView();
        passTitle = (TextView) ((RelativeLayout) root.getChildAt(0)).getChildAt(0);
        tvBalanceMoney = new TextView(activity);
        tvBalanceMoney.setGravity(Gravity.CENTER);
        tvBalanceMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        root.addView(tvBalanceMoney, root.indexOfChild(passwordView), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public TextView getPassTitle() {
        return passTitle;
    }

    public TextView getTvPayMoney() {
        return getIntergerTextview();
    }

    public TextView getTvBalanceMoney() {
        return tvBalanceMoney;
    }
}
