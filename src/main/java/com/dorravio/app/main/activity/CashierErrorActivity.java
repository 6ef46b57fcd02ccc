/*
 * Shows a payment-error page with a fixed title, whose description line is filled from the "desc"
 * extra, and closes when its back button is pressed.
 */
package com.dorravio.app.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.main.R;

import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;

/**
 * 支付异常界面
 */

@Route(path = "/main/CashierErrorActivity")
public class CashierErrorActivity extends BaseActivity {

    public Button backButton;//返回按钮
    public TextView descText;
    /**
     * Callers pass the reason text here; it travels as the "desc" extra that initData reads back.
     */
    public static void launch(Activity activity,String desc) {
        Intent intent = new Intent(activity, CashierErrorActivity.class);
        intent.putExtra("desc",desc);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cashier_error;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initListeners() {
        // backButton stays null until initData assigns it, so initData has to have run before
        // this.
        backButton.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void initData() {
        // Any exception in these steps is caught and dropped, so the steps after the failing one
        // are skipped without notice.
        try {
            getLeftText().setVisibility(View.GONE);
            getTitleText().setText("支付详情");
            getRightText().setVisibility(View.GONE);
            getRightIcon().setVisibility(View.GONE);
            getLeftLayout().setOnClickListener(backClickListener);
            backButton = (Button) findView(R.id.cashier_back_recharge);
            descText = (TextView) findView(R.id.tv_desc);
            // With no or empty "desc" extra the description view keeps its layout text; otherwise
            // the reason follows a fixed prefix meaning possible reasons.
            if(!TextUtils.isEmpty(getIntent().getStringExtra("desc"))){
                descText.setText("可能的原因："+getIntent().getStringExtra("desc"));
            }
        } catch (Exception e) {

        }
    }
}
