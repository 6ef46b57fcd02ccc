/*
 * Asks the user to pay a service fee for an approved loan and hands the payment to WeChat.
 * initListeners reads the review id, approved amount and fee from the intent and renders the
 * description. Tapping pay checks the installed WeChat, posts the review id to create an order,
 * and turns the returned map into a PayReq sent through wxApi. The activity registers on EventBus
 * in initData and unregisters in onDestroy. It finishes whenever any screen posts the
 * "ApplyLoanFailActivity" string, including its own toolbar back button.
 */
package com.dorravio.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.home.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import network.JsonCallback2;

import java.util.HashMap;

import model.ResponseData;

import org.greenrobot.eventbus.ThreadMode;

import app.constants.AppConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;

public class ApplyLoanPayActivity extends BaseActivity implements View.OnClickListener {

    public TextView tvSee;
    public Button btnGoPay;
    public TextView tvDescInfo;

    public CommonToolbar commonToolbar;
    /**
     * 贷款审核id
     */
    public String examine_id;
    /**
     * 贷款金额
     */
    public String approval_quota;
    /**
     * 服务费用
     */
    public String service_charge;

    /**
     * 微信支付API
     */
    public IWXAPI wxApi;

    /**
     * approval_quota and service_charge must be non-empty, or the screen shows only an error toast
     * instead of the fee description.
     */
    public static void startActivity(Context context, String examine_id, String approval_quota, String service_charge) {
        Intent intent;
        intent = new Intent(context, ApplyLoanPayActivity.class);
        intent.putExtra("examine_id", examine_id);
        intent.putExtra("approval_quota", approval_quota);
        intent.putExtra("service_charge", service_charge);
        context.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        commonToolbar.getGoBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button does not call finish directly. This post reaches this
                // activity's own Event subscriber, which finishes it, and also any other listener
                // of the tag.
                org.greenrobot.eventbus.EventBus.getDefault().post("ApplyLoanFailActivity");
            }
        });

        tvSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment goes ahead only when the support level reported by the installed WeChat
                // reaches this threshold. Otherwise the toast asks the user to install or upgrade
                // WeChat.
                if (wxApi.getWXAppSupportAPI() < 570425345) {
                    ToastUtil.showToast(ApplyLoanPayActivity.this, "您的手机未安装微信，或微信版本不支持APP支付");
                } else {
                    startCreatePayOrder(ApplyLoanPayActivity.this);
                }
            }
        });
    }

    public static void startCreatePayOrder(ApplyLoanPayActivity applyLoanPayActivity) {
        applyLoanPayActivity.createPayOrder();
    }

    /**
     * 创建支付订单
     */
    private void createPayOrder() {
        // The review id is wrapped in a map, serialized with Gson and sent as the single form
        // field "param".
        HashMap paramsMap = new HashMap();
        paramsMap.put("examineId", examine_id);

        PostRequest old = (PostRequest) OkGo.<ResponseData<HashMap<String, String>>>post("https://app.loanhub.example/driver/loan/create/order")
                .params("param", new com.google.gson.Gson().toJson(paramsMap), new boolean[0]);
        old.execute(new JsonCallback2<ResponseData<HashMap<String, String>>>(this) {

            @Override
            public void onFail(int errCode, String msg) {
                super.onFail(errCode, msg);
                ToastUtil.showToast(ApplyLoanPayActivity.this, msg);
            }

            @Override
            public void onSuccess(Response<ResponseData<HashMap<String, String>>> hResp, String msg) {
                super.onSuccess(hResp, msg);
                HashMap<String, String> result = hResp.body().getData();
                ApplyLoanPayActivity.launchWechatPay(ApplyLoanPayActivity.this, result);
            }

            // A success with no data starts payment only when the body still carries a map.
            @Override
            public void onSuccessNotData(Response<ResponseData<HashMap<String, String>>> hResp, String msg) {
                super.onSuccessNotData(hResp, msg);
                HashMap<String, String> result = hResp.body().getData();
                if (result != null) {
                    ApplyLoanPayActivity.launchWechatPay(ApplyLoanPayActivity.this, result);
                }
            }
        });
    }

    /**
     * Static bridge that lets the anonymous callback reach the private sendWechatPayRequest. The
     * raw HashMap is passed on unchecked as a map of strings.
     */
    public static void launchWechatPay(ApplyLoanPayActivity applyLoanPayActivity, HashMap result) {
        applyLoanPayActivity.sendWechatPayRequest(result);
    }

    private void sendWechatPayRequest(HashMap<String, String> result) {
        AppConfig.isOffline = true;
        PayReq request = new PayReq();
        request.appId = result.get("appid");
        request.partnerId = result.get("partnerid");
        request.prepayId = result.get("prepayid");
        // The server's "package1" field fills packageValue, while the other fields use the
        // lowercase WeChat names. A missing key leaves that PayReq field null.
        request.packageValue = result.get("package1");
        request.nonceStr = result.get("noncestr");
        request.timeStamp = result.get("timestamp");
        request.sign = result.get("sign");
        // sendReq hands the request to the WeChat app, and nothing in this activity receives the
        // payment result.
        wxApi.sendReq(request);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this screen, and the post then tells other registered screens that listen
        // for the tag to close too.
        org.greenrobot.eventbus.EventBus.getDefault().post("ApplyLoanFailActivity");
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_loan_pay;
    }

    @Override
    public void initListeners() {
        examine_id = getIntent().getStringExtra("examine_id");
        approval_quota = getIntent().getStringExtra("approval_quota");
        service_charge = getIntent().getStringExtra("service_charge");

        // Only the two displayed amounts are checked. If either is null or empty, the toast
        // appears and the description stays as laid out, while the pay button still sends
        // examine_id.
        if (TextUtils.isEmpty(approval_quota) || TextUtils.isEmpty(service_charge)) {
            ToastUtil.showToast(this, "数据错误");
            return;
        }

        StringBuilder descBuilder = new StringBuilder();
        // The approved quota is wrapped in a red font tag and followed by the ten-thousand-yuan
        // unit, and the fee is followed by the yuan unit. Html.fromHtml turns the tags into styled
        // text.
        descBuilder.append("审批贷款额度为<font color='#f04430'>")
                .append(BigDecimalUtil.getNumber_4(approval_quota))
                .append("</font>")
                .append("万元，请支付服务费")
                .append(BigDecimalUtil.getNumber_4(service_charge))
                .append("元，后续为您提供更多服务");

        tvDescInfo.setText(Html.fromHtml(descBuilder.toString()));
    }

    /**
     * Receives every String posted on the default bus on the main thread, but finishes only for
     * the "ApplyLoanFailActivity" tag. Other strings, such as the one posted after a plate update,
     * are ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String msg) {
        if (msg.equals("ApplyLoanFailActivity")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData, so the bus stops delivering events to a destroyed
        // activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Creates the WeChat API with signature checking and registers the same app id. Both steps
        // must happen before the pay button queries WeChat or sends through wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        tvSee = (TextView) findView(R.id.tv_see);
        btnGoPay = (Button) findView(R.id.btn_go_pay);
        tvDescInfo = (TextView) findView(R.id.tv_desc_info);
        commonToolbar = (CommonToolbar) findView(R.id.common_toolbar);
    }

    @Override
    public void onClick(View view) {

    }
}
