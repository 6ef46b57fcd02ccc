/*
 * Collects a bank card number, name, ID number and phone, requests an SMS code for them and then
 * submits the recharge with that code. Fields may arrive pre-filled from the card list through the
 * Intent, and fillInputs copies them into the inputs. The send-code button checks the four inputs
 * and posts a consumeType 1 request. Its success message is kept in txSn and the button is locked
 * for 60 seconds. The confirm button checks the inputs again, requires a code and a non-empty
 * txSn, and posts a consumeType 2 request that carries that txSn. A successful recharge posts a
 * Caption event and opens the success screen when data is returned; a failure opens the fail
 * screen; both close this one.
 */
package com.dorravio.app.recharge.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.EditTextHintSize;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.SetIDCARDinputFILTER;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.recharge.R;

import app.model.Caption;
import app.net2.CryptoUtil;

import model.ApiResponse;
import network.DialogJsonCallback;

import java.util.HashMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class ZHETCBindBankCardActivity extends BaseActivity implements View.OnClickListener {

    public EditText cardNumberEdit;
    public EditText nameEdit;
    public EditText idCardEdit;
    public EditText phoneEdit;
    public EditText codeEdit;
    public Button sendCodeButton;
    public Button confirmButton;
    public ImageView clearCardNumberIcon;
    public ImageView clearNameIcon;
    public ImageView clearIdCardIcon;
    public ImageView clearPhoneIcon;

    public PreManagerCustom preManager;
    public String bankCode;
    public String name;
    /**
     * ID card number passed in by the list page. fillInputs puts it into idCardEdit.
     */
    public String userId;
    public String bankId;
    public String phone;
    public String rechargeCode;
    /**
     * -1 when the "price" extra is missing; it is sent unchanged as the recharge amount.
     */
    public double amount;
    /**
     * Transaction serial taken from the SMS request's success message. Confirm refuses to run
     * while it is null or empty. Either failure path of the SMS request resets it to "", so the
     * user must fetch a new code.
     */
    public String txSn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_bank_card;
    }

    @Override
    public void initData() {
        initTitleBar();
        Intent intent = getIntent();
        rechargeCode = intent.getStringExtra("rcode");
        amount = intent.getDoubleExtra("price", -1);
        bankCode = intent.getStringExtra("bank_code");
        name = intent.getStringExtra("name");
        userId = intent.getStringExtra("user_id");
        bankId = intent.getStringExtra("BANK_ID");
        phone = intent.getStringExtra("tel");
        cardNumberEdit = (EditText) findView(R.id.et_bind_bankcard_code);
        cardNumberEdit.setHint(new SpannedString(EditTextHintSize
                .getSpannableString("请输入银行卡号")));
        nameEdit = (EditText) findView(R.id.et_bind_bankcard_name);
        nameEdit.setHint(new SpannedString(EditTextHintSize
                .getSpannableString("请输入您的真实姓名")));
        idCardEdit = (EditText) findView(R.id.et_bind_bankcard_idname);
        idCardEdit.setHint(new SpannedString(EditTextHintSize
                .getSpannableString("请输入您的身份证号码")));
        /**
         * 身份证号过滤器
         */
        InputFilter[] filters = {new SetIDCARDinputFILTER(this)};
        idCardEdit.setFilters(filters);
        phoneEdit = (EditText) findView(R.id.et_bind_bankcard_tel);
        phoneEdit.setHint(new SpannedString(EditTextHintSize
                .getSpannableString("输入手机号")));
        codeEdit = (EditText) findView(R.id.et_bind_bankcard_vcode);
        codeEdit.setHint(new SpannedString(EditTextHintSize
                .getSpannableString("输入手机短信验证码")));
        clearCardNumberIcon = (ImageView) findView(R.id.iv_bind_bankcard_code_cannel);
        clearNameIcon = (ImageView) findView(R.id.iv_bind_bankcard_name_cannel);
        clearIdCardIcon = (ImageView) findView(R.id.iv_bind_bankcard_idname_cannel);
        clearPhoneIcon = (ImageView) findView(R.id.iv_bind_bankcard_tel_cannel);
        sendCodeButton = (Button) findView(R.id.btn_bind_bankcard_vcode);
        confirmButton = (Button) findView(R.id.btn_bind_bankcard_confirm);
        // Supplies the operator name, phone and ID that doRecharge sends.
        preManager = PreManagerCustom.instance(this);
    }

    private void initTitleBar() {
        getLeftText().setVisibility(View.GONE);
        getTitleText().setText("绑定银行卡");
        getRightText().setVisibility(View.GONE);
        getRightIcon().setVisibility(View.GONE);
        getLeftLayout().setOnClickListener(backClickListener);
    }

    @Override
    public void initWidgets() {
        clearCardNumberIcon.setOnClickListener(this);
        clearNameIcon.setOnClickListener(this);
        clearIdCardIcon.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // Runs after initData, so the edit fields already exist when the pre-filled values are
        // written into them.
        fillInputs();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_bind_bankcard_code_cannel) {
            // Clears only when the trimmed text is non-empty, so a field holding only spaces is
            // left as it is. The other clear icons below work the same way.
            if (!TextUtils.isEmpty(cardNumberEdit.getText().toString().trim())) {
                cardNumberEdit.setText("");
            }
        } else if (id == R.id.iv_bind_bankcard_name_cannel) {
            if (!TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                nameEdit.setText("");
            }
        } else if (id == R.id.iv_bind_bankcard_tel_cannel) {
            if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                phoneEdit.setText("");
            }
        } else if (id == R.id.iv_bind_bankcard_idname_cannel) {
            if (!TextUtils.isEmpty(idCardEdit.getText().toString().trim())) {
                idCardEdit.setText("");
            }
        } else if (id == R.id.btn_bind_bankcard_vcode) {
            // Checks run in order and only the first failing one shows its toast. Nothing is sent
            // until all four pass.
            if (!ProvingUtil.checkBankCard(cardNumberEdit.getText().toString())) {
                ToastUtil.showToast(this, "请输入正确的银行卡号");
            } else if (!ProvingUtil.isName(nameEdit.getText().toString())) {
                ToastUtil.showToast(this, "请输入真实姓名");
            } else if (!ProvingUtil.isIDCard(idCardEdit.getText().toString().trim())) {
                ToastUtil.showToast(this, "请输入身份证号码");
            } else if (!ProvingUtil.isMobile(phoneEdit.getText().toString().trim())) {
                ToastUtil.showToast(this, "请输入手机号");
            } else {
                requestSmsCode(
                        cardNumberEdit.getText().toString().trim(),
                        nameEdit.getText().toString().trim(),
                        idCardEdit.getText().toString().trim(),
                        phoneEdit.getText().toString().trim()
                );
            }
        } else if (id == R.id.btn_bind_bankcard_confirm) {
            if (!ProvingUtil.checkBankCard(cardNumberEdit.getText().toString())) {
                ToastUtil.showToast(this, "请输入正确的银行卡号");
            } else if (!ProvingUtil.isName(nameEdit.getText().toString())) {
                ToastUtil.showToast(this, "请输入真实姓名");
            } else if (!ProvingUtil.isIDCard(idCardEdit.getText().toString().trim())) {
                ToastUtil.showToast(this, "请输入身份证号码");
            } else if (!ProvingUtil.isMobile(phoneEdit.getText().toString().trim())) {
                ToastUtil.showToast(this, "请输入手机号");
            } else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                ToastUtil.showToast(this, "请输入验证码");
            } else if (TextUtils.isEmpty(txSn)) {
                ToastUtil.showToast(this, "请重新获取验证码");
            } else {
                doRecharge(
                        cardNumberEdit.getText().toString().trim(),
                        nameEdit.getText().toString().trim(),
                        idCardEdit.getText().toString().trim(),
                        phoneEdit.getText().toString().trim(),
                        codeEdit.getText().toString().trim()
                );
            }
        }
    }

    /**
     * 请求短信验证码
     *
     * @param bankCode    银行卡号
     * @param name        姓名
     * @param idCardNo    身份证号
     * @param phoneNumber 手机号
     */
    private void requestSmsCode(String bankCode, String name, String idCardNo, String phoneNumber) {
        HashMap<String, Object> parameterMap = new HashMap<>();
        // Both steps post to the same endpoint. This call sends consumeType 1 with the four card
        // fields, while doRecharge sends 2 with operator, amount and code fields added.
        parameterMap.put("consumeType", 1);
        HashMap<String, String> subParameterMap = new HashMap<>();
        subParameterMap.put("ACCOUNT_NAME", name);
        subParameterMap.put("ACCOUNT_PHONE", phoneNumber);
        subParameterMap.put("ACCOUNT_NUM", bankCode);
        subParameterMap.put("IDENTIFICATION_NUM", idCardNo);
        parameterMap.put("pars", subParameterMap);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String param = gson.toJson(parameterMap);
        // The whole JSON is encrypted into one string and posted as the single param form field.
        param = CryptoUtil.encrypt(param);
        OkGo.<ApiResponse<Object>>post("https://pay.payapp.example/EtcRechargeDriver/doRecharge")
                .params("param", param)
                .execute(new DialogJsonCallback<ApiResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<ApiResponse<Object>> response, String message) {
                        super.onSuccess(response, message);
                        ToastUtil.showToast(ZHETCBindBankCardActivity.this, "短信发送成功");
                        // The success message, not the body data, is kept as the serial that
                        // doRecharge echoes back as txSN.
                        txSn = message;
                        // Stays disabled until the countdown's onFinish, so repeat requests are
                        // blocked for the 60 seconds.
                        sendCodeButton.setEnabled(false);
                        //开始计时器
                        countDownTimer.start();
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse<Object>> response, String message) {
                        ToastUtil.showToast(ZHETCBindBankCardActivity.this, message);
                        txSn = "";
                    }

                    @Override
                    public void onFail(int errCode, String message) {
                        ToastUtil.showToast(ZHETCBindBankCardActivity.this, message);
                        txSn = "";
                    }
                });
    }

    /**
     * 充值
     *
     * @param bankCode    银行卡号
     * @param name        姓名
     * @param idCardNo    身份证号
     * @param phoneNumber 手机号
     * @param smsCode     验证码
     */
    private void doRecharge(String bankCode, String name, String idCardNo, String phoneNumber, String smsCode) {
        HashMap<String, Object> parameterMap = new HashMap<>();
        // Falls back to the stored phone number as operator when no customer name is saved.
        if (!TextUtils.isEmpty(preManager.getcustomName())) {
            parameterMap.put("operator", preManager.getcustomName());
        } else {
            parameterMap.put("operator", preManager.gettelephoneNum());
        }
        parameterMap.put("operatorID", preManager.getCustomID());
        parameterMap.put("consumeType", 2);
        parameterMap.put("amount", amount);
        parameterMap.put("payCard", rechargeCode);
        parameterMap.put("terminal", 4);
        HashMap<String, String> subParameterMap = new HashMap<>();
        subParameterMap.put("ACCOUNT_NAME", name);
        subParameterMap.put("ACCOUNT_PHONE", phoneNumber);
        subParameterMap.put("ACCOUNT_NUM", bankCode);
        subParameterMap.put("IDENTIFICATION_NUM", idCardNo);
        subParameterMap.put("SMSValidationCode", smsCode);
        // txSn from the last successful SMS request links this recharge to the code the user
        // typed.
        subParameterMap.put("txSN", txSn);
        parameterMap.put("pars", subParameterMap);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String param = gson.toJson(parameterMap);
        param = CryptoUtil.encrypt(param);
        OkGo.<ApiResponse<Object>>post("https://pay.payapp.example/EtcRechargeDriver/doRecharge")
                .params("param", param)
                .execute(new DialogJsonCallback<ApiResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<ApiResponse<Object>> response, String message) {
                        // Caption("0") is posted on the default EventBus before leaving, so
                        // subscribers elsewhere learn the recharge completed.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new Caption("0"));
                        // With null data no success screen opens, but this screen still finishes.
                        if (response.body().data != null) {
                            ZHETCRechargeSuccessActivity.start(ZHETCBindBankCardActivity.this, response.body().data.toString());
                        }
                        finish();
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse<Object>> response, String message) {
                        ToastUtil.showToast(ZHETCBindBankCardActivity.this, message);
                    }

                    @Override
                    public void onFail(int errCode, String message) {
                        // A failed recharge both toasts the message and opens the fail screen with
                        // it, then closes this form. onSuccessNotData instead keeps the form open
                        // for another try.
                        ToastUtil.showToast(ZHETCBindBankCardActivity.this, message);
                        RechargeFailActivity.launch(ZHETCBindBankCardActivity.this, message);
                        finish();
                    }
                });
    }

    /**
     * 验证码计时器
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The timer is built with the activity but only runs after start() in requestSmsCode,
            // by which time sendCodeButton is set. Seconds are truncated: at 59999 ms remaining
            // the button shows 59.
            sendCodeButton.setText((millisUntilFinished / 1000) + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("获取验证码");
        }
    };

    @Override
    public void onDestroy() {
        // Cancelled first so no tick or finish callback touches the button after the activity is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * 绑定卡列表页点击填入
     */
    private void fillInputs() {
        // Null or empty extras leave a field untouched, so opening from the add-card entry gives
        // an empty form.
        if (!TextUtils.isEmpty(bankCode)) {
            cardNumberEdit.setText(bankCode);
        }
        if (!TextUtils.isEmpty(name)) {
            nameEdit.setText(name);
        }
        if (!TextUtils.isEmpty(userId)) {
            idCardEdit.setText(userId);
        }
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
    }
}
