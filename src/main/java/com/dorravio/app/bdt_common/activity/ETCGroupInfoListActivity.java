/*
 * Provides a start helper and the etc_group_list_layout for an ETC company invoicing list. All
 * three init hooks are empty, so the screen shows only what the layout itself contains and loads
 * no data.
 */
package com.dorravio.app.bdt_common.activity;

import android.app.Activity;
import android.content.Intent;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;

/**
 * ETC企业开票信息列表
 */
public class ETCGroupInfoListActivity extends BaseActivity {
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ETCGroupInfoListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.etc_group_list_layout;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {

    }
}
