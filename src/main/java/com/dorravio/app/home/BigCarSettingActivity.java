/*
 * Settings screen with four switches, each bound to one boolean preference in PreManagerCustom.
 * initData fetches the preference store and finds the four SwitchView widgets. initWidgets copies
 * each stored value into its switch and then attaches a listener that writes every later toggle
 * straight back to the store. initListeners sets the title and the back action. initWidgets reads
 * the fields that initData fills, so initData has to run first or those fields are still null.
 */
package com.dorravio.app.home;

import android.app.Activity;
import android.content.Intent;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.view.ICheckListener;
import com.dorravio.app.bdt_common.view.SwitchView;

/**
 * 大卡设置界面
 */
public class BigCarSettingActivity extends BaseActivity {
    /**
     * No extras are passed, because the screen builds its whole state from stored preferences.
     */
    public static void start(Activity context) {
        Intent starter = new Intent(context, BigCarSettingActivity.class);
        context.startActivity(starter);
    }

    public PreManagerCustom preManager;
    public SwitchView switchTravel, switchTransport, switchCarFriend, switchNearbyGoods;

    @Override
    public void initWidgets() {
        // The stored values are applied before any check listener is attached, so this initial
        // selection cannot reach the setters below.
        switchTravel.selectBox(preManager.getTravel());
        switchTransport.selectBox(preManager.getTransport());
        switchCarFriend.selectBox(preManager.getCarFriend());
        switchNearbyGoods.selectBox(preManager.getNearbyGoods());
        // Each toggle is saved at once through the matching setter, so there is no separate save
        // step when the screen closes.
        switchTravel.setText("行驶旅程").setOnCheckListener(new ICheckListener() {
            @Override
            public void selectCheck(boolean isCheck) {
                preManager.setTravel(isCheck);
            }
        });
        switchTransport.setText("运输信息").setOnCheckListener(new ICheckListener() {
            @Override
            public void selectCheck(boolean isCheck) {
                preManager.setTransport(isCheck);
            }
        });
        switchCarFriend.setText("卡友圈").setOnCheckListener(new ICheckListener() {
            @Override
            public void selectCheck(boolean isCheck) {
                preManager.setCarFriend(isCheck);
            }
        });
        switchNearbyGoods.setText("附近货源").setOnCheckListener(new ICheckListener() {
            @Override
            public void selectCheck(boolean isCheck) {
                preManager.setNearbyGoods(isCheck);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_big_car_setting;
    }

    @Override
    public void initListeners() {
        getTitleText().setText("大卡设置");
        getLeftLayout().setOnClickListener(backClickListener);
    }

    /**
     * Fills the fields that initWidgets reads.
     */
    @Override
    public void initData() {
        preManager = PreManagerCustom.instance(this);
        switchTravel = (SwitchView) findView(R.id.sv_xingshilvcheng_setting);
        switchTransport = (SwitchView) findView(R.id.sv_yunshuxinxi_setting);
        switchCarFriend = (SwitchView) findView(R.id.sv_kayouquan_setting);
        switchNearbyGoods = (SwitchView) findView(R.id.sv_fujinhuoyuan_setting);
    }

}
