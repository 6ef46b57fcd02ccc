/*
 * Shows a payment QR code for one card together with its balance, and keeps both current. A
 * 50-second countdown shows the time left and requests a new code when it ends. A separate timer
 * polls the order bill every 5 seconds and opens the consume-details screen whenever the presenter
 * reports a bill. String events from the details screen or the card selection cancel the
 * countdown, reload the balance and request a fresh code. Multi-card selections are forwarded to
 * the user code screen, and scanned codes starting with "$" are decrypted and routed to the
 * cashier.
 */
package com.dorravio.app.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bdt.com.camera.CaptureActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.activity.NewDZConsumeDetailsActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.db.WJCardDerailsVo;
import com.dorravio.app.bdt_common.db.WJOrderBillVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.ImageUtil;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.google.gson.Gson;
import com.google.zxing.WriterException;

import app.constants.AppConfig;
import app.net2.CryptoUtil;
import app.orderbill.OrderBillPresenter;
import app.orderbill.OrderBillView;
import model.ApiResponse;
import com.lzy.okgo.OkGo;
import config.ApiUrls;
import com.lzy.okgo.model.Response;
import network.DialogJsonCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/mine/CommonOilPayCodeActivity")
public class CommonOilPayCodeActivity extends BaseActivity implements OrderBillView.OrderBillCallback {

    public TextView timeTextView, balanceTextView, selectCardTextView, msgTextView;//倒计时,卡余额,选卡,提示信息
    public ImageView codeImageView;//支付二维码
    /**
     * Card passed in by launch. Its id is sent with every code and balance request, so the
     * starting intent must carry it.
     */
    public KtCardCodeVo cardCodeVo;


    public CommonToolbar commonToolbar;
    public LinearLayout selectCardLayout, sysLayout;
    /**
     * True when launched with canSelected. In that case the select-card text just closes this
     * screen instead of opening the card picker.
     */
    public boolean selectMode = false;

    /**
     * 启动页面
     *
     * @param activity    跳转页面
     * @param cardCodeVo  卡包
     * @param canSelected 启动类型标记
     */
    public static void launch(Activity activity, KtCardCodeVo cardCodeVo, boolean canSelected) {
        Intent intent = new Intent(activity, CommonOilPayCodeActivity.class);
        intent.putExtra("KtCardCodeVo", cardCodeVo);
        intent.putExtra("type", canSelected);
        activity.startActivity(intent);
    }

    /**
     * 支付码与订单查询
     */
    public OrderBillPresenter presenter;

    @Override
    public void initListeners() {
        // Registered here and unregistered in onDestroy, so String events reach Event for as long
        // as the screen exists.
        EventBus.getDefault().register(this);
        cardCodeVo = (KtCardCodeVo) getIntent().getSerializableExtra("KtCardCodeVo");
        selectMode = getIntent().getBooleanExtra("type", false);

        // The balance from the intent is shown at once. loadCardBalance replaces it only after a
        // refresh event.
        balanceTextView.setText(BigDecimalUtil.getDoubleNumValue("" + cardCodeVo.getCARD_BALANCE_AMOUNT()) + "元");
        presenter = new OrderBillPresenter(CommonOilPayCodeActivity.this, this);
        // First code request, which also restarts refreshCountdown.
        requestPayCode();
    }

    @Override
    public void initData() {
        timeTextView = (TextView) findView(R.id.tvTime);
        codeImageView = (ImageView) findView(R.id.imgCode);
        balanceTextView = (TextView) findView(R.id.tvBalance);
        selectCardTextView = (TextView) findView(R.id.tv_select_card);
        msgTextView = (TextView) findView(R.id.tvMsg);
        sysLayout = (LinearLayout) findView(R.id.ll_sys);
        commonToolbar = (CommonToolbar) findView(R.id.common_toolbar);
        selectCardLayout = (LinearLayout) findView(R.id.ll_select_card);
        // Both timers start here. They are cancelled in onDestroy, and the countdown is also
        // cancelled by Event.
        refreshCountdown.start();
        pollTimer.start();
    }

