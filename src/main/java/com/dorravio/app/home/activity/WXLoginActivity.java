/*
 * Links a WeChat login to a phone number on first login: the user enters a phone, asks for an SMS
 * code, then submits the code. A valid phone must pass an empty check and ProvingUtil.verifyPhone
 * before either request is sent. A sent code starts a 60-second countdown that keeps the send
 * button disabled. A successful bind posts the stored WeChat openid and unionid with the phone and
 * code, saves the returned user row, and moves on to the splash screen.
 */
package com.dorravio.app.home.activity;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.CommonUtil;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.home.R;

import com.google.gson.internal.LinkedTreeMap;

import com.lzy.okgo.OkGo;

import model.ApiResponse;

import com.alibaba.android.arouter.launcher.ARouter;

import network.DialogJsonCallback;

import com.lzy.okgo.model.Response;

import com.lzy.okgo.request.PostRequest;

import java.util.List;

/**
 * 微信首次登录绑定手机号
 */

@Route(path = "/home/WXLoginActivity")
public class WXLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound in initData; initWidgets attaches click listeners to two of them, so views must be
     * bound first.
     */
    EditText phoneEdit, codeEdit;
    TextView sendCodeView;
    Button bindButton;

    private PreManagerCustom preManager;

    @Override
    public void initWidgets() {
        sendCodeView.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity__wx_login;
    }

    @Override
    public void initListeners() {
        preManager = PreManagerCustom.instance(this);
    }

    @Override
    public void initData() {
        phoneEdit = (EditText) findView(R.id.edit_self_phone);
        codeEdit = (EditText) findView(R.id.edit_code);
        sendCodeView = (TextView) findView(R.id.tv_send_code);
        bindButton = (Button) findView(R.id.but_bind_wx);
    }

    /**
     * Counts 60 s in 1 s ticks; onTick gets the time left, and integer division turns 59,400 ms
     * into "59".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            sendCodeView.setText(l / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            // Only the end of the countdown re-enables the send button that sendSmsCode disabled.
            sendCodeView.setEnabled(true);
            sendCodeView.setText("获取验证码");
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_send_code) {
            // Both buttons check the phone the same way; binding also needs a non-empty code.
            phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(this, "请输入手机号！");
            } else if (!ProvingUtil.verifyPhone(phone)) {
                ToastUtil.showToast(this, "手机号码格式不正确");
            } else {
                sendSmsCode(phone);
            }
        } else if (id == R.id.but_bind_wx) {
            phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(this, "请输入手机号！");
            } else if (!ProvingUtil.verifyPhone(phone)) {
                ToastUtil.showToast(this, "手机号码格式不正确");
            } else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                showShortToast("请输入验证码！");
            } else {
                bindWechat(phone, codeEdit.getText().toString().trim());
            }
        }
    }

    /**
     * Holds the last phone checked by onClick.
     */
    private String phone = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so its ticks never touch views after the activity is gone.
        countDownTimer.cancel();
    }

    /**
     * Posts the phone as "param". Failures and errors only show the message and leave the button
     * enabled; success starts the countdown and disables the button.
     */
    private void sendSmsCode(String phone) {
        ((PostRequest) OkGo.post("https://api.service.example/app/getAPPSmsCode").params("param", phone))
                .execute(new DialogJsonCallback<ApiResponse>(this) {

                    @Override
                    public void onFail(String s) {
                        ToastUtil.showToast(WXLoginActivity.this, s);
                    }

                    @Override
                    public void onError(String s2) {
                        ToastUtil.showToast(WXLoginActivity.this, s2);
                    }

                    @Override
                    public void onSuccess(Response<ApiResponse> apiResponseHttpResponse, String msg) {
                        ToastUtil.showToast(WXLoginActivity.this, msg);
                        countDownTimer.start();
                        sendCodeView.setEnabled(false);
                    }
                });

    }

    /**
     * 绑定手机号
     *
     * @param tel
     * @param msgCode
     */
    @SuppressLint("MissingPermission")
    private void bindWechat(String tel, String msgCode) {
        ((PostRequest) OkGo.post("https://api.service.example/AppWechatLoginDriver/doWechatSmsLogin").params("openid", preManager.getOpenid())
                .params("unionid", preManager.getUnionid())
                .params("clientType", "4")
                .params("type", "1")
                .params("customImei", CommonUtil.getDeviceId(this))
                .params("tel", tel)
                .params("smsCode", msgCode))
                .execute(new DialogJsonCallback<ApiResponse>(this) {
                    @Override
                    public void onFail(String s) {
                        ToastUtil.showToast(WXLoginActivity.this, s);
                    }

                    @Override
                    public void onError(String s2) {
                        ToastUtil.showToast(WXLoginActivity.this, s2);
                    }

                    // Takes the first row of the returned list, adds the stored openid and
                    // unionid, saves the next secret and the row as user info, then opens the
                    // splash screen and closes. An empty or null list only shows the message, so
                    // the user can try again.
                    @Override
                    public void onSuccess(Response<ApiResponse> apiResponseHttpResponse, String msg) {
                        List<LinkedTreeMap> data = (List<LinkedTreeMap>) apiResponseHttpResponse.body().data;
                        if (data != null && data.size() > 0) {
                            LinkedTreeMap rowMap = data.get(0);
                            rowMap.put("CUSTOM_WX_OPENID", preManager.getOpenid());
                            rowMap.put("CUSTOM_WX_UNIONID", preManager.getUnionid());
                            preManager.setnextSecret(apiResponseHttpResponse.body().getNextSecret());
                            preManager.saveUserInfo(rowMap, msg);
                            ARouter.getInstance().build("/main/SplashActivity").navigation();
                            finish();
                        } else {
                            ToastUtil.showToast(WXLoginActivity.this, msg);
                        }
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse> apiResponseHttpResponse, String msg) {
                        super.onSuccessNotData(apiResponseHttpResponse, msg);
                        ToastUtil.showToast(WXLoginActivity.this, msg);
                    }
                });
    }
}
