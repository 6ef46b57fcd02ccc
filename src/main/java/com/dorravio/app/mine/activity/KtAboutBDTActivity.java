/*
 * Shows the app's version name, read through VersionUtils, in a single text view; start opens the
 * screen from any Activity.
 */
package com.dorravio.app.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.mine.R;

/**
 * About the app, opened from the settings: shows the installed version.
 */
public class KtAboutBDTActivity extends BaseActivity {

    public TextView tvVersionName;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, KtAboutBDTActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.about_bdt_layout;
    }

    @Override
    public void initData() {
        tvVersionName = (TextView) findView(R.id.tvVersionName);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initWidgets() {
        // Uses tvVersionName found in initData, so initData must have run first.
        tvVersionName.setText(VersionUtils.getVersionName(this));
    }
}
