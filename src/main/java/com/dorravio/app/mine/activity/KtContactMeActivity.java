/*
 * Shows the service number in a row that starts the dialling action when tapped. initWidgets
 * displays ApiUrls.SERVICE_TEL without its "tel:" scheme. The row's click handler passes this
 * Activity to StringUtil.getActionDial.
 */
package com.dorravio.app.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.mine.R;

import config.ApiUrls;

/**
 * Contact us, opened from the settings: shows the service number, which a tap dials.
 */
public class KtContactMeActivity extends BaseActivity {

    public RelativeLayout rlServicePhone;
    public TextView tvServicePhone;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, KtContactMeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.contact_me_layout;
    }

    @Override
    public void initData() {
        rlServicePhone = (RelativeLayout) findView(R.id.rlServicePhone);
        tvServicePhone = (TextView) findView(R.id.tvServicePhone);
    }

    @Override
    public void initListeners() {
        // The whole row, not just the number text, takes the tap.
        rlServicePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtil.getActionDial(KtContactMeActivity.this);
            }
        });
    }

    @Override
    public void initWidgets() {
        // replace drops every "tel:" in the constant, so "tel:12345" shows as "12345"; a value
        // without the prefix shows unchanged.
        tvServicePhone.setText(ApiUrls.SERVICE_TEL.replace("tel:", ""));
    }
}