    /**
     * 事件传递
     *
     * @param action 动作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String action) {
        // Both recognised actions take the same path: stop the countdown, reload the balance, then
        // request a new code, which restarts the countdown. Other strings are ignored, including
        // this activity's own name posted in onDestroy.
        if (action.equals("NewDZConsumeDetailsActivity")) {
            refreshCountdown.cancel();
            loadCardBalance();
            requestPayCode();
        } else if (action.equals("CardSelectManyAdapter")) {
            refreshCountdown.cancel();
            loadCardBalance();
            requestPayCode();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the request code used when opening the multi-card picker. A non-null selection
        // is handed on to the user code screen and this screen finishes.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            List selectedList = (List) data.getSerializableExtra("SELECT_CARD");
            if (selectedList != null) {
                ARouter.getInstance().build("/mine/UserCodeActivity")
                        .withSerializable("SelectCardList", (Serializable) selectedList)
                        .navigation(CommonOilPayCodeActivity.this, 10000);
                finish();
            }
        } else if ((requestCode == 1990 || requestCode == 1991) && resultCode == (Activity.RESULT_OK)) {
            String card = data.getStringExtra("uuid");
            // Only codes whose first character is "$" are treated as station codes. For example,
            // "$XYZ" has "XYZ" decrypted and passed to the cashier. Text with "$" elsewhere gets
            // the scan-station message, and text with no "$" is ignored without a message.
            if (!TextUtils.isEmpty(card) && card.contains("$")) {
                String substring = card.substring(0, 1);
                if (substring.equals("$")) {
                    //解析二维码内容
                    String decrypt = CryptoUtil.decrypt(card.toString().substring(1, card.length()));
                    ARouter.getInstance().build("/main/CashierActivity")
                            .withString("code", decrypt).navigation();

                } else {
                    ToastUtil.showToast(CommonOilPayCodeActivity.this, "请扫描油气站二维码");
                }

            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Announces the close to other EventBus subscribers, then stops both timers so no more
        // code or poll requests are sent.
        EventBus.getDefault().post("CommonOilPayCodeActivity");
        refreshCountdown.cancel();
        pollTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initWidgets() {
        selectCardTextView.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View view) {
                if (selectMode) {
                    finish();
                } else {
                    // The picker result comes back through onActivityResult with request code
                    // 10000.
                    ARouter.getInstance().build("/mall_exchange/SelectCardMoveManyActivity").navigation(CommonOilPayCodeActivity.this, 10000);
                }
            }
        });
        sysLayout.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View view) {
                // The scan result returns to onActivityResult with request code 1990.
                CaptureActivity.startCaptureWithAlter(CommonOilPayCodeActivity.this, 1990, "请扫描商户二维码或积分商城商品二维码");
            }
        });
    }

    /**
     * 请求刷新条形码,并进行从新倒计时
     */
    public CountDownTimer refreshCountdown = new CountDownTimer(50000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // For example, 37400 ms left shows 37. The total is 50000 ms in 1000 ms steps.
            timeTextView.setText(millisUntilFinished / 1000 + "秒后自动更新");
        }

