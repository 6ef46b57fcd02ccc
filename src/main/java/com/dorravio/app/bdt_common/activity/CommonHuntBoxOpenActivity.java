/*
 * Shows a prize result taken from two string extras: "Center" for the title and "Desc" for the
 * description. It closes when its close image is tapped. start writes the extras. initData reads
 * them into tv_center and tv_desc, and initWidgets attaches the close listener to the image that
 * initData bound, so initData must run first.
 */
package com.dorravio.app.bdt_common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;

public class CommonHuntBoxOpenActivity extends BaseActivity {

    /**
     * center is the prize name and desc the note shown under it; both are shown as plain text.
     */
    public static void start(Activity activity, String center, String desc) {
        Intent intent = new Intent(activity, CommonHuntBoxOpenActivity.class);
        intent.putExtra("Center", center);
        intent.putExtra("Desc", desc);
        activity.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        closeImage.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_open_box_dialog;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        setSliderEnabled(false);
        titleView = (TextView) findView(R.id.tv_center);
        descText = (TextView) findView(R.id.tv_desc);
        closeImage = (ImageView) findView(R.id.img_close);
        // A missing extra yields null, which TextView.setText shows as empty text.
        titleView.setText(getIntent().getStringExtra("Center"));
        descText.setText(getIntent().getStringExtra("Desc"));
    }

    public TextView titleView;
    public TextView descText;
    public ImageView closeImage;
}
