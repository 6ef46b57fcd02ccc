/*
 * Collects a bank card number, name, ID number and phone, obtains an SMS code, then pays for the
 * order carried in from the launching page. Outside debug mode, requestSmsCode posts an encrypted
 * PayOrder and keeps the returned string as smsToken and lastTxSn; submitPayment then posts a
 * consume order with the typed code and that value, and routes to a cashier success or error page.
 * In debug mode WalletPresenter does both steps and reports back through onCardRequestSuccess,
 * showBindError, onPaySuccess and onPayFailed. smsToken is shared state: it is set when a code is
 * sent, cleared on failure, and the confirm button refuses to pay while it is empty. After each
 * successful send, a 60-second timer locks the code button.
 */
package com.dorravio.app.recharge.activity;

import android.content.Context;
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
import com.dorravio.app.bdt_common.utils.EditTextHintSize;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.SetIDCARDinputFILTER;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.recharge.R;

import guide.view.DetailView;
import app.presenter2.WalletPresenter;
import network.DialogJsonCallback;
import app.constants.AppConfig;
import app.net2.CryptoUtil;
import app.model.Caption;
import org.greenrobot.eventbus.EventBus;
import com.lzy.okgo.OkGo;
import com.google.gson.Gson;
import model.ApiResponse;
import app.pay.Cart;
import app.pay.GoodItem;
import app.pay.PayOrder;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 绑定银行卡页
 */
public class BindBankCardActivity extends BaseActivity implements View.OnClickListener, DetailView.DetailActionView {
    public EditText cardNumberInput, nameInput, idNumberInput, smsCodeInput, phoneInput;
    public ImageView cardNumberClearIcon, nameClearIcon, idNumberClearIcon, phoneClearIcon;
    public Button getVcodeButton, confirmButton;
    public WalletPresenter presenter;
    /**
     * cardCode holds the rcode extra, the card being charged; bankCode is the account number
     * prefilled into the card input; identificationNum comes from the user_id extra. smsToken
     * gates the confirm path, and lastTxSn is what submitPayment sends as txSN.
     */
    public String userId, groupId, goodPriceId, goodsTypeId, goodsCount, useName,
            bankCode, accountName, cardCode, identificationNum, phone, smsToken, bankId, lastTxSn, groupName;
    /**
     * Holds -1 when no price extra arrived.
     */
    public double price;
    public boolean smsSent;

