/*
 * Lets the user reset the payment password after proving ownership of the phone with an SMS code.
 * The phone field is prefilled from stored preferences. Tapping the send-code text checks the
 * number and requests a code, and on success starts a 60-second countdown on that text. Confirming
 * requires the code and both password fields to be filled and equal; it then verifies the code
 * with the server, and only after that sends an update for the PAY_PWD field, stores the new
 * password locally and closes. A hunt-box icon is fetched through a presenter, refetched on each
 * HuntBoxVo event, and opens a dialog when tapped while unopened.
 */
package com.dorravio.app.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.HuntBoxVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.WXBindingUtils;
import com.dorravio.app.mine.R;

import app.hunt.HuntBoxFetcher;
import app.hunt.HuntBoxFetcherImpl;
import app.request.OperateRequest;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import model.DataTableRequest;
import model.OperationType;
import network.DialogJsonCallback;
import model.ApiResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改支付密码
 */
@Route(path = "/mine/ChangePayPwdActivity")
public class ChangePayPwdActivity extends BaseActivity implements HuntBoxFetcher.Callback2 {


    /**
     * Filled from the input fields when the buttons are tapped. confirmPwd is what the SMS check
     * callback later sends as the new password, so it must hold the trimmed value captured at tap
     * time.
     */
    public String phoneNumber, newPwd, confirmPwd;//号码与密码

    /**
     * Assigned in initData. initListeners and changePayPwd read the stored phone number and
     * customer pk from it, so they rely on initData having set it.
     */
    public PreManagerCustom preManager;
    /**
     * Created in initListeners with this activity as its Callback2, so fetch results come back
     * through onHuntBoxLoaded. The HuntBoxVo event handler also calls it.
     */
    public HuntBoxFetcherImpl presenter;//宝箱管理器
    public EditText phoneEditText, codeEditText, newPwdEditText, confirmPwdEditText;//号码,验证码,新密码,确认密码
    public TextView sendCodeTextView;//获取验证码
    public Button confirmButton;//确认更改

