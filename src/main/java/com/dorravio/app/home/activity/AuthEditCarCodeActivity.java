/*
 * Lets the user edit the vehicle plate number with a custom plate keyboard and save it on the
 * server. initData binds the views, initListeners adjusts the title for the "Home" extra and
 * attaches the keyboard to the input, and initWidgets wires close and confirm. Confirm checks the
 * plate locally, then sends the stored phone number and the plate as one JSON "param" in a GET
 * request. On a success without data it returns RESULT_OK to the caller and finishes.
 */
package com.dorravio.app.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.home.R;

import app.keyboard.PlateKeyboardHelper;

import network.JsonCallback2;

import java.util.HashMap;

import model.ResponseData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.model.Response;

/**
 * 修改车牌号
 */

public class AuthEditCarCodeActivity extends BaseActivity {

    public EditText carCodeEdit;

    public TextView titleView, descText, closeText, confirmText;


    public PlateKeyboardHelper keyboardHelper;

    @Override
    public void initWidgets() {
        closeText.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });

        confirmText.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // ProvingUtil.isCarNo decides whether the format is valid. A rejected plate shows
                // a toast and no request is made.
                if (!ProvingUtil.isCarNo(carCodeEdit.getText().toString())) {

                    ToastUtil.showToast(AuthEditCarCodeActivity.this, "车牌号格式不正确");
                    return;
                }

                updateCarNo();
            }
        });

    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    public void updateCarNo() {
        try {
            HashMap paramsMap = new HashMap();
            // The username field is the phone number kept in PreManagerCustom, not a value typed
            // on this screen.
            paramsMap.put("username", PreManagerCustom.instance(this).gettelephoneNum());
            paramsMap.put("car_no", carCodeEdit.getText().toString());
            GetRequest old = (GetRequest) OkGo.<ResponseData<Object>>get("https://api.vehicle.example/Api/App/updateCarNo")
                    .params("param", new com.google.gson.Gson().toJson(paramsMap), new boolean[0]);
            old.execute(new JsonCallback2<ResponseData<Object>>(AuthEditCarCodeActivity.this, true) {

                @Override
                public void onFail(int errCode, String msg) {
                    // This override does not call super, so only the toast handles the failure and
                    // the screen stays open for another try.
                    ToastUtil.showToast(AuthEditCarCodeActivity.this, msg);
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<Object>> hResp, String msg) {
                    super.onSuccessNotData(hResp, msg);
                    // Posts a String event on the default bus. ApplyLoanPayActivity's subscriber
                    // ignores it, because that subscriber finishes only on its own tag.
                    org.greenrobot.eventbus.EventBus.getDefault().post("");
                    ToastUtil.showToast(AuthEditCarCodeActivity.this, msg);
                    Intent intent = new Intent();
                    // RESULT_OK with an empty intent tells the caller the plate was changed, but
                    // the new plate itself is not returned.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.auth_edit_car_code_layout;
    }

    @Override
    public void initListeners() {
        // With "Home" set, the screen shows a prompt title and the extra description. Otherwise
        // the layout's own title is kept.
        if (getIntent().getBooleanExtra("Home", false)) {
            titleView.setText("提示");
            descText.setVisibility(View.VISIBLE);
        }
        // Created once here. The null check in the touch handler recreates it only if this field
        // has been cleared.
        keyboardHelper = new PlateKeyboardHelper(this, carCodeEdit, "冀");
        carCodeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch turns off the system keyboard and shows the plate keyboard, then
                // moves the cursor to the end of any existing text.
                if (keyboardHelper == null) {
                    keyboardHelper = new PlateKeyboardHelper(AuthEditCarCodeActivity.this, carCodeEdit, "冀");
                    keyboardHelper.disableSystemKeyboard();
                    keyboardHelper.showKeyboard();
                } else {
                    keyboardHelper.disableSystemKeyboard();
                    keyboardHelper.showKeyboard();
                }
                carCodeEdit.setFocusable(true);
                carCodeEdit.setFocusableInTouchMode(true);
                if (!TextUtils.isEmpty(carCodeEdit.getText().toString())) {
                    carCodeEdit.setSelection(carCodeEdit.getText().toString().length());
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // and takes focus.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        carCodeEdit = (EditText) findView(R.id.ed_car_code);

        titleView = (TextView) findView(R.id.tv_title);
        descText = (TextView) findView(R.id.tv_desc);
        closeText = (TextView) findView(R.id.tv_close);
        confirmText = (TextView) findView(R.id.tv_confirm);

    }

}
