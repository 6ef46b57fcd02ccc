/*
 * Shows the receipt screen after a cashier payment. It takes the order id, card number, goods
 * type, count and price passed by launch, asks PaymentPresenter for the bill rows and
 * CardCodePresenter for the card balance, and fills the views from those answers in showStaff and
 * showCardCodes. The first bill row is kept in recordList, which the red-packet icon, the popup
 * and sendRedPacket read later. Claiming a red packet runs WeChat binding (bindWechat, started by
 * an EventBus login event), then a subscription check, then the send request, and then queries the
 * bill again to refresh the red-packet state.
 */
package com.dorravio.app.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.activity.CommentActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CardCodeVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.DataHandling;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.WXBindingUtils;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.RedActivityDialog;
import com.yzy.voice.VoicePlay;

import app.cashier.TimeFormat;
import app.constants.AppConfig;
import app.model.Caption;
import app.presenter4.PaymentPresenter;
import app.presenter4.PaymentView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.OkGo;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import model.ApiResponse;
import event.WechatLoginEvent;
import network.DialogJsonCallback;
import model.DataTableRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import card.CardCodePresenter;
import card.CardCodeView;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Routed screen that acts as the callback for both presenters and as the click listener of the
 * expand/collapse row. initData must run before initListeners, because initListeners writes to
 * views that initData looks up.
 */
@Route(path = "/main/CashierSuccessActivity")
public class CashierSuccessActivity extends BaseActivity implements PaymentView.PaymentCallback, View.OnClickListener, CardCodeView.CardCodeCallback {

    public static final String TAG = "CashierSuccessActivity";
    public TextView moneyText;
    public TextView exchangeMoneyText;
    public TextView orderIdText;
    public TextView groupNameText;
    public TextView customAliasText;
    public TextView rechargeTypeText;
    public TextView projectText;
    public TextView projectInfoText;
    public TextView countText;
    public TextView countInfoText;
    public TextView priceText;
    public TextView priceInfoText;
    public TextView allPriceText;
    public TextView allPriceInfoText;
    public LinearLayout detailsLayout;
    public LinearLayout moreLayout;
    public Button backHomeButton;
    public Button commentButton;
    public TextView billMoneyText;
    public TextView billPayMoneyText;
    public TextView billVipCodeText;
    public TextView billCarCodeText;
    public TextView billScoreText;
    public TextView billUserScoreText;
    public TextView billRemainingMoneyText;
    public TextView billPayTimeText;
    public TextView billPrintTimeText;
    public TextView billImeiText;
    public TextView payCouponText;
    public TextView billScoreCodeText;
    public ImageView redStateImage;
    public TextView moreText;
    public ImageView moreArrowImage;
    public RecyclerView cardRecyclerView;
    public CardCodePresenter cardPresenter;
    /**
     * 展开还是折叠
     */
    public boolean expanded;
    /**
     * Created in initListeners; reportPayment uses it for the first bill query and again after
     * every send-red-packet reply.
     */
    public PaymentPresenter presenter;
    public String payId; //账单编号
    public String cardCode; //卡号
    /**
     * Holds the bill rows from the latest showStaff call; only row 0 is read, by the red-packet
     * icon click and by sendRedPacket.
     */
    public List<HashMap<String, String>> recordList; //储存账单基本信息
    /**
     * CONSUME_ID and SHOP_ID from the bill row; both stay null until showStaff succeeds, and the
     * comment button passes them on as they are.
     */
    public String billId; //账单id
    public String shopId; //加油站编号
    public String goodsType; //商品类型
    /**
     * 用户的个人信息
     */
    public PreManagerCustom preManager;
    public RedActivityDialog redActivityDialog;//微信绑定弹框
    /**
     * Kept so onDestroy can dismiss the popup if it is still open when the screen goes away.
     */
    private Dialog redPacketDialog;
    /**
     * Starts true and is cleared after the first successful showStaff, so the amount is spoken
     * once even though the bill is queried again after a red-packet reply.
     */
    public boolean voicePending = true;

