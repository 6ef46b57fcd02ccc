/*
 * Shows the receipt for a payment that used several cards, and runs the red-packet claim for that
 * payment. launch() passes a list of consume IDs. initListeners queries the server for the bills
 * of the first ID, and the response fills two lists and the header through bindBillInfo, which
 * also sets redPackFlag, shopId, billId and billInfo. Claiming a red packet goes from
 * showRedPacketDialog or the state icon, through a WeChat binding prompt or bindWechat, to
 * checkSubscribe and then sendRedPacket, which reloads the bills. The views found in initData must
 * exist before any load response reaches bindBillInfo.
 */
package com.dorravio.app.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.activity.CommentActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CashierBillInfoVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.utils.WXBindingUtils;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.RedActivityDialog;
import com.dorravio.app.main.R;

import app.cashier.CashierPayCardAdapter;
import app.cashier.CashierPayPriceAdapter;
import app.cashier.NumberUtils;
import app.cashier.TimeFormat;
import app.constants.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import network.DialogJsonCallback;
import network.JsonCallback2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.ApiResponse;
import model.ResponseData;

import event.WechatLoginEvent;

import org.greenrobot.eventbus.ThreadMode;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.model.Response;

/**
 * Registered under this route, and launch() also starts it with an explicit Intent carrying
 * consumeIdList.
 */
@Route(path = "/main/G7CashierManyCardSuccessActivity")
public class G7CashierManyCardSuccessActivity extends BaseActivity implements View.OnClickListener {
    public TextView orderIdText;
    public TextView groupNameText;
    public TextView customAliasText;
    public TextView payMoneyText;
    public TextView couponText;
    public TextView carCodeText;
    public TextView scoreText;
    public TextView userScoreText;
    public TextView payTimeText;
    public TextView printTimeText;
    public TextView imeiText;
    public TextView moneyText;
    public TextView rechargeTypeText;
    public RecyclerView cardListRecycler;
    public CashierPayCardAdapter cardAdapter;
    public RecyclerView priceInfoRecycler;
    public CashierPayPriceAdapter priceAdapter;
    public List<CashierBillInfoVo> billList;
    public RecyclerView cashierCardRecycler;
    public TextView goodNameText;
    public TextView projectText;
    public TextView projectInfoText;
    public TextView countText;
    public TextView countInfoText;
    public TextView priceText;
    public TextView priceInfoText;
    public TextView allPriceText;
    public LinearLayout infoLayout;
    public Button backHomeButton;
    public Button commentButton;
    /**
     * Only the first element is ever sent to the server; the query returns every bill tied to that
     * consume ID.
     */
    public List<Integer> consumeIdList;
    public static final String TAG = "G7CashierManyCardSuccessActivity";
    public String shopId;
    public String billId;
    public PreManagerCustom preManager;
    public ImageView redStateImage;
    /**
     * 0 means not eligible, 1 waiting to be claimed, 2 already claimed and 3 expired; bindBillInfo
     * and the icon click handler both branch on these values, and any other value leaves the icon
     * as it was.
     */
    public int redPackFlag = 0;
    /**
     * First bill of the latest response; sendRedPacket refuses to run while this is still null.
     */
    public CashierBillInfoVo billInfo;
    public RedActivityDialog redActivityDialog;
    /**
     * Kept so onDestroy can dismiss the claim dialog if it is still showing.
     */
    private Dialog redPacketDialog;
    public String consumeUuid;
    public boolean expanded;

