/*
 * Shows a failed recharge: launch() starts the screen with a "msg" extra, both the back icon and
 * the back button close it, and the message is copied into tvMsg if present.
 */
package com.dorravio.app.recharge.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.recharge.R;

public class RechargeFailActivity extends BaseActivity implements View.OnClickListener {

    public ImageView ivBack;
    public Button btnBack;
    public TextView tvMsg;

    /**
     * Callers use this to open the screen; msg may be null or empty, and then the layout's default
     * text stays.
     */
    public static void launch(Context context, String msg) {
        Intent intent = new Intent(context, RechargeFailActivity.class);
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        ivBack.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_fail;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_recharge_result_f_back) {
            finish();
        } else if (id == R.id.btn_back_recharge) {
            finish();
        }
    }

    @Override
    public void initData() {
        ivBack = (ImageView) findView(R.id.iv_recharge_result_f_back);
        btnBack = (Button) findView(R.id.btn_back_recharge);
        tvMsg = (TextView) findView(R.id.tv_msg);
    }

    @Override
    public void initListeners() {
        // This runs in initListeners and depends on tvMsg, which initData finds, so initData must
        // run first.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("msg")))
            tvMsg.setText(getIntent().getStringExtra("msg"));
    }
}