    @Override
    public void initData() {
        // Only looks up views and sets click handlers; no data is read here.
        redStateImage = (ImageView) findView(com.dorravio.app.main.R.id.img_red_state);
        commentButton = (Button) findView(com.dorravio.app.main.R.id.btn_comment);
        moneyText = (TextView) findView(com.dorravio.app.main.R.id.tv_cashier_money);
        exchangeMoneyText = (TextView) findView(com.dorravio.app.main.R.id.tv_cashier_exchange_money);
        orderIdText = (TextView) findView(com.dorravio.app.main.R.id.cashier_order_id);
        groupNameText = (TextView) findView(com.dorravio.app.main.R.id.cashier_group_name);
        customAliasText = (TextView) findView(com.dorravio.app.main.R.id.cashier_custom_alias_name);
        rechargeTypeText = (TextView) findView(com.dorravio.app.main.R.id.cashier_recharge_type);
        projectText = (TextView) findView(com.dorravio.app.main.R.id.tv_cashier_project);
        projectInfoText = (TextView) findView(com.dorravio.app.main.R.id.tv_cashier_project_info);
        countText = (TextView) findView(com.dorravio.app.main.R.id.tv_cashier_count);
        countInfoText = (TextView) findView(com.dorravio.app.main.R.id.tv_cashier_count_info);
        priceText = (TextView) findView(com.dorravio.app.main.R.id.tv_cashier_price);
        priceInfoText = (TextView) findView(com.dorravio.app.main.R.id.tv_cashier_price_info);
        allPriceText = (TextView) findView(com.dorravio.app.main.R.id.tv_cashier_allprice);
        allPriceInfoText = (TextView) findView(com.dorravio.app.main.R.id.tv_cashier_allprice_info);
        detailsLayout = (LinearLayout) findView(com.dorravio.app.main.R.id.ll_cashier_success_info);
        moreLayout = (LinearLayout) findView(com.dorravio.app.main.R.id.ll_cashier_more);
        // The activity itself handles this row's clicks in onClick, which toggles the details
        // panel.
        moreLayout.setOnClickListener(this);
        backHomeButton = (Button) findView(com.dorravio.app.main.R.id.btn_back_home);
        backHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CashierSuccessActivity.this.finish();
            }
        });
        billMoneyText = (TextView) findView(com.dorravio.app.main.R.id.bill_money);
        billPayMoneyText = (TextView) findView(com.dorravio.app.main.R.id.bill_pay_money);
        payCouponText = (TextView) findView(com.dorravio.app.main.R.id.bill_pay_coupon);
        billVipCodeText = (TextView) findView(com.dorravio.app.main.R.id.bill_vip_code);
        billCarCodeText = (TextView) findView(com.dorravio.app.main.R.id.bill_car_code);
        billScoreText = (TextView) findView(com.dorravio.app.main.R.id.bill_score);
        billUserScoreText = (TextView) findView(com.dorravio.app.main.R.id.bill_user_score);
        billRemainingMoneyText = (TextView) findView(com.dorravio.app.main.R.id.bill_remaining_money);
        billPayTimeText = (TextView) findView(com.dorravio.app.main.R.id.bill_pay_time);
        billPrintTimeText = (TextView) findView(com.dorravio.app.main.R.id.bill_print_time);
        billImeiText = (TextView) findView(com.dorravio.app.main.R.id.bill_imei);
        moreText = (TextView) findView(com.dorravio.app.main.R.id.tv_more);
        moreArrowImage = (ImageView) findView(com.dorravio.app.main.R.id.lv_more);
        cardRecyclerView = (RecyclerView) findView(com.dorravio.app.main.R.id.rv_cashier_card);
        billScoreCodeText = (TextView) findView(com.dorravio.app.main.R.id.bill_score_code);
    }

    @Override
    public void initListeners() {
        // Registers for WechatLoginEvent and writes TAG into the shared static
        // AppConfig.PAY_TYPE_WX. Event later checks that field, so it only binds while this screen
        // was the last one to claim it.
        EventBus.getDefault().post(new Caption("0"));
        preManager = PreManagerCustom.instance(this);
        EventBus.getDefault().register(this);
        AppConfig.PAY_TYPE_WX = TAG;

        // The extras keys must match the ones launch writes, "PayId" included. goodsType is
        // dereferenced below, so it has to be present.
        payId = getIntent().getExtras().getString("PayId");
        cardCode = getIntent().getExtras().getString("cardCode");
        recordList = new ArrayList<>();
        projectInfoText.setText(getIntent().getExtras().getString("goodsType"));
        goodsType = getIntent().getExtras().getString("goodsType");
        //判断类型
        if (goodsType.equals("LNG") || goodsType.equals("CNG")) {
            countInfoText.setText(getIntent().getExtras().getString("goodsCount") + "Kg");
        } else {
            if (goodsType.contains("油")) {
                countInfoText.setText(getIntent().getExtras().getString("goodsCount") + "L");
            } else {
                countInfoText.setText(getIntent().getExtras().getString("goodsCount"));
            }
        }
        //金额
        priceInfoText.setText("¥" + getIntent().getExtras().getString("price"));
        presenter = new PaymentPresenter(this, this);
        // Starts the bill query, which fills the screen from showStaff. The card balance request
        // runs independently and its answer lands in showCardCodes.
        reportPayment(payId);
        //加载卡号余额
        cardPresenter = new CardCodePresenter(this, this);
        cardPresenter.queryCardCode(getCurrentUser(), cardCode);
    }

    @Override
    public void initWidgets() {


        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CashierSuccessActivity.this, CommentActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("billId", billId);
                CashierSuccessActivity.this.startActivity(intent);
            }
        });


        // Reads the state from recordList rather than the view. A click before any bill row has
        // arrived throws on get(0), which the catch below absorbs, so the click has no effect.
        redStateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!TextUtils.isEmpty(recordList.get(0).get("REDPACK_FLAG"))) {
                        int redPackFlag = Integer.parseInt(recordList.get(0).get("REDPACK_FLAG"));
                        switch (redPackFlag) {
                            case 0://0：不符合规则
                                ToastUtil.showToast(CashierSuccessActivity.this, "不符合活动规则");
                                break;
                            case 1://1：可领取
                                // An empty stored openid means WeChat is not bound yet, so the
                                // bind prompt is shown instead of checking the subscription.
                                if (TextUtils.isEmpty(preManager.getOpenid())) {
                                    showBindDialog("绑定微信关注“示例油站”公众号领取红包", "立即绑定", "暂不绑定", true);
                                } else {
                                    checkSubscribe();
                                }
                                break;
                            case 2://2：已领取
                                ToastUtil.showToast(CashierSuccessActivity.this, "已领取");
                                break;
                            case 3://3：已过期
                                ToastUtil.showToast(CashierSuccessActivity.this, "已过期");
                                break;
                        }
                    } else {
                        ToastUtil.showToast(CashierSuccessActivity.this, "领取失败,获取红包状态异常");
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each click flips expanded and applies the matching label, arrow icon and panel
        // visibility, so the three stay in step.
        if (id == com.dorravio.app.main.R.id.ll_cashier_more) {
            if (expanded) {
                moreText.setText("展开查看更多详情");
                moreArrowImage.setBackgroundResource(com.dorravio.app.main.R.mipmap.icon_cashier_down);
                expanded = false;
                detailsLayout.setVisibility(View.GONE);
            } else {
                moreText.setText("点击收起更多详情");
                moreArrowImage.setBackgroundResource(com.dorravio.app.main.R.mipmap.icon_cashier_up);
                expanded = true;
                detailsLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == com.dorravio.app.main.R.id.btn_back_home) {
            finish();
        }
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showPayError(String message) {

    }

    @Override
    public void showStaffError(String message) {

    }

    @Override
    public void showGoodsTypes(List<HashMap<String, String>> data) {

    }

    @Override
    public void showPayResult(String orderId, String message) {

    }

    /**
     * Only the first row is used. An empty list throws on get(0) and is caught and reported below.
     */
    @Override
    public void showStaff(List<HashMap<String, String>> data) {
        try {
            recordList.clear();
            // Copies the count, price and goods type as currently displayed into row 0, so
            // recordList carries the same values the screen shows.
            data.get(0).put("GOODS_COUNT", countInfoText.getText().toString());
            data.get(0).put("GOODS_PRICE", priceInfoText.getText().toString());
            data.get(0).put("GOODS_TYPE", projectInfoText.getText().toString());
            recordList.addAll(data);
            // Any failure leaves the fields set so far, and skips the rest, including the
            // red-packet state and the voice. The catch logs it and shows a toast.
            moneyText.setText("¥" + data.get(0).get("CONSUME_BILL_AMOUNT"));

            // The check is on CONSUME_TYPE, but the text shown is PAY_TYPE_NAME; if CONSUME_TYPE
            // is empty, the previous text stays.
            if (!TextUtils.isEmpty(data.get(0).get("CONSUME_TYPE"))) {
                rechargeTypeText.setText(data.get(0).get("PAY_TYPE_NAME"));
            }
            shopId = data.get(0).get("SHOP_ID");
            billId = data.get(0).get("CONSUME_ID");
            orderIdText.setText(data.get(0).get("CONSUME_BILL_CODE"));
            groupNameText.setText(data.get(0).get("GROUP_NAME"));
            customAliasText.setText(data.get(0).get("SHOP_SALES_NAME"));
            allPriceInfoText.setText("¥" + data.get(0).get("CONSUME_PAY_AMOUNT"));
            // Passes "0" to DataHandling.stringHandling as the third argument for the coupon
            // amount, where the other fields read the map directly.
            payCouponText.setText("¥" + DataHandling.stringHandling(data.get(0),"CONSUME_COUPON_AMOUNT","0"));
            billMoneyText.setText("¥" + data.get(0).get("CONSUME_PAY_AMOUNT"));
            billPayMoneyText.setText("¥" + data.get(0).get("CONSUME_BILL_AMOUNT"));
            billVipCodeText.setText(data.get(0).get("CONSUME_CARD_CODE"));
            if (!TextUtils.isEmpty(data.get(0).get("CONSUME_CAR_CODE"))) {
                billCarCodeText.setText(data.get(0).get("CONSUME_CAR_CODE"));
            } else {
                billCarCodeText.setText("暂无");
            }
            billScoreText.setText(data.get(0).get("TOTAL_AWARD_SCORE"));
            billUserScoreText.setText(BigDecimalUtil.getNumber_1(data.get(0).get("CONSUME_AFTER_SCROE")));

            billPayTimeText.setText("消费时间：" + TimeFormat.format(data.get(0).get("CONSUME_TIME")));
            billImeiText.setText("序列号：" + data.get(0).get("CONSUME_UUID"));

            // Sets the icon from the flag. State 1 also opens the popup, which happens again on
            // each refresh that still reports 1. A flag outside 0–3 leaves the icon unchanged, and
            // a non-numeric flag throws into the catch below.
            if (!TextUtils.isEmpty(data.get(0).get("REDPACK_FLAG"))) {
                int redPackFlag = Integer.parseInt(data.get(0).get("REDPACK_FLAG"));
                switch (redPackFlag) {
                    case 0://0：不符合规则
                        redStateImage.setVisibility(View.GONE);
                        break;
                    case 1://1：可领取
                        showRedPacketDialog();
                        redStateImage.setImageResource(com.dorravio.app.main.R.mipmap.receive_red_icon);
                        break;
                    case 2://2：已领取
                        redStateImage.setImageResource(com.dorravio.app.main.R.mipmap.end_receive_red_icon);
                        break;
                    case 3://3：已过期
                        redStateImage.setImageResource(com.dorravio.app.main.R.mipmap.overdue_red_icon);
                        break;
                }
            }
            //增加语音播报
            if (voicePending) {
                // The user's pay-voice setting decides whether anything is spoken, but
                // voicePending is cleared either way, so turning the setting on later does not
                // replay this bill.
                if (preManager.getPayVoiceSetting()) {
                    VoicePlay.with(CashierSuccessActivity.this).play(data.get(0).get("CONSUME_BILL_AMOUNT"));
                }
                voicePending = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(CashierSuccessActivity.this, "账单信息加载异常");
        }
    }

    /**
     * Sends the order id as the request's first data entry; the rows come back through the
     * PaymentCallback methods, and showStaff fills the screen. Exceptions while building or
     * sending are only printed.
     */
    private void reportPayment(String orderId) {
        try {
            DataTableRequest request = new DataTableRequest();
            request.addData(1, orderId);
            presenter.queryStaff(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the extras that initListeners reads; any caller must supply goodsType, since the
     * receiving screen dereferences it.
     */
    public static void launch(Activity activity,
                              String payId,
                              String cardCode,
                              String goodsType,
                              String goodsCount,
                              String price,
                              String groupId) {
        Intent intent = new Intent(activity, CashierSuccessActivity.class);
        intent.putExtra("PayId", payId);
        intent.putExtra("goodsType", goodsType);
        intent.putExtra("goodsCount", goodsCount);
        intent.putExtra("cardCode", cardCode);
        intent.putExtra("price", price);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return com.dorravio.app.main.R.layout.activity_cashier_success;
    }

    /**
     * Posts the stored unionid as a JSON string in the "par" parameter. Success moves straight on
     * to sendRedPacket; code -2 reopens the prompt asking the user to follow before claiming; any
     * other failure is only shown as a toast.
     */
    private void checkSubscribe() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("unionid", preManager.getUnionid());
        String path = "https://api.fuel-cashier.example/app/custom/isSubscribe";
        ((PostRequest) OkGo.post(path).params("par", new Gson().toJson(map), new boolean[0]))
                .execute(new DialogJsonCallback<ApiResponse<String>>(this, true) {
                    @Override
                    public void onFail(String msg) {
                        ToastUtil.showToast(CashierSuccessActivity.this, msg);
                    }

                    @Override
                    public void onSuccess(Response<ApiResponse<String>> res, String msg) {
                        sendRedPacket();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (code == -2) {
                            // In this prompt openid is already set, so the dialog's main button
                            // copies the account identifier to the clipboard and opens WeChat
                            // instead of starting a new binding.
                            showBindDialog("请先关注“示例油站”公众号，然后领取红包。", "粘贴去关注", "暂不关注", true);
                        } else {
                            ToastUtil.showToast(CashierSuccessActivity.this, msg);
                        }
                    }
                });
    }


    /**
     * Needs a bill row and a stored unionid; either check failing stops here with a toast and no
     * request. The body combines the user's stored profile with the bill's CONSUME_ID and a fixed
     * ACTIVE_ID.
     */
    private void sendRedPacket() {
        if (preManager == null) {
            preManager = PreManagerCustom.instance(this);
        }
        // recordList.get(0) is read directly, so this only tests for a null first row; an empty
        // list throws here.
        if (recordList.get(0) == null) {
            ToastUtil.showToast(this, "为获取到账单ID");
            return;
        }
        if (TextUtils.isEmpty(preManager.getUnionid())) {
            ToastUtil.showToast(this, "微信绑定异常,请解绑重试");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("CUSTOM_MOBILE", preManager.gettelephoneNum());
        map.put("CONSUME_ID", recordList.get(0).get("CONSUME_ID"));
        map.put("unionid", preManager.getUnionid());
        map.put("CUSTOM_ID", preManager.getCustomID());
        map.put("nickName", preManager.getWXNickName());
        map.put("ACTIVE_ID", "9");


        String path = "https://api.fuel-cashier.example/app/custom/sendRedPackages";
        ((PostRequest) OkGo.post(path).params("par", new Gson().toJson(map), new boolean[0]))
                .execute(new DialogJsonCallback<ApiResponse<String>>(this, true) {
                    @Override
                    public void onFail(String msg) {
                        ToastUtil.showToast(CashierSuccessActivity.this, msg);
                    }

                    @Override
                    public void onSuccess(Response<ApiResponse<String>> res, String msg) {
                        ToastUtil.showToast(CashierSuccessActivity.this, msg);
                        // Both success and failure re-query the bill, so showStaff can redraw the
                        // icon with the server's updated flag; the voice is not repeated because
                        // voicePending is already false.
                        reportPayment(payId);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtil.showToast(CashierSuccessActivity.this, msg);
                        reportPayment(payId);
                    }
                });
    }


    /**
     * Sends the stored openid (as "appid"), unionid, phone and token with fixed client and type
     * values. On success it continues to the subscription check, so a fresh login can claim in one
     * pass.
     */
    private void bindWechat() {
        String path = "https://api.fuel-cashier.example/AppWechatLoginDriver/appWechatBinding";
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(path).params("appid", preManager.getOpenid(), new boolean[0])).params("unionid", preManager.getUnionid(), new boolean[0])).params("clientType", "4", new boolean[0])).params("type", "1", new boolean[0])).params("tel", preManager.gettelephoneNum(), new boolean[0])).params("token", preManager.getToken(), new boolean[0]))
                .execute(new DialogJsonCallback<ApiResponse>(this, false) {
                    @Override
                    public void onFail(String msg) {
                        // Clearing openid and unionid on failure makes the next claim attempt show
                        // the bind prompt again instead of reusing the rejected ids.
                        preManager.setOpenid("");
                        preManager.setUnionid("");
                        ToastUtil.showToast(CashierSuccessActivity.this, msg);
                    }

                    @Override
                    public void onSuccess(Response<ApiResponse> res, String msg) {
                        ToastUtil.showToast(CashierSuccessActivity.this, msg);
                        checkSubscribe();
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse> res, String msg) {
                        ToastUtil.showToast(CashierSuccessActivity.this, msg);
                        preManager.setOpenid("");
                        preManager.setUnionid("");
                    }
                });
    }


    private void showRedPacketDialog() {
        View redView = LayoutInflater.from(CashierSuccessActivity.this).inflate(R.layout
                .luck_draw_home_dialog, null);
        // Cancelable, so a back press or outside tap closes it without starting a claim; the
        // dialog is stored before show so onDestroy can reach it.
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(CashierSuccessActivity.this, 6);
        dialogBuilder.setCancelable(true);
        final Dialog dialog = dialogBuilder.setGridView(redView).create();
        redPacketDialog = dialog;
        dialog.show();
        redView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same branch as an icon click in state 1; the popup closes after either path
                // starts.
                if (TextUtils.isEmpty(preManager.getOpenid())) {
                    showBindDialog("绑定微信关注“示例油站”公众号领取红包", "立即绑定", "暂不绑定", true);
                } else {
                    checkSubscribe();
                }
                dialog.dismiss();
            }
        });

    }


    /**
     * Builds a new RedActivityDialog on each call and replaces the field, so onDestroy only
     * dismisses the latest one. Every caller here passes true, which shows the bound layout.
     */
    private void showBindDialog(String title, String closDesc, String bandDesc, boolean isGoneBandText) {
        redActivityDialog = new RedActivityDialog(this);
        redActivityDialog.btnClose.setText(closDesc);
        redActivityDialog.btnBand.setText(bandDesc);

        //判断未绑定或绑定显示的布局
        if (isGoneBandText) {
            //隐藏未绑定布局
            redActivityDialog.llWxNotBand.setVisibility(View.GONE);
            //显示绑定布局
            redActivityDialog.llWxBand.setVisibility(View.VISIBLE);
        } else {
            //显示未绑定布局
            redActivityDialog.llWxNotBand.setVisibility(View.VISIBLE);
            //隐藏绑定布局
            redActivityDialog.llWxBand.setVisibility(View.GONE);
        }
        redActivityDialog.tvBandAlter.setText(title);
        // Only the first button gets a handler here. If openid is still empty it hands off to
        // WXBindingUtils.openWX to bind; otherwise it copies the account identifier and opens
        // WeChat, and an exception there is reported as WeChat not being installed.
        redActivityDialog.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(preManager.getOpenid())) {
                    WXBindingUtils.openWX(CashierSuccessActivity.this);
                } else {
                    try {
                        ClipboardManager cm = (ClipboardManager) getSystemService("clipboard");
                        cm.setText("WECHAT_OFFICIAL_ACCOUNT_ID");
                        WXBindingUtils.openWeChat(CashierSuccessActivity.this);
                    } catch (Exception ex) {
                        ToastUtil.showToast(CashierSuccessActivity.this, "检查到您手机没有安装微信，请安装后使用该功能");
                    }
                }
                redActivityDialog.dismiss();
            }
        });
        redActivityDialog.show();
    }


    /**
     * Runs on the main thread because bindWechat shows dialogs and toasts. Events of another type,
     * or events arriving after another screen overwrote PAY_TYPE_WX, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final WechatLoginEvent response) {
        if (response.getType().equals("WX") && AppConfig.PAY_TYPE_WX.equals(TAG)) {
            bindWechat();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing so it is not left attached to a finished activity,
        // then unregisters the subscriber registered in initListeners.
        if (redActivityDialog != null) {
            redActivityDialog.dismiss();
        }
        if (redPacketDialog != null) {
            redPacketDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showCardCodes(List<CardCodeVo> hashMaps) {
        // Only the first card is used, and its balance goes into both the header amount and the
        // remaining-balance row; an empty list throws here.
        exchangeMoneyText.setText("¥" + hashMaps.get(0).getCARD_BALANCE_AMOUNT());
        billRemainingMoneyText.setText("¥" + hashMaps.get(0).getCARD_BALANCE_AMOUNT());
    }
}