    /**
     * Fills the header from the bill passed in, which is billList.get(0), and derives the coupon,
     * paid amount, score and red-packet state from the whole billList, so billList must already
     * hold the response.
     */
    private void bindBillInfo(CashierBillInfoVo billInfoVo) {

        billInfo = billInfoVo;
        if (!TextUtils.isEmpty(billInfoVo.getCONSUME_TYPE() + "")) {
            rechargeTypeText.setText(billInfoVo.getPAY_TYPE_NAME());
        }
        orderIdText.setText(billInfoVo.getCONSUME_BILL_CODE());
        groupNameText.setText(billInfoVo.getSTATION_NAME());
        customAliasText.setText(billInfoVo.getSHOP_SALES_NAME());
        // The total comes from the single bill passed in, not from a sum over billList.
        moneyText.setText("¥" + NumberUtils.formatMoney(billInfoVo.getTotal_price()));
        goodNameText.setText(billInfoVo.getGood_name());
        // An empty plate number shows the placeholder text instead of a blank field.
        if (!TextUtils.isEmpty(billInfoVo.getCONSUME_CAR_CODE())) {
            carCodeText.setText(billInfoVo.getCONSUME_CAR_CODE());
        } else {
            carCodeText.setText("暂无");
        }
        userScoreText.setText(billInfoVo.getCONSUME_AFTER_SCROE());
        payTimeText.setText("消费时间：" + TimeFormat.format(billInfoVo
                .getCONSUME_TIME()));
        imeiText.setText("序列号：" + billInfoVo.getCONSUME_UUID());
        double coupon = 0;
        double score = 0;
        // The coupon is overwritten by each positive amount, so the last positive one wins, while
        // scores accumulate: coupons 0, 5, 3 give 3, and scores 10 and 20 give 30.
        for (int i = 0; i < billList.size(); i++) {
            if (billList.get(i).getCONSUME_COUPON_AMOUNT() > 0) {
                coupon = billList.get(i).getCONSUME_COUPON_AMOUNT();
            }
            score = score + billList.get(i).getTOTAL_AWARD_SCORE();
        }
        couponText.setText("¥" + NumberUtils.formatMoney(coupon));
        // For example, a total of 200 with a coupon of 3 shows 197 as paid.
        double payMoney = billInfoVo.getTotal_price() - coupon;
        payMoneyText.setText("¥" + NumberUtils.formatMoney(payMoney));
        scoreText.setText(NumberUtils.formatMoney(score));

        // If the first bill is waiting to be claimed, its own shop and consume IDs are used.
        // Otherwise the loop overwrites them on each pass, so the last bill's values win: flags
        // [0, 2] give redPackFlag 2 with the second bill's IDs.
        if (billInfo.getREDPACK_FLAG() == 1) {
            redPackFlag = billInfo.getREDPACK_FLAG();
            shopId = String.valueOf(billInfo.getSHOP_ID());
            billId = String.valueOf(billInfo.getCONSUME_ID());
        } else {
            for (int i = 0; i < billList.size(); i++) {
                redPackFlag = billList.get(i).getREDPACK_FLAG();
                shopId = String.valueOf(billList.get(i).getSHOP_ID());
                billId = String.valueOf(billList.get(i).getCONSUME_ID());
            }
        }
        consumeUuid = billInfo.getCONSUME_UUID();
        // State 1 also pops the claim dialog, so every reload that still returns 1 shows it again.
        if (redPackFlag == 0) {
            //不符合活动
            redStateImage.setVisibility(View.GONE);
        } else if (redPackFlag == 1) {
            //待领取
            showRedPacketDialog();
            redStateImage.setImageResource(R.mipmap.receive_red_icon);
        } else if (redPackFlag == 2) {
            //已领取
            redStateImage.setImageResource(R.mipmap.end_receive_red_icon);
        } else if (redPackFlag == 3) {
            //已过期
            redStateImage.setImageResource(R.mipmap.overdue_red_icon);

        }

    }

    /**
     * The list is cast to Serializable for the extra, so it must be a serializable implementation
     * such as ArrayList. It must also be non-empty, because loadBillList reads element 0.
     */
    public static void launch(Activity activity, List<Integer> consumeIdList) {
        Intent intent = new Intent(activity, G7CashierManyCardSuccessActivity.class);
        intent.putExtra("consumeIdList", (Serializable) consumeIdList);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_g7_cashier_many_card_success;
    }

    @Override
    public void initData() {
        // Only looks up views here; apart from the back button, listeners are attached in
        // initWidgets.
        imeiText = (TextView) findView(R.id.bill_imei);
        redStateImage = (ImageView) findView(R.id.img_red_state);
        commentButton = (Button) findView(R.id.btn_comment);
        orderIdText = (TextView) findView(R.id.cashier_order_id);
        groupNameText = (TextView) findView(R.id.cashier_group_name);
        customAliasText = (TextView) findView(R.id.cashier_custom_alias_name);
        rechargeTypeText = (TextView) findView(R.id.cashier_recharge_type);
        projectText = (TextView) findView(R.id.tv_cashier_project);
        projectInfoText = (TextView) findView(R.id.tv_cashier_project_info);
        countText = (TextView) findView(R.id.tv_cashier_count);
        countInfoText = (TextView) findView(R.id.tv_cashier_count_info);
        priceText = (TextView) findView(R.id.tv_cashier_price);
        priceInfoText = (TextView) findView(R.id.tv_cashier_price_info);
        allPriceText = (TextView) findView(R.id.tv_cashier_allprice);
        infoLayout = (LinearLayout) findView(R.id.ll_cashier_success_info);

        // The back-home button just finishes this screen and does not navigate anywhere itself.
        backHomeButton = (Button) findView(R.id.btn_back_home);
        backHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        moneyText = (TextView) findView(R.id.bill_money);
        payMoneyText = (TextView) findView(R.id.bill_pay_money);
        couponText = (TextView) findView(R.id.bill_pay_coupon);
        carCodeText = (TextView) findView(R.id.bill_car_code);
        scoreText = (TextView) findView(R.id.bill_score);
        userScoreText = (TextView) findView(R.id.bill_user_score);

        payTimeText = (TextView) findView(R.id.bill_pay_time);
        printTimeText = (TextView) findView(R.id.bill_print_time);
        cashierCardRecycler = (RecyclerView) findView(R.id.rv_cashier_card);
        cardListRecycler = (RecyclerView) findView(R.id.rv_card_list);
        priceInfoRecycler = (RecyclerView) findView(R.id.rv_cashier_price_info);
        goodNameText = (TextView) findView(R.id.cashier_good_name);
    }

