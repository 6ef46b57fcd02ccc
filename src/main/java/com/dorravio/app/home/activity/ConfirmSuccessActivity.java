/*
 * Success page that offers to open ETC ticket management or to go back. When its listeners are set
 * up it posts the string "ConfirmSuccessActivity" on the default EventBus so subscribers can
 * react.
 */
package com.dorravio.app.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.home.R;

public class ConfirmSuccessActivity extends BaseActivity implements View.OnClickListener {

    public Button etcOpenButton; // 开通ETC按钮
    public Button goHomeButton; // 返回首页

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_success;//返回主布局
    }

    @Override
    public void initListeners() {
        // Posted during setup rather than on a click, so subscribers hear it as soon as this page
        // opens.
        org.greenrobot.eventbus.EventBus.getDefault().post("ConfirmSuccessActivity");
    }

    @Override
    public void initData() {
        etcOpenButton = (Button) findView(R.id.btn_etc_open);
        goHomeButton = (Button) findView(R.id.btn_go_home);
    }

    @Override
    public void initWidgets() {
        etcOpenButton.setOnClickListener(this);
        goHomeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_etc_open) {
            // Opens ETC ticket management and closes this page, so going back does not return
            // here.
            startActivity(new Intent(this, ETCTicketManagesActivity.class));
            finish();
        } else if (id == R.id.btn_go_home) {
            finish();
        }
    }
}
