/*
 * Shows the outcome of a loan application from the status codes passed in its intent. initData
 * binds the views, initListeners reads the extras and chooses icon, title, texts and button
 * visibility, and initWidgets wires the dial link and the two buttons. Both buttons close this
 * screen. The go-back button also posts the "ApplyLoanFailActivity" string on the default
 * EventBus, and the pay screen's subscriber finishes when it receives that string. The view fields
 * are assigned only in initData, so it must run before the other two init methods.
 */
package com.dorravio.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.home.R;

import config.ApiUrls;

public class ApplyLoanFailActivity extends BaseActivity implements View.OnClickListener {

    public TextView tvStatus, tvDesc, tvPhone;
    public ImageView imgStatus;

    public Button btnGoBack, btnGoSee;

    public String msg;
    public String examine_status;
    public String service_status;

    /**
     * Puts the three values in as string extras under the keys that initListeners reads back.
     * examine_status is compared with equals there, so callers must pass a non-null value.
     */
    public static void startActivity(Context context, String msg, String examine_status, String service_status) {
        Intent intent;
        intent = new Intent(context, ApplyLoanFailActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("examine_status", examine_status);
        intent.putExtra("service_status", service_status);
        context.startActivity(intent);
    }

    @Override
    public void initWidgets() {

        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the dialer with the service number filled in rather than placing the
                    // call. If no app handles the dial intent, startActivity throws and the toast
                    // says the device cannot make calls.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(ApiUrls.servicePhone));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast(ApplyLoanFailActivity.this, "该设备不支持打电话");
                }
            }
        });

        btnGoSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Broadcasts the tag that makes a registered pay screen finish as well, so both
                // screens close together.
                org.greenrobot.eventbus.EventBus.getDefault().post("ApplyLoanFailActivity");
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_loan_fail;
    }

    @Override
    public void initListeners() {
        msg = getIntent().getStringExtra("msg");
        examine_status = getIntent().getStringExtra("examine_status");
        service_status = getIntent().getStringExtra("service_status");
        // The intent message is the default description. The success and pending branches
        // overwrite it, while the two failure branches keep it under the error icon.
        tvDesc.setText(msg);
        // Example: examine "1" with service "1" gives the success layout. Examine "1" with any
        // other service status matches no branch, which leaves the layout defaults and the intent
        // message.
        if (examine_status.equals("1")
                && service_status.equals("1")) {
            imgStatus.setImageResource(R.mipmap.apply_f_icon);
            tvStatus.setText("申请成功！");
            btnGoBack.setText("返回首页");
            btnGoSee.setText("查看申请信息");
            tvDesc.setText("您的贷款申请已通过，服务费已支付成功。稍后会有星河工作人员与您联系，线下银行办理，请您耐心等待。");
            tvDesc.setTextColor(getResources().getColor(R.color.sortColor));
        } else if (examine_status.equals("0")) {
            imgStatus.setImageResource(R.mipmap.apply_ing_icon);
            tvStatus.setText("申请中！");
            btnGoBack.setText("返回首页");
            btnGoSee.setText("查看申请信息");
            tvDesc.setText("您的贷款申请还在审核中，请您耐心等待");
        } else if (examine_status.equals("-1")) {
            imgStatus.setImageResource(R.mipmap.apply_e_icon);
            tvStatus.setText("申请失败！");
            btnGoBack.setVisibility(View.GONE);
            btnGoSee.setText("修改信息");
            tvPhone.setVisibility(View.VISIBLE);
        } else if (examine_status.equals("2")) {
            imgStatus.setImageResource(R.mipmap.apply_e_icon);
            tvStatus.setText("申请失败！");
            btnGoBack.setVisibility(View.GONE);
            btnGoSee.setText("修改信息");
            tvPhone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        imgStatus = (ImageView) findView(R.id.img_status);
        tvStatus = (TextView) findView(R.id.tv_status);
        tvDesc = (TextView) findView(R.id.tv_desc);
        btnGoBack = (Button) findView(R.id.btn_go_back);
        btnGoSee = (Button) findView(R.id.btn_go_see);
        tvPhone = (TextView) findView(R.id.tv_phone);
    }

    @Override
    public void onClick(View view) {

    }
}