    @Override
    public void initListeners() {
        // Created before loadBillList because the response callback clears and refills this same
        // list.
        billList = new ArrayList<>();
        preManager=PreManagerCustom.instance(G7CashierManyCardSuccessActivity.this);
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // Global marker checked in Event: a WeChat login event is acted on only while this value
        // is still set, so a later screen that overwrites it stops this one from reacting.
        AppConfig.PAY_TYPE_WX="CashierSuccessActivity";
        // Unchecked cast; without the extra this is null, and the get(0) in loadBillList throws
        // into the outer catch, so nothing loads.
        consumeIdList = (List<Integer>) getIntent().getSerializableExtra("consumeIdList");
        loadBillList();

    }

    /**
     * Sends query 341, filtered by the first consume ID and tagged with the app version and client
     * 4, as JSON in the "par" form parameter of a POST.
     */
    private void loadBillList() {

        try {
            Query query = Query.create(341, getCurrentUser())
                    .where("CONSUME_ID").equal(consumeIdList.get(0)).setVersion(VersionUtils.getVersionName(this)).setClient(4);
            PostRequest request = (PostRequest) OkGo.post("https://app.example/app/query").params("par", new Gson().toJson(query), new boolean[0]);
            request.execute(new JsonCallback2<ResponseData<List<CashierBillInfoVo>>>(G7CashierManyCardSuccessActivity.this) {
                // Success with data fills both lists and the header. The empty-data and failure
                // callbacks only toast the server message.
                @Override
                public void onSuccess(Response<ResponseData<List<CashierBillInfoVo>>> response, String msg) {
                    // Any exception here is printed and reported with a toast. For example, an
                    // empty data list makes billList.get(0) throw, and the screen stays unfilled.
                    try {
                        // Clear-then-add makes a reload after sendRedPacket replace the rows
                        // instead of appending, and both adapters are rebuilt each time.
                        billList.clear();
                        billList.addAll(response.body().data);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(G7CashierManyCardSuccessActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        cardListRecycler.setLayoutManager(linearLayoutManager);
                        cardAdapter = new CashierPayCardAdapter(G7CashierManyCardSuccessActivity.this, billList);
                        cardListRecycler.setAdapter(cardAdapter);

                        LinearLayoutManager priceLayoutManager = new LinearLayoutManager(G7CashierManyCardSuccessActivity.this);
                        priceLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        priceInfoRecycler.setLayoutManager(priceLayoutManager);
                        // Builds a single summary row: unit counts are summed over all bills, and
                        // the price is the first bill's unit price. For example, 20, 15 and 5
                        // units at price 7 give one row with price 7 and count 40.
                        double amount = 0;
                        List<CashierBillInfoVo> priceData = new ArrayList<>();
                        for (int i = 0; i < billList.size(); i++) {
                            amount = amount + billList.get(i).getGood_nums();
                        }
                        CashierBillInfoVo all = new CashierBillInfoVo();
                        all.setGood_price(billList.get(0).getGood_price());
                        all.setGood_nums(amount);
                        priceData.add(all);
                        priceAdapter = new CashierPayPriceAdapter(G7CashierManyCardSuccessActivity.this, priceData);
                        priceInfoRecycler.setAdapter(priceAdapter);
                        // Called last because it reads the billList that was just refilled.
                        bindBillInfo(billList.get(0));


                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(G7CashierManyCardSuccessActivity.this, "账单信息加载失败");
                    }
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<CashierBillInfoVo>>> response, String msg) {
                    ToastUtil.showToast(G7CashierManyCardSuccessActivity.this, msg);

                }

                @Override
                public void onFail(int errorCode, String msg) {
                    ToastUtil.showToast(G7CashierManyCardSuccessActivity.this, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server whether the stored unionid follows the official account. Success goes
     * straight to sendRedPacket, error code -2 opens the follow prompt, and any other error only
     * toasts.
     */
    private void checkSubscribe() {
        Map<String, String> params = new HashMap<>();
        params.put("unionid", preManager.getUnionid());
        GetRequest request = (GetRequest) OkGo.get("https://app.example/app/custom/isSubscribe").params("par", new Gson().toJson(params), new boolean[0]);
        request.execute(new DialogJsonCallback<ApiResponse<String>>(this, true) {
            @Override
            public void onFail(int errorCode, String msg) {
                if (errorCode == -2) {
                    // At this point an openid is normally stored, so the prompt's main button
                    // copies the account ID and opens WeChat rather than starting a binding.
                    showBindPrompt("请先关注“示例服务”公众号，然后领取红包。", "粘贴去关注", "暂不关注", true);
                } else {
                    ToastUtil.showToast(G7CashierManyCardSuccessActivity.this, msg);
                }
            }

            @Override
            public void onSuccess(Response<ApiResponse<String>> response, String msg) {
                sendRedPacket();
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showToast(G7CashierManyCardSuccessActivity.this, msg);
            }
        });
    }

    /**
     * Refuses to send until a bill has been loaded and a unionid is stored. The consume ID comes
     * from billId as set in bindBillInfo, and the activity ID is fixed at 9.
     */
    private void sendRedPacket() {
        if (preManager == null) {
            preManager = PreManagerCustom.instance(this);
        }
        if (billInfo == null) {
            ToastUtil.showToast(this, "为获取到账单ID");
            return;
        }
        if (TextUtils.isEmpty(preManager.getUnionid())) {
            ToastUtil.showToast(this, "微信绑定异常,请解绑重试");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("CUSTOM_MOBILE", preManager.gettelephoneNum());
        params.put("CONSUME_ID", billId + "");
        params.put("unionid", preManager.getUnionid());
        params.put("CUSTOM_ID", preManager.getCustomID());
        params.put("nickName", preManager.getWXNickName());
        params.put("ACTIVE_ID", "9");
        GetRequest request = (GetRequest) OkGo.get("https://app.example/app/custom/sendRedPackages").params("par", new Gson().toJson(params), new boolean[0]);
        request.execute(new DialogJsonCallback<ApiResponse<String>>(this, true) {
            @Override
            public void onSuccess(Response<ApiResponse<String>> response, String msg) {
                // Reloading fetches the new red-packet flag, so the icon switches to its claimed
                // state.
                loadBillList();
                ToastUtil.showToast(G7CashierManyCardSuccessActivity.this, msg);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showToast(G7CashierManyCardSuccessActivity.this, msg);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                ToastUtil.showToast(G7CashierManyCardSuccessActivity.this, msg);
            }
        });
    }

    /**
     * Links the stored openid and unionid to the account using the phone number and token. Success
     * continues to checkSubscribe, while a reply without data or a failure clears both IDs, so the
     * next tap prompts binding again.
     */
    private void bindWechat() {
        GetRequest request = (GetRequest) ((GetRequest) ((GetRequest) ((GetRequest) ((GetRequest) ((GetRequest) OkGo.get("https://app.example/AppWechatLoginDriver/appWechatBinding").
                params("appid", this.preManager.getOpenid(), new boolean[0])).params("unionid", this.preManager.getUnionid(), new boolean[0])).params("clientType", "4", new boolean[0])).params("type", "1", new boolean[0])).params("tel", this.preManager.gettelephoneNum(), new boolean[0])).params("token", this.preManager.getToken(), new boolean[0]);
        request.execute(new DialogJsonCallback<ApiResponse>(this, false) {
            public void onSuccess(Response<ApiResponse> response, String msg) {
                ToastUtil.showToast(G7CashierManyCardSuccessActivity.this, msg);
                checkSubscribe();
            }

            public void onSuccessNotData(Response<ApiResponse> response, String msg) {
                ToastUtil.showToast(G7CashierManyCardSuccessActivity.this, msg);
                preManager.setOpenid("");
                preManager.setUnionid("");
            }

            public void onFail(String msg) {
                preManager.setOpenid("");
                preManager.setUnionid("");
                ToastUtil.showToast(G7CashierManyCardSuccessActivity.this, msg);
            }

        });
    }

    /**
     * The whole inflated view acts as the button. A tap follows the same route as clicking the
     * icon in state 1, then closes the dialog.
     */
    private void showRedPacketDialog() {
        final View view = LayoutInflater.from(this).inflate(com.dorravio.app.bdt_common.R.layout.luck_draw_home_dialog, null);
        final Dialog dialog;
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        builder.setCancelable(true);
        dialog = builder.setGridView(view).create();
        redPacketDialog = dialog;
        dialog.show();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(preManager.getOpenid())) {
                    showBindPrompt("绑定微信关注“示例服务”公众号领取红包", "立即绑定", "暂不绑定", true);
                } else {
                    checkSubscribe();
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * The first label goes on btnClose, which carries the action; the second goes on btnBand,
     * which gets no listener here. isWx chooses which of the two content layouts is visible, and
     * every call in this class passes true.
     */
    private void showBindPrompt(String title, String closeTitle, String toBandText, boolean isWx) {
        redActivityDialog = new RedActivityDialog(this);
        redActivityDialog.btnClose.setText(closeTitle);
        redActivityDialog.btnBand.setText(toBandText);
        if (isWx) {
            redActivityDialog.llWxNotBand.setVisibility(View.GONE);
            redActivityDialog.llWxBand.setVisibility(View.VISIBLE);
        } else {
            redActivityDialog.llWxNotBand.setVisibility(View.VISIBLE);
            redActivityDialog.llWxBand.setVisibility(View.GONE);
        }
        redActivityDialog.tvBandAlter.setText(title);
        redActivityDialog.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an openid this calls WXBindingUtils.openWX, and a later WechatLoginEvent
                // of type WX is what triggers bindWechat. With an openid it copies a fixed account
                // ID to the clipboard and opens WeChat, and any exception is reported as WeChat
                // not being installed.
                if (TextUtils.isEmpty(preManager.getOpenid())) {
                    WXBindingUtils.openWX(G7CashierManyCardSuccessActivity.this);
                } else {
                    try {
                        ClipboardManager cmb = (ClipboardManager) G7CashierManyCardSuccessActivity.this.getSystemService(CLIPBOARD_SERVICE);
                        cmb.setText("WECHAT_OFFICIAL_ACCOUNT_ID");
                        WXBindingUtils.openWeChat(G7CashierManyCardSuccessActivity.this);
                    } catch (Exception e) {
                        ToastUtil.showToast(G7CashierManyCardSuccessActivity.this, "检查到您手机没有安装微信，请安装后使用该功能");
                    }
                }
                // The prompt closes whichever branch ran, including after a failure.
                redActivityDialog.dismiss();
            }
        });
        redActivityDialog.show();
    }

    /**
     * Runs on the main thread because it goes on to show dialogs and toasts. Both the event type
     * and the global marker must match before binding starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(WechatLoginEvent event) {
        if (event.getType().equals("WX") && AppConfig.PAY_TYPE_WX.equals("CashierSuccessActivity")) {
            bindWechat();
        }
    }

    @Override
    public void initWidgets() {
        // shopId and billId stay null until bindBillInfo has run, so tapping earlier opens the
        // comment screen with null extras.
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(G7CashierManyCardSuccessActivity.this, CommentActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("billId", billId);
                startActivity(intent);
            }
        });
        // Mirrors the states handled in bindBillInfo, but here state 1 starts the claim directly
        // instead of showing the dialog. Any exception is swallowed without feedback.
        redStateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (redPackFlag == 0) {
                        ToastUtil.showToast(G7CashierManyCardSuccessActivity.this, "不符合活动规则");
                    } else if (redPackFlag == 1) {
                        if (TextUtils.isEmpty(preManager.getOpenid())) {
                            showBindPrompt("绑定微信关注“示例服务”公众号领取红包", "立即绑定", "暂不绑定", true);
                        } else {
                            checkSubscribe();
                        }
                    } else if (redPackFlag == 2) {
                        ToastUtil.showToast(G7CashierManyCardSuccessActivity.this, "已领取");
                    } else if (redPackFlag == 3) {
                        ToastUtil.showToast(G7CashierManyCardSuccessActivity.this, "已过期");
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Acts only on the back-home ID, by finishing; that button already has its own listener from
     * initData.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back_home) {
            finish();
        }
    }

    /**
     * Dismisses both dialogs so they do not outlive the window, and unregisters from EventBus,
     * matching the register call in initListeners.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (redActivityDialog != null)
            redActivityDialog.dismiss();
        if (redPacketDialog != null)
            redPacketDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

}