        @Override
        public void onFinish() {
            // Requesting a code restarts this same timer, so the 50-second cycle repeats until it
            // is cancelled.
            requestPayCode();
        }
    };

    /**
     * 请求支付状态,5秒更新一次.
     */
    public CountDownTimer pollTimer = new CountDownTimer(10 * 24 * 3600 * 1000, 5000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The timer length is 10 × 24 × 3600 × 1000 = 864,000,000 ms (ten days), which still
            // fits in an int. With a 5000 ms interval it polls every 5 seconds for as long as the
            // screen lives.
            pollPayStatus();
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * 轮询支付状态
     */
    private void pollPayStatus() {
        // Polls by phone number only, not by card. The presenter answers through showOrderBill or
        // showOrderBillError.
        HashMap<String, String> map = new HashMap<>();
        map.put("url", ApiUrls.CARD_CODE_URL);
        map.put("username", PreManagerCustom.instance(CommonOilPayCodeActivity.this).gettelephoneNum());
        presenter.queryOrderBill(map);
    }

    @Override
    public void showOrderBill(WJOrderBillVo wjOrderBillVo) {
        // Opens the consume details with the bill's data.
        NewDZConsumeDetailsActivity.launch(CommonOilPayCodeActivity.this, wjOrderBillVo.getData());
    }

    @Override
    public void showOrderBillError(String message) {
        ToastUtil.showToast(this, message);
    }

    /**
     * 加载卡信息
     */
    private void loadCardBalance() {
        // Posts the map as JSON in "par". The balance is read only in onSuccessNotData; a missing
        // data object or missing inner data leaves the old text in place.
        HashMap hashMap = new HashMap();
        hashMap.put("url", ApiUrls.CARD_DETAIL_URL);
        hashMap.put("username", PreManagerCustom.instance(CommonOilPayCodeActivity.this).gettelephoneNum());
        hashMap.put("cartId", cardCodeVo.getCARD_ID());
        OkGo.<ApiResponse<WJCardDerailsVo>>post("https://app.cardpay.example/app/pubInterface")
                .params("par", new Gson().toJson(hashMap))
                .execute(new DialogJsonCallback<ApiResponse<WJCardDerailsVo>>(CommonOilPayCodeActivity.this, false) {
                    @Override
                    public void onSuccessNotData(Response<ApiResponse<WJCardDerailsVo>> response, String message) {
                        super.onSuccessNotData(response, message);
                        // Parsing problems are caught and printed, so the displayed balance simply
                        // stays as it was.
                        try {
                            WJCardDerailsVo wjCardList = response.body().data;
                            if (wjCardList != null) {
                                if (wjCardList.getData() != null) {
                                    balanceTextView.setText(BigDecimalUtil.getDoubleNumValue(wjCardList.getData().getCARD_BALANCE_AMOUNT()) + "元");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 请求支付码,并重新开始倒计时
     */
    private void requestPayCode() {
        // Restarts the countdown before sending, so the 50 seconds are counted from the request
        // rather than from the response.
        refreshCountdown.start();
        HashMap hashMap = new HashMap();
        hashMap.put("url", ApiUrls.PAY_CODE_URL);
        hashMap.put("username", PreManagerCustom.instance(CommonOilPayCodeActivity.this).gettelephoneNum());
        hashMap.put("cartId", cardCodeVo.getCARD_ID());
        // Location is added only when one is known; otherwise the request is sent without lat/lng.
        if (AppConfig.currentLocation != null) {
            hashMap.put("lat", AppConfig.currentLocation.latitude + "");
            hashMap.put("lng", AppConfig.currentLocation.longitude + "");
        }
        // The presenter returns the result through showDataMap or showDataError.
        presenter.requestPubData(hashMap);
    }

    @Override
    public void showDataError(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void showDataMap(HashMap<String, String> hashMap) {
        try {
            // The QR image and message are updated only when "pay_code" is non-empty; otherwise
            // the previous code stays on screen. msg is shown only together with a new code, and
            // an empty msg keeps the old text.
            if (hashMap != null) {
                //判断支付条码是否为空
                if (!TextUtils.isEmpty(hashMap.get("pay_code"))) {
                    //生成二维码
                    codeImageView.setImageBitmap(ImageUtil.qr_code(hashMap.get("pay_code")));
                    if (!TextUtils.isEmpty(hashMap.get("msg"))) {
                        msgTextView.setText(hashMap.get("msg"));
                    }
                }


            }
        } catch (WriterException e) {
            // If encoding fails, the previous QR image stays in place.
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_oil_pay_code_layout;
    }

}
