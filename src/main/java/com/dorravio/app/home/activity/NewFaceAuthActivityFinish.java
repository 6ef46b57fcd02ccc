/*
 * Shows the driver's submitted identity and vehicle details and lets the user open the screen that
 * edits them. initData binds the views, and initListeners registers on EventBus and has
 * CarInfoPresenter fetch the record. onCarInfoLoaded then copies the returned UserCarInfoVo into
 * the text fields and image views. Any String posted on the default EventBus makes the presenter
 * fetch again, so the screen refreshes after edits made elsewhere. The registration is removed in
 * onDestroy.
 */
package com.dorravio.app.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.UserCarInfoVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.view.CustomGoodsEditText;
import com.dorravio.app.bdt_common.view.UpdateLoadImgDialog;
import com.dorravio.app.home.R;

import app.driver3.CarInfoContract;
import app.driver3.CarInfoPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path instead of
 * by class.
 */
@Route(path = "/home/NewFaceAuthActivityFinish")
public class NewFaceAuthActivityFinish extends BaseActivity implements CarInfoContract.Callback2 {

    public TextView editView;

    public CustomGoodsEditText userNameEdit;
    public EditText identityCodeEdit, carCodeEdit;

    public ImageView identityFrontImage, identityBackImage;

    public UpdateLoadImgDialog loadImgDialog;

    public PreManagerCustom preManager;

    public CarInfoPresenter presenter;
    /**
     * The event text is ignored: every String on the bus triggers a reload, and MAIN thread mode
     * runs the call on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        presenter.loadCarInfo();
    }

    @Override
    public void initWidgets() {
        editView.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                Intent intent = new Intent(NewFaceAuthActivityFinish.this, AuthEditCarCodeActivity.class);
                // The edit screen receives Home as false; how that flag is used is decided in
                // AuthEditCarCodeActivity.
                intent.putExtra("Home",false);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCarInfoLoaded(UserCarInfoVo carInfo) {
        // A null record leaves every field as it was. The try block keeps a failing setter or
        // image load from crashing the callback, but it also stops filling the fields after the
        // failing one.
        if (carInfo != null) {
            try {
                identityCodeEdit.setText(carInfo.getUser_code());
                userNameEdit.setText(carInfo.getName());
                // The images and plate number are replaced only when the server value is
                // non-empty, so an empty value keeps whatever the view already shows.
                if (!TextUtils.isEmpty(carInfo.getId_card_face())) {
                    GlideUtils.loadImageView(this, carInfo.getId_card_face(), identityFrontImage);
                }
                if (!TextUtils.isEmpty(carInfo.getId_card_back())) {
                    GlideUtils.loadImageView(this, carInfo.getId_card_back(), identityBackImage);
                }
                if (!TextUtils.isEmpty(carInfo.getCar_no())) {
                    carCodeEdit.setText(carInfo.getCar_no());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed load changes nothing on screen, so the previously shown values stay.
     */
    @Override
    public void onCarInfoFailed(String error) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.new_face_auth_finish_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initListeners, so the bus drops its reference to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initListeners() {
        // Registering before the first load means a String event posted while that request is in
        // flight also triggers a refresh.
        EventBus.getDefault().register(this);
        preManager = PreManagerCustom.instance(this);
        loadImgDialog = new UpdateLoadImgDialog(this);
        // The presenter reports back through this activity's Callback2 methods. onCarInfoLoaded
        // writes to views bound in initData, so those views must be bound before a result arrives.
        presenter = new CarInfoPresenter(this, this);
        presenter.loadCarInfo();
    }

    @Override
    public void initData() {
        userNameEdit = (CustomGoodsEditText) findView(R.id.ed_user_name);
        userNameEdit.allowedSpecial(true);
        identityCodeEdit = (EditText) findView(R.id.ed_identity_code);
        identityFrontImage = (ImageView) findView(R.id.img_identity_front);
        identityBackImage = (ImageView) findView(R.id.img_identity_bank);
        editView = (TextView) findView(R.id.tv_edit);
        carCodeEdit = (EditText) findView(R.id.ed_car_code);
    }

}
