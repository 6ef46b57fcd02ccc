/*
 * Shows the payment result text passed in the intent. The success icon appears only for the exact
 * success string, and any other text gets the error icon. Opening the screen posts the
 * "ApplyLoanFailActivity" tag so a registered pay screen finishes, and the single button only
 * closes this screen.
 */
package com.dorravio.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.home.R;

public class ApplyPayStatusActivity extends BaseActivity implements View.OnClickListener {

    public ImageView imgStatus;

    public TextView tvStatus;

    public Button btnGoBack;

    public static void startActivity(Context context, String msg) {
        Intent intent;
        intent = new Intent(context, ApplyPayStatusActivity.class);
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        btnGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_pay_status;
    }

    @Override
    public void initListeners() {
        // Posted as soon as the result screen initializes, so a registered pay screen is already
        // gone when the user leaves this one.
        org.greenrobot.eventbus.EventBus.getDefault().post("ApplyLoanFailActivity");

        String msg = getIntent().getStringExtra("msg");
        // The match is exact: "支付成功" picks the success icon, and any other message picks the error
        // icon. msg must be non-null.
        if (msg.equals("支付成功")) {
            imgStatus.setImageResource(R.mipmap.apply_f_icon);
        } else {
            imgStatus.setImageResource(R.mipmap.apply_e_icon);
        }
        tvStatus.setText(msg);
    }

    @Override
    public void initData() {
        imgStatus = (ImageView) findView(R.id.img_status);
        tvStatus = (TextView) findView(R.id.tv_status);
        btnGoBack = (Button) findView(R.id.btn_go_back);
    }

    @Override
    public void onClick(View view) {

    }
}