    /**
     * 获取验证码,进行倒计时
     */
    public CountDownTimer codeTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division: for example, 42500 ms remaining is
            // shown as 42. The 60000 ms total and 1000 ms interval give about one update per
            // second.
            sendCodeTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            // Restores the original prompt once the minute is over. The timer is only started
            // after a successful code request.
            sendCodeTextView.setText("获取验证码");
        }
    };

    /**
     * Last hunt-box item returned for this page. It stays null until onHuntBoxLoaded runs.
     */
    public HuntBoxVo.HuntBoxSonVo huntBoxItem;
    public ImageView huntBoxImage;//宝箱
    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_pwd;
    }

    /**
     * 启动界面
     *
     * @param activity 跳转页面
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ChangePayPwdActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号码
     */
    private void requestSmsCode(final String phone) {
        // Sends the phone as the single "param" field. Only the success-with-data callback starts
        // the countdown; the no-data and failure callbacks just show the server message.
        OkGo.<ApiResponse>post("https://app.cardpay.example/app/getAPPSmsCode")
                .params("param", phone)
                .execute(new DialogJsonCallback<ApiResponse>(this) {
                    @Override
                    public void onSuccess(Response<ApiResponse> response, String message) {
                        ToastUtil.showToast(ChangePayPwdActivity.this, message);
                        codeTimer.start();
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse> response, String message) {
                        ToastUtil.showToast(ChangePayPwdActivity.this, message);
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        ToastUtil.showToast(ChangePayPwdActivity.this, message);
                    }
                });
    }

    /**
     * 收到宝箱事件后重新获取宝箱
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HuntBoxVo vo) {
        // The event payload is ignored. Any posted HuntBoxVo only triggers a fresh fetch, whose
        // result arrives in onHuntBoxLoaded.
        presenter.fetchHuntBox();
    }
    @Override
    public void initWidgets() {

        /**
         * 宝箱动作
         */
        huntBoxImage.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View view) {
                // Taps are ignored until a box has been loaded. The open state is compared as a
                // string, so only an exact "false" opens the dialog and any other value shows the
                // already-opened message.
                if (huntBoxItem != null) {
                    if (huntBoxItem.getIsOpen().equals("false")) {
                        WXBindingUtils.openHuntBoxDialog("MM", ChangePayPwdActivity.this, getCurrentUser());
                    } else {
                        ToastUtil.showToast(ChangePayPwdActivity.this, "该宝箱已经开启过了");
                    }
                }
            }
        });

    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    @Override
    public void onHuntBoxLoaded(HuntBoxVo boxVo) {

        // Takes the item for the "MM" slot. If the item or its position is empty, the image keeps
        // the visibility it already has.
        huntBoxItem = boxVo.getMM();
        if (huntBoxItem != null) {
            if (!TextUtils.isEmpty(huntBoxItem.getPosition())) {
                huntBoxImage.setVisibility(View.VISIBLE);
                // The icon is changed only when the position is exactly "MM"; with another
                // non-empty position the image becomes visible but keeps its current picture. An
                // isOpen of "true" shows the opened icon, and anything else shows the closed one.
                if (huntBoxItem.getPosition().equals("MM")) {
                    if (huntBoxItem.getIsOpen().equals("true")) {
                        huntBoxImage.setImageResource(R.mipmap.hunt_box_is_open_icon);
                    } else {
                        huntBoxImage.setImageResource(R.mipmap.hunt_box_icon);
                    }

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register call in initData. Cancelling the countdown stops
        // further ticks from writing to the views of a destroyed screen.
        EventBus.getDefault().unregister(this);
        codeTimer.cancel();
    }

    @Override
    public void initListeners() {
        /**
         * 初始化宝箱管理器
         */
        presenter = new HuntBoxFetcherImpl(this, this);
        // Initial fetch. Later refreshes come from the HuntBoxVo event subscriber.
        presenter.fetchHuntBox();
        // Prefills the phone stored in preferences. The user can still edit it, and both buttons
        // read the field's current text.
        phoneEditText.setText(preManager.gettelephoneNum());
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed values are kept in fields so that the SMS check callback can send
                // confirmPwd after the network round trip.
                newPwd = newPwdEditText.getText().toString().trim();
                confirmPwd = confirmPwdEditText.getText().toString().trim();
                // Checks run in the order code, new password, confirmation, and only the first
                // missing one is reported. For example, with an empty code and empty passwords
                // only the code prompt appears.
                if (TextUtils.isEmpty(codeEditText.getText().toString())) {
                    showShortToast("请输入验证码！");
                } else if (TextUtils.isEmpty(newPwd)) {
                    showShortToast("请输入您的新密码！");
                } else if (TextUtils.isEmpty(confirmPwd)) {
                    showShortToast("请再次输入新密码！");
                } else {
                    // Equality is tested on the trimmed texts, so "abc " and "abc" count as equal.
                    // The password is not sent here; it is sent only after the SMS code is
                    // verified.
                    if (newPwdEditText.getText().toString().trim().equals(confirmPwdEditText.getText().toString().trim())) {
                        callCheckSmsCode(ChangePayPwdActivity.this, phoneEditText.getText().toString().trim(), codeEditText.getText().toString().trim());
                    } else {
                        Toast.makeText(ChangePayPwdActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        sendCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field and a badly formatted number get different messages. ProvingUtil
                // decides what a valid format is.
                if (!TextUtils.isEmpty(phoneEditText.getText().toString())) {
                    phoneNumber = phoneEditText.getText().toString().trim();
                    boolean flag = ProvingUtil.verifyPhone(phoneNumber);
                    if (flag) {
                        callRequestSmsCode(ChangePayPwdActivity.this, phoneEditText.getText().toString());
                    } else {
                        Toast.makeText(ChangePayPwdActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChangePayPwdActivity.this, "手机号异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Static forwarder that lets code holding an instance reach the private requestSmsCode.
     */
    public static void callRequestSmsCode(ChangePayPwdActivity changePayPwdActivity, String phone) {
        changePayPwdActivity.requestSmsCode(phone);
    }

    @Override
    public void initData() {
        /**
         * 注册事件总线
         */
        EventBus.getDefault().register(this);
        preManager = PreManagerCustom.instance(this);

        // Every view field used by the listeners and callbacks is assigned here, so the widget and
        // listener setup must run after this method.
        phoneEditText = (EditText) findView(R.id.edit_self_phone);
        codeEditText = (EditText) findView(R.id.edit_code);
        newPwdEditText = (EditText) findView(R.id.edit_new_pwd);
        confirmPwdEditText = (EditText) findView(R.id.edit_new_pwd2);
        sendCodeTextView = (TextView) findView(R.id.tv_send_code);
        confirmButton = (Button) findView(R.id.but_pay_pwd_ok);
        huntBoxImage = (ImageView) findView(R.id.img_hunt_box);
    }

    /**
     * 修改支付密码
     */
    public static void callChangePayPwd(ChangePayPwdActivity changePayPwdActivity, String pwd) {
        // Static forwarder used by the SMS check callback to reach the private changePayPwd.
        changePayPwdActivity.changePayPwd(pwd);
    }
    private void changePayPwd(final String pwd) {
        DataTableRequest data = new DataTableRequest();
        // The customer pk from preferences identifies the record whose PAY_PWD value is updated.
        data.addData("pk",preManager.getCustomPk());               //PK
        data.addData("PAY_PWD", pwd);

        //(2)发送网络请求
        OperateRequest dataRequest = new OperateRequest(this,
                33, OperationType.Update.intValue(), 0, 1, data);
        // The request is serialised by OperateRequest.getNewUrl() and posted as "par".
        OkGo.<ApiResponse<Object>>post("https://app.cardpay.example/app/doOperate")
                .params("par", dataRequest.getNewUrl())
                .execute(new DialogJsonCallback<ApiResponse<Object>>(ChangePayPwdActivity.this) {
                    @Override
                    public void onSuccess(Response<ApiResponse<Object>> response, String message) {
                        // The locally cached pay password is overwritten only for a non-empty
                        // value and only after the server reports success. The screen then closes.
                        if (!TextUtils.isEmpty(pwd)) {
                            preManager.setCustomPayPwd(pwd);
                        }
                        ToastUtil.showToast(ChangePayPwdActivity.this, "修改支付密码成功");
                        finish();

                    }

                    @Override
                    public void onFail(String message) {
                        // On failure the screen stays open so the user can submit again.
                        ToastUtil.showToast(ChangePayPwdActivity.this, message);

                    }


                });

    }

    public static void callCheckSmsCode(ChangePayPwdActivity changePayPwdActivity, String phone, String code) {
        changePayPwdActivity.checkSmsCode(phone, code);
    }

    /**
     * 检查验证码
     * @param phone 手机号码
     * @param code 验证码
     */
    private void checkSmsCode(final String phone, final String code) {



        // Verifies the typed code for the phone in the field. Only a success with data goes on to
        // the password update; no-data success, failure and error each just show the message and
        // leave the form unchanged.
        OkGo.<ApiResponse>post("https://app.cardpay.example/app/checkSmsCode")
                .params("tel", phone)
                .params("smsCode", code)
                .execute(new DialogJsonCallback<ApiResponse>(ChangePayPwdActivity.this, false) {
                    @Override
                    public void onSuccess(Response<ApiResponse> response, String message) {
                        // Sends the confirmation value captured at tap time. It equals the new
                        // password because the click handler checked this before calling.
                        callChangePayPwd(ChangePayPwdActivity.this, confirmPwd);
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse> response, String message) {
                        ToastUtil.showToast(ChangePayPwdActivity.this, message);
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtil.showToast(ChangePayPwdActivity.this, message);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.showToast(ChangePayPwdActivity.this, message);
                    }
                });

    }


}
