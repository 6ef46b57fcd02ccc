/*
 * Collects a company tax number and invoice title, plus a phone number and SMS code when no mobile
 * was passed in, and asks the server to issue an ETC invoice for one waybill. launchTicket packs
 * the plate, optional mobile and WayBillVo into extras, and initListeners reads them. It uses
 * llPhone, which only initData assigns, so initData has to run first. Both buttons go through
 * SubmitInfo: step 1 requests an SMS code, and step 2 shows a confirm dialog whose OK button calls
 * confirmSubmitBilling. A tax profile picked in HistoryDutyCodeActivity fills the form through
 * onActivityResult and adds company details to the SMS request.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.activity.HistoryDutyCodeActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.WayBillVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.home.R;

import network.DialogJsonCallback;

import java.util.HashMap;

import model.ApiResponse;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

public class ETCOpenTicketActivity extends BaseActivity {

    public LinearLayout llPhone;
    public Button btnSubmit;
    public EditText etDutyCode;
    public EditText etTitle;
    public EditText etMessageCode;
    public TextView tvSendCode;
    /**
     * Becomes true only after a successful SMS request; step 2 refuses to continue without it when
     * the phone is typed in by hand.
     */
    public boolean smsSent = false;
    public TextView tvSelectOpenGroup;
    /**
     * Reassigned from the intent extra, so it may be null; every check uses TextUtils.isEmpty,
     * which treats null and "" alike as "ask the user for a phone and code".
     */
    public String mobile = "";
    public EditText etPhoneCode;
    public PreManagerCustom preManager;
    public LinearLayout llEtcInfo;
    /**
     * Null until a profile is picked; the keys read from it are code, title, address, tel,
     * open_bank and bank.
     */
    public HashMap<String, String> dutyInfo;
    public String carCode;
    public WayBillVo wayBillVo;

    @Override
    public void initWidgets() {
        // Request code 1001 is the one onActivityResult matches to take the picked tax profile.
        tvSelectOpenGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntentSelect = new Intent(ETCOpenTicketActivity.this, HistoryDutyCodeActivity.class);
                startActivityForResult(mIntentSelect, 1001);
            }
        });


        // Step 1 runs the shared validation and then requests the SMS code.
        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitInfo(1);
            }
        });

        // Step 2 runs the same validation plus the SMS checks before asking for confirmation.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitInfo(2);
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void sendMessage(String phone) {
        // Builds the request from the plate, a fixed plate colour "1", the phone, the waybill's
        // create and unload times, and the typed tax code and title. Gson serialises it to JSON,
        // which is sent as the single "par" parameter of a GET request.
        final HashMap<String, String> mitemHashMap = new HashMap<>();
        mitemHashMap.put("plateNum", carCode);
        mitemHashMap.put("plateColor", "1");
        mitemHashMap.put("mobile", phone);
        mitemHashMap.put("beginTime", wayBillVo.getCreate_time());
        mitemHashMap.put("endTime", wayBillVo.getUnload_time());
        mitemHashMap.put("taxplayerCode", etDutyCode.getText().toString());
        mitemHashMap.put("companyName", etTitle.getText().toString());

        // Company fields are sent only when a picked profile has a non-empty address. "bank" is
        // filled from the open_bank key and "account" from the bank key.
        if (dutyInfo != null && !TextUtils.isEmpty(dutyInfo.get("address"))) {
            mitemHashMap.put("companyAddr", dutyInfo.get("address"));
            mitemHashMap.put("companyTel", dutyInfo.get("tel"));
            mitemHashMap.put("bank", dutyInfo.get("open_bank"));
            mitemHashMap.put("account", dutyInfo.get("bank"));
        }
        StringBuffer stringBuffer = new StringBuffer();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        stringBuffer.append(gson.toJson(mitemHashMap));
        DialogJsonCallback<ApiResponse> dialogJsonCallback = new DialogJsonCallback<ApiResponse>(this) {


            @Override
            public void onFail(int type, String errMsg) {
                ToastUtil.showToast(ETCOpenTicketActivity.this, errMsg);
            }

            @Override
            public void onSuccess(Response<ApiResponse> response, String errMsg) {
                ToastUtil.showToast(ETCOpenTicketActivity.this, errMsg);
                countDownTimer.start();   // 开始计时
                // 设置按钮为灰色，这时是不可以点击的
                tvSendCode.setEnabled(false);
                smsSent = true;
            }

            // When the reply has no data, only the message is shown: the timer doesn't start and
            // smsSent stays false.
            @Override
            public void onSuccessNotData(Response<ApiResponse> response, String errMsg) {
                ToastUtil.showToast(ETCOpenTicketActivity.this, errMsg);
            }

        };
        GetRequest<ApiResponse> okGoRequest = OkGo.<ApiResponse>get("https://app.logistics.example/app/billing/sendsms")
                .params("par", stringBuffer.toString(), new boolean[0]);
        okGoRequest.execute(dialogJsonCallback);
    }

    // 继承自CountDownTimer 重写onFinish()和onTick()方法
    public CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // 倒计时过程中调用
            tvSendCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            // 倒计时完毕时被调用
            tvSendCode.setText("获取验证码");
            // 重新设置按钮为可以点击的Button
            tvSendCode.setEnabled(true);
        }
    };

    /**
     * 开票
     */
    private void SubmitInfo(int step) {
        // Checks run in a fixed order and stop at the first failure: tax code, title, then the
        // phone if none was passed in.
        if (TextUtils.isEmpty(etDutyCode.getText())) {
            ToastUtil.showToast(this, "请填写公司税号");
            return;
        }
        if (TextUtils.isEmpty(etTitle.getText())) {
            ToastUtil.showToast(this, "请填写发票抬头");
            return;
        }
        String phone = "";
        // The phone is read and checked only when no mobile came in; otherwise it stays "" and
        // sendMessage receives that empty string.
        if (TextUtils.isEmpty(mobile)) {
            if (TextUtils.isEmpty(etPhoneCode.getText().toString())) {
                ToastUtil.showToast(this, "请填写手机号");
                return;
            }
            phone = etPhoneCode.getText().toString().trim();

            if (!ProvingUtil.verifyPhone(phone)) {
                ToastUtil.showToast(this, "手机号格式不正确");
                return;
            }
        }

        if (step == 1) {
            sendMessage(phone);
        } else if (step == 2) {
            // The SMS code is required only on the manual-phone path, and only once a code has
            // actually been sent.
            if (TextUtils.isEmpty(mobile)) {
                if (!smsSent) {
                    ToastUtil.showToast(ETCOpenTicketActivity.this, "请先发送验证码");
                    return;
                }
                if (TextUtils.isEmpty(etMessageCode.getText())) {
                    ToastUtil.showToast(this, "请输入验证码");
                    return;
                }
            }
            showConfirmDialog("您确定要为" + etTitle.getText().toString() + "开具ETC发票吗？");
        }
    }

    /**
     * The dialog isn't cancellable, so only its two buttons close it.
     */
    private void showConfirmDialog(String msg) {
        View mDialogView;
        mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit_login, null);
        final Dialog dialog;
        CustomDialog.Builder mCustomBuild = new CustomDialog.Builder(this, 6);
        mCustomBuild.setCancelable(false);
        ((TextView) mDialogView.findViewById(R.id.tv_message_dialog)).setText(msg);
        dialog = mCustomBuild.setGridView(mDialogView).create();
        dialog.show();
        mDialogView.findViewById(R.id.but_quxiao_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mDialogView.findViewById(R.id.but_sure_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSubmitBilling(etDutyCode.getText().toString());
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the invoice request; mobile and smsCode are included only when the user typed the
     * phone in.
     */
    private void confirmSubmitBilling(String dutyCode) {
        final HashMap<String, String> mitemHashMap = new HashMap<>();
        if (TextUtils.isEmpty(mobile)) {
            mitemHashMap.put("mobile", etPhoneCode.getText().toString().trim());
            mitemHashMap.put("smsCode", etMessageCode.getText().toString());
        }
        mitemHashMap.put("customId", preManager.getCustomID());
        mitemHashMap.put("num", wayBillVo.getPlan_order_num());
        mitemHashMap.put("plateNum", carCode);
        mitemHashMap.put("plateColor", "1");
        mitemHashMap.put("startTime", wayBillVo.getCreate_time());

        // Each address is the province name joined directly to the city name, with no separator.
        mitemHashMap.put("sourceAddr", wayBillVo.getProvince_name() + wayBillVo.getCity_name());
        mitemHashMap.put("destAddr", wayBillVo.getProvince_name_unload() + wayBillVo.getCity_name_unload());
        mitemHashMap.put("fee", wayBillVo.getTotal_price() + "");
        mitemHashMap.put("endTime", wayBillVo.getUnload_time());
        mitemHashMap.put("taxplayerCode", dutyCode);

        StringBuffer stringBuffer = new StringBuffer();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        stringBuffer.append(gson.toJson(mitemHashMap));
        DialogJsonCallback<ApiResponse> dialogJsonCallback = new DialogJsonCallback<ApiResponse>(this) {


            @Override
            public void onFail(int type, String errMsg) {
                ToastUtil.showToast(ETCOpenTicketActivity.this, errMsg);
            }

            @Override
            public void onSuccess(Response<ApiResponse> response, String errMsg) {
                // Posts the string "WayBillDetailsActivity" on the default EventBus so that
                // subscribers listening for it can react.
                org.greenrobot.eventbus.EventBus.getDefault().post("WayBillDetailsActivity");
                CustomDialog.Builder mCustomBuild = new CustomDialog.Builder(ETCOpenTicketActivity.this, 9);
                mCustomBuild.setTitle("提交成功");

                mCustomBuild.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "知道了" closes this screen and returns to the caller.
                        finish();
                        dialog.dismiss();
                    }
                });
                mCustomBuild.setNegativeButton("发票管理", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // "发票管理" opens the invoice management screen first and then finishes this
                        // one.
                        ETCTicketManageActivity.launch(ETCOpenTicketActivity.this);
                        finish();
                    }
                });
                mCustomBuild.create().show();
            }
        };
        GetRequest<ApiResponse> okGoRequest = OkGo.<ApiResponse>get("https://app.logistics.example/app/billing/individualbilling")
                .params("par", stringBuffer.toString(), new boolean[0]);
        okGoRequest.execute(dialogJsonCallback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.etc_open_ticket_layout;
    }

    @Override
    public void initData() {
        btnSubmit = (Button) findView(R.id.btn_submit);
        etMessageCode = (EditText) findView(R.id.et_message_code);
        tvSendCode = (TextView) findView(R.id.tv_send_code);
        etPhoneCode = (EditText) findView(R.id.et_phone_code);
        etDutyCode = (EditText) findView(R.id.et_duty_code);
        llPhone = (LinearLayout) findView(R.id.ll_phone);
        etTitle = (EditText) findView(R.id.et_title);
        tvSelectOpenGroup = (TextView) findView(R.id.tv_select_open_group);
        llEtcInfo = (LinearLayout) findView(R.id.ll_etc_info);
    }

    @Override
    public void initListeners() {
        preManager = PreManagerCustom.instance(this);
        // The extra keys must match the ones launchTicket writes.
        carCode = getIntent().getStringExtra("carCode");
        mobile = getIntent().getStringExtra("mobile");
        // With a known mobile the phone and code row is hidden, and submission skips the SMS
        // steps.
        if (!TextUtils.isEmpty(mobile)) {
            llPhone.setVisibility(View.GONE);
        } else {
            llPhone.setVisibility(View.VISIBLE);
        }
        wayBillVo = (WayBillVo) getIntent().getSerializableExtra("WayBillVo");
    }

    public static void launchTicket(Activity context, String phone,String carCode, WayBillVo mWayBillVo) {

        Intent intent=new Intent(context,ETCOpenTicketActivity.class);
        intent.putExtra("carCode",carCode);
        intent.putExtra("mobile",phone);
        intent.putExtra("WayBillVo",mWayBillVo);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理回调事件
        if (requestCode == 1001) {
            // Ignores cancelled picks and missing data, so an existing dutyInfo is kept.
            if (resultCode == Activity.RESULT_OK && data != null) {

                dutyInfo = (HashMap<String, String>) data.getSerializableExtra("dutyInfo");
                etDutyCode.setText(dutyInfo.get("code"));
                etTitle.setText(dutyInfo.get("title"));
                llEtcInfo.setVisibility(View.VISIBLE);
                tvSelectOpenGroup.setText("");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its ticks stop updating tvSendCode once the screen is
        // destroyed.
        countDownTimer.cancel();
    }
}
