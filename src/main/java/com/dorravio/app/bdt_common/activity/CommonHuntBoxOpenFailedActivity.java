/*
 * Shows an unsuccessful box-opening result. The title and description come from the "Center" and
 * "Desc" extras, and an int "Code" chooses the icon and whether the bottom line is replaced. start
 * packs all three values and initData binds the views and applies them. initWidgets closes the
 * screen from the close image, so it relies on initData having bound that image first.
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

public class CommonHuntBoxOpenFailedActivity extends BaseActivity {

    /**
     * The caller passes code 5 when the opening limit has been reached and 4 for an ordinary miss.
     */
    public static void start(Activity activity, String center, String desc,int code) {
        Intent intent = new Intent(activity, CommonHuntBoxOpenFailedActivity.class);
        intent.putExtra("Center", center);
        intent.putExtra("Desc", desc);
        intent.putExtra("Code", code);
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
        return R.layout.home_open_box_dialogs;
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
        bottomText = (TextView) findView(R.id.tv_bottom_desc);
        iconImage = (ImageView) findView(R.id.img_icon);
        titleView.setText(getIntent().getStringExtra("Center"));
        descText.setText(getIntent().getStringExtra("Desc"));

        // A missing "Code" extra defaults to 0 and so takes the last branch. For code 5 the bottom
        // text is replaced and a different icon is shown. For 4 or any other value, tv_bottom_desc
        // keeps its layout text.
        if(getIntent().getIntExtra("Code",0) == 5){
            bottomText.setText("机会已经用尽…");
            iconImage.setImageResource(R.mipmap.hunt_box_dialog_one_icon);
        }else if(getIntent().getIntExtra("Code",0) == 4){
            iconImage.setImageResource(R.mipmap.hunt_box_dialog_one_tow);
        }else{
            iconImage.setImageResource(R.mipmap.hunt_box_dialog_one_tow);
        }
    }

    public TextView titleView;
    public TextView descText;
    public ImageView closeImage;
    public TextView bottomText;
    public ImageView iconImage;
}