    /**
     * A 60-second lock that ticks once a second and is started after each successful code request;
     * onFinish re-enables the button.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59400 ms left shows as 59.
            getVcodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            getVcodeButton.setEnabled(true);
            getVcodeButton.setText("获取验证码");
        }
    };

    /**
     * 请求短信验证码
     */
    private void requestSmsCode(String userId, String groupId, String price, String accountName,
                                String accountTel, String accountCode, String identificationNum) {
        PayOrder order = new PayOrder();
        // price arrives as the double joined with "", e.g. 100.0 becomes "100.0" and parses back
        // to 100.0.
        order.setAmount(Double.parseDouble(price));//充值金额
        order.setBatchRecharge(0);
        order.setConsumeType(0);
        order.setDealClass(1);
        order.setDealType(1);
        // groupId and userId must be numeric strings; a null or non-numeric value throws
        // NumberFormatException before any request is sent. They are read from the intent only
        // outside debug mode, which is the only mode that calls this method.
        order.setOperatorGroupID(Integer.parseInt(groupId));
        order.setOperatorID(Integer.parseInt(userId));
        order.setPayType(4);
        order.setTerminal(4);
        order.setUseScore(false);//不使用积分
        HashMap<String, String> pars = new HashMap<String, String>();//参数
        pars.put("ACCOUNT_NAME", accountName);
        pars.put("ACCOUNT_PHONE", accountTel);
        pars.put("ACCOUNT_NUM", accountCode);
        pars.put("IDENTIFICATION_NUM", identificationNum);
        // bankId comes from the field, not a parameter; it is null when the page was opened from
        // the add-card row.
        pars.put("BANK_ID", bankId);
        order.setPars(pars);

        Gson gson = new Gson();
        String json = gson.toJson(order);
        // The whole order is serialised with Gson, encrypted, and sent as the single form
        // parameter "param".
        json = CryptoUtil.encrypt(json);

        ((PostRequest) OkGo.post("https://pay.service.example/third/cpcnPay").params("param", json)).execute(new DialogJsonCallback<ApiResponse<HashMap<String, String>>>(this) {
            // Clearing smsToken makes the confirm button ask for a new code instead of reusing an
            // earlier one.
            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                smsToken = "";
                ToastUtil.showToast(BindBankCardActivity.this, msg);
            }

            // The returned msg is kept twice: as smsToken for the empty check in onClick, and as
            // lastTxSn for submitPayment's txSN. The button is disabled before the timer starts,
            // which blocks repeat requests until onFinish.
            @Override
            public void onSuccess(Response<ApiResponse<HashMap<String, String>>> response, String msg) {
                super.onSuccess(response, msg);
                smsSent = true;
                smsToken = msg;
                getVcodeButton.setEnabled(false);
                countDownTimer.start();
                lastTxSn = msg;
                ToastUtil.showToast(BindBankCardActivity.this, "短信验证码发送成功");

            }

            // Only shows the message; smsToken keeps its previous value.
            @Override
            public void onSuccessNotData(Response<ApiResponse<HashMap<String, String>>> response, String msg) {
                super.onSuccessNotData(response, msg);
                ToastUtil.showToast(BindBankCardActivity.this, msg);
            }
        });


    }

    /**
     * Prefills only the non-empty values from a tapped card row; after the add-card row these
     * extras are absent, so the inputs stay blank. Needs the EditText fields that initData binds.
     */
    private void restoreInputs() {
        if (!TextUtils.isEmpty(bankCode)) {
            cardNumberInput.setText(bankCode);
        }
        if (!TextUtils.isEmpty(accountName)) {
            nameInput.setText(accountName);
        }
        if (!TextUtils.isEmpty(identificationNum)) {
            idNumberInput.setText(identificationNum);
        }
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        }
    }

    /**
     * 标题
     */
    private void setupTitleBar() {
        getLeftText().setVisibility(View.GONE);
        getTitleText().setText("绑定银行卡");
        getRightText().setVisibility(View.GONE);
        getRightIcon().setVisibility(View.GONE);
        getLeftLayout().setOnClickListener(backClickListener);
    }

    /**
     * 清空验证码凭证
     *
     * @param msg
     */
    @Override
    public void showBindError(String msg) {
        // The msg is ignored; emptying smsToken forces a fresh code before the next confirm.
        smsToken = "";
    }

    /**
     * 验证码发送成功
     *
     * @param msg
     * @param requestId
     */
    @Override
    public void onCardRequestSuccess(String msg, int requestId) {
        // Debug-mode counterpart of requestSmsCode's success branch. It leaves lastTxSn unset
        // because the debug confirm path passes smsToken to the presenter instead.
        smsSent = true;
        smsToken = msg;
        getVcodeButton.setEnabled(false);
        countDownTimer.start();
    }

    /**
     * @purpose: 初始化控件
     */
    @Override
    public void initWidgets() {
        // Routes all six clickable views to this class, and onClick branches on their ids.
        cardNumberClearIcon.setOnClickListener(this);
        nameClearIcon.setOnClickListener(this);
        idNumberClearIcon.setOnClickListener(this);
        phoneClearIcon.setOnClickListener(this);
        getVcodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 错误提示
     *
     * @param msg
     */
    @Override
    public void showPayNetworkError(String msg) {
        ToastUtil.showToast(BindBankCardActivity.this, msg);
    }

    /**
     * @param txSN
     * @param vCode
     * @param name
     * @param tel
     * @param code
     * @param idname
     * @purpose: 充值
     */
    public void submitPayment(String txSN, String vCode, String name, String tel, String code, String idname) {
        // The caller passes arguments in the order txSN, code, name, phone, card number, ID
        // number, so tel and code here are the phone and the card number.
        PayOrder order = new PayOrder();
        order.setAmount(price);
        order.setBatchRecharge(0);
        order.setDesc("android银行卡消费");
        GoodItem goodItem = new GoodItem();
        goodItem.setModelID(53);
        // goodPriceId, goodsTypeId, groupId and userId must parse as ints, and goodsCount as a
        // double; a null or non-numeric extra throws here, before any request.
        goodItem.setId(Integer.parseInt(goodPriceId));
        goodItem.setGoodType(Integer.parseInt(goodsTypeId));
        goodItem.setNum(Double.parseDouble(goodsCount));
        List<GoodItem> goodsItems = new ArrayList<>();
        goodsItems.add(goodItem);
        Cart cart = new Cart();
        cart.setGoodList(goodsItems);
        order.setCart(cart);
        order.setConsumeType(19);
        order.setDealClass(0);
        order.setDealType(0);
        order.setOperator(useName);
        order.setOperatorGroupID(Integer.parseInt(groupId));
        order.setOperatorID(Integer.parseInt(userId));
        // An empty cardCode, meaning no rcode extra arrived, stops here with a toast and sends
        // nothing.
        if (TextUtils.isEmpty(cardCode)){
            ToastUtil.showToast(this,"卡片ID为空");
            return;
        }
        order.setPayCard(cardCode);
        order.setPayType(4);
        order.setTerminal(4);

        order.setUseScore(false);//不使用积分
        HashMap<String, String> pars = new HashMap<String, String>();//参数
        pars.put("ACCOUNT_NAME",name);
        pars.put("ACCOUNT_PHONE", tel);
        pars.put("ACCOUNT_NUM",code);
        pars.put("IDENTIFICATION_NUM", idname);
        pars.put("GROUP_NAME",groupName);
        pars.put("SMSValidationCode", vCode);
        pars.put("PAY_WAY", "2");
        // txSN is lastTxSn from the most recent successful code request.
        pars.put("txSN", txSN);
        order.setPars(pars);
        Gson gson = new Gson();
        String json = gson.toJson(order);
        json = CryptoUtil.encrypt(json);

        ((PostRequest) OkGo.post("https://pay.service.example/pay/doAppConsume").params("param", json)).execute(new DialogJsonCallback<ApiResponse<Object>>(this) {
            // Any failure posts Caption("0") on EventBus, opens the cashier error page with msg as
            // desc, and closes this page.
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                ToastUtil.showToast(BindBankCardActivity.this, msg);
                EventBus.getDefault().post(new Caption("0"));
                ARouter.getInstance().build("/main/CashierErrorActivity").withString("desc", msg).navigation();
                finish();
            }

            @Override
            public void onSuccess(Response<ApiResponse<Object>> response, String msg) {
                super.onSuccess(response, msg);
                // Caption("0") is posted on success as well, before navigating.
                EventBus.getDefault().post(new Caption("0"));
                String goodsType = "";
                // A goodsTypeId of "100" maps to LNG; every other id is shown as 柴油.
                if (goodsTypeId.equals("100")) {
                    goodsType="LNG";
                } else {
                    goodsType="柴油";
                }
                // The response data is cast to String and passed as PayId; price is sent as text,
                // e.g. 200.0 becomes "200.0".
                ARouter.getInstance().build("/main/CashierSuccessActivity").withString("PayId", (String) response.body().data).withString("goodsType", goodsType).withString("goodsCount", goodsCount).withString("cardCode", cardCode).withString("price", price + "").navigation();
                finish();
            }

            // Success without data only shows the message and stays on this page.
            @Override
            public void onSuccessNotData(Response<ApiResponse<Object>> response, String msg) {
                super.onSuccessNotData(response, msg);
                ToastUtil.showToast(BindBankCardActivity.this, msg);
            }
        });
    }

    /**
     * 充值失败
     *
     * @param msg
     */
    @Override
    public void onPayFailed(String msg) {
        // Debug-mode failure result: toasts, opens the recharge-fail page with msg, and closes.
        ToastUtil.showToast(BindBankCardActivity.this, msg);
        RechargeFailActivity.launch(BindBankCardActivity.this, msg);
        finish();
    }

    @Override
    public void dismissLoading() {
        hideLoading(false);
    }

    /**
     * 充值成功
     *
     * @param msg
     */
    @Override
    public void onPaySuccess(String msg) {
        // Debug-mode success result; it posts the same Caption("0") as submitPayment's callbacks
        // before opening the success page.
        ToastUtil.showToast(BindBankCardActivity.this, "充值成功");
        EventBus.getDefault().post(new Caption("0"));
        RechargeSuccessActivity.launch(BindBankCardActivity.this, msg);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_bank_card;
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(final View v) {
        // Each clear icon empties its input only when that input holds non-blank text.
        int viewId = v.getId();
        if (viewId == R.id.iv_bind_bankcard_code_cannel) {
            if (!TextUtils.isEmpty(cardNumberInput.getText().toString().trim())) {
                cardNumberInput.setText("");
            }
        } else if (viewId == R.id.iv_bind_bankcard_name_cannel) {
            if (!TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                nameInput.setText("");
            }
        } else if (viewId == R.id.iv_bind_bankcard_tel_cannel) {
            if (!TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                phoneInput.setText("");
            }
        } else if (viewId == R.id.iv_bind_bankcard_idname_cannel) {
            if (!TextUtils.isEmpty(idNumberInput.getText().toString().trim())) {
                idNumberInput.setText("");
            }
        } else if (viewId == R.id.btn_bind_bankcard_vcode) {
            // Checks run in order and only the first failing one toasts. The card and name checks
            // see untrimmed text, while the ID and phone checks see trimmed text.
            if (ProvingUtil.checkBankCard(cardNumberInput.getText().toString()) != true) {
                ToastUtil.showToast(this, "请输入正确的银行卡号");
            } else if (ProvingUtil.isName(nameInput.getText().toString()) != true) {
                ToastUtil.showToast(this, "请输入真实姓名");
            } else if (ProvingUtil.isIDCard(idNumberInput.getText().toString().trim()) != true) {
                ToastUtil.showToast(this, "请输入身份证号码");
            } else if (ProvingUtil.isMobile(phoneInput.getText().toString().trim()) != true) {
                ToastUtil.showToast(this, "请输入手机号");
            } else {
                // Debug mode requests the code through the presenter, which answers via
                // onCardRequestSuccess or showBindError; otherwise requestSmsCode posts directly.
                if (AppConfig.isDebugMode) {
                    presenter.sendSmsCode(cardNumberInput.getText().toString().trim(), nameInput.getText().toString().trim(), idNumberInput.getText().toString().trim(), phoneInput.getText().toString().trim());
                } else {
                    requestSmsCode(userId, groupId, price + "", nameInput.getText().toString().trim(), phoneInput.getText().toString().trim(), cardNumberInput.getText().toString().trim(), idNumberInput.getText().toString().trim());

                }
            }
        } else if (viewId == R.id.btn_bind_bankcard_confirm) {
            // Repeats the four field checks, then also requires a typed code and a non-empty
            // smsToken from a successful request.
            if (ProvingUtil.checkBankCard(cardNumberInput.getText().toString()) != true) {
                ToastUtil.showToast(this, "请输入正确的银行卡号");
            } else if (ProvingUtil.isName(nameInput.getText().toString()) != true) {
                ToastUtil.showToast(this, "请输入真实姓名");
            } else if (ProvingUtil.isIDCard(idNumberInput.getText().toString().trim()) != true) {
                ToastUtil.showToast(this, "请输入身份证号码");
            } else if (ProvingUtil.isMobile(phoneInput.getText().toString().trim()) != true) {
                ToastUtil.showToast(this, "请输入手机号");
            } else if (TextUtils.isEmpty(smsCodeInput.getText().toString().trim())) {
                ToastUtil.showToast(this, "请输入验证码");
            } else if (TextUtils.isEmpty(smsToken)) {
                ToastUtil.showToast(this, "请重新获取验证码");
            } else {
                if (AppConfig.isDebugMode) {
                    presenter.payWithBankCard(cardCode, cardNumberInput.getText().toString().trim(), nameInput.getText().toString().trim(), idNumberInput.getText().toString().trim(), phoneInput.getText().toString().trim(), smsCodeInput.getText().toString().trim(), smsToken, price, bankId);
                } else {
                    // The non-debug payment sends lastTxSn, while the debug branch above sends
                    // smsToken; both hold the same msg after requestSmsCode succeeds.
                    submitPayment(lastTxSn, smsCodeInput.getText().toString().trim(), nameInput.getText().toString().trim(), phoneInput.getText().toString().trim(), cardNumberInput.getText().toString().trim(), idNumberInput.getText().toString().trim());
                }
            }
        }


    }

    /**
     * Showing loading maps to hideLoading(true), and dismissLoading maps to hideLoading(false).
     */
    @Override
    public void showLoading() {
        hideLoading(true);
    }

    /**
     * Only restores the inputs from the intent extras.
     */
    @Override
    public void initListeners() {
        restoreInputs();
    }


    @Override
    public void initData() {
         setupTitleBar();
         Intent intent = getIntent();
        // In debug mode these order fields stay null; only the non-debug paths, requestSmsCode and
        // submitPayment, parse them.
        if (!AppConfig.isDebugMode) {
            userId = getIntent().getStringExtra("userId");
            groupId = getIntent().getStringExtra("groupId");
            goodPriceId = getIntent().getStringExtra("GoodPriceID");
            goodsTypeId = getIntent().getStringExtra("goodsTypeId");
            goodsCount = getIntent().getStringExtra("GoodsCount");
            useName = getIntent().getStringExtra("useName");
            groupName = getIntent().getStringExtra("groupName");
        }

        // The rcode extra becomes cardCode, the pay card that submitPayment checks for emptiness.
        cardCode = intent.getStringExtra("rcode");
        price = intent.getDoubleExtra("price", -1);
        // These card extras are present only when the page is reached from a tapped card row;
        // restoreInputs skips any that are null.
        bankCode = intent.getStringExtra("bank_code");
        accountName = intent.getStringExtra("name");
        identificationNum = intent.getStringExtra("user_id");
        bankId=intent.getStringExtra("BANK_ID");
        phone = intent.getStringExtra("tel");
        presenter = new WalletPresenter(this);
        cardNumberInput = (EditText) findView(R.id.et_bind_bankcard_code);
        cardNumberInput.setHint(new SpannedString(EditTextHintSize.getSpannableString("请输入银行卡号")));
        nameInput = (EditText) findView(R.id.et_bind_bankcard_name);
        nameInput.setHint(new SpannedString(EditTextHintSize.getSpannableString("请输入您的真实姓名")));
        idNumberInput = (EditText) findView(R.id.et_bind_bankcard_idname);
        idNumberInput.setHint(new SpannedString(EditTextHintSize.getSpannableString("请输入您的身份证号码")));
        InputFilter[] filters = {new SetIDCARDinputFILTER(BindBankCardActivity.this)};
        idNumberInput.setFilters(filters);
        phoneInput = (EditText) findView(R.id.et_bind_bankcard_tel);
        phoneInput.setHint(new SpannedString(EditTextHintSize.getSpannableString("输入手机号")));
        smsCodeInput = (EditText) findView(R.id.et_bind_bankcard_vcode);
        smsCodeInput.setHint(new SpannedString(EditTextHintSize.getSpannableString("输入手机短信验证码")));
        cardNumberClearIcon = (ImageView) findView(R.id.iv_bind_bankcard_code_cannel);
        nameClearIcon = (ImageView) findView(R.id.iv_bind_bankcard_name_cannel);
        idNumberClearIcon = (ImageView) findView(R.id.iv_bind_bankcard_idname_cannel);
        phoneClearIcon = (ImageView) findView(R.id.iv_bind_bankcard_tel_cannel);
        getVcodeButton = (Button) findView(R.id.btn_bind_bankcard_vcode);
        confirmButton = (Button) findView(R.id.btn_bind_bankcard_confirm);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onDestroy() {
        // Cancelled first, so no tick or finish callback touches getVcodeButton after the page is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
