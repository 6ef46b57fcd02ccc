/*
 * Shows the receipt for a cashier payment made with several cards and lets the customer claim a
 * WeChat red packet tied to it. start passes the consume ids. initListeners reads them, and
 * loadBills posts a query, fills the card and price lists, and hands the first bill to bindBill,
 * which fills the text views, picks the red-packet state and may speak the paid amount. Tapping
 * the red-packet icon or popup starts a chain: without a stored openid the user is sent to bind
 * WeChat, a WechatLoginEvent then triggers bindWeChat, then checkSubscribe, then sendRedPacket,
 * which reloads the bills. Fields such as billList, billInfo, redPackFlag, billId and preManager
 * carry state between these steps.
 */
package com.dorravio.app.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.yzy.voice.VoicePlay;

import app.cashier.CashierPayCardAdapter;
import app.cashier.CashierPayPriceAdapter;
import app.cashier.NumberUtils;
import app.cashier.TimeFormat;
import app.constants.AppConfig;

import network.DialogJsonCallback;
import network.JsonCallback2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import model.ApiResponse;
import model.ResponseData;
import event.WechatLoginEvent;

/**
 * 多张卡支付成功后的账单详情页面
 */
@Route(path = "/main/CashierManyCardSuccessActivity")
public class CashierManyCardSuccessActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "CashierSuccessActivity";
    public TextView tvOrderId;            // 单号
    public TextView tvGroupName;          // 集团名
    public TextView tvCustomAlias;        // 客户常用名称
    public TextView tvRechargeType;       // 支付方式
    public TextView tvProject;            // 项目
    public TextView tvProjectInfo;
    public TextView tvCount;              // 数量
    public TextView tvCountInfo;
    public TextView tvPrice;              // 单价
    public TextView tvPriceInfo;          // 价格
    public TextView tvAllPrice;           // 总价
    public LinearLayout llSuccessInfo;    // 成功的布局
    public TextView billMoney;            // 单据金额
    public TextView payMoney;             // 支付金额
    public TextView payCoupon;            // 优惠券
    public TextView carCode;              // 车牌号
    public TextView score;                // 积分
    public TextView userScore;            // 积分
    public TextView payTime;              // 消费时间
    public TextView printTime;            // 打印时间
    public TextView imei;                 // 序列号
    public Button btnBackHome;            // 返回
    public RecyclerView rvCashierCard;     // 实体卡列表
    public RecyclerView rvCardList;       // 卡列表
    public CashierPayCardAdapter cardListAdapter;  // 卡适配器
    public RecyclerView rvPriceInfo;      // 价格信息
    public TextView tvGoodName;           // 消费的品名
    public ImageView imgRedState;

    /**
     * Holds the bills from the last query. The same list instance is handed to the card adapter,
     * and bindBill reads it for the coupon, score and red-packet values.
     */
    public List<CashierBillInfoVo> billList;
    public CashierPayPriceAdapter priceInfoAdapter;

    public Button btnComment;             // 评价
    public String shopId;                 // 门店id
    public String billId;                 // 单据id
    public RedActivityDialog redActivityDialog;   // 红包活动的dialog
    private Dialog redPacketDialog;
    public String uuid;
    /**
     * Red-packet state taken from the bills: 0 not eligible, 1 claimable, 2 already claimed, 3
     * expired, judging by the toast and icon chosen for each value. Any other value leaves the
     * icon unchanged, and a tap then does nothing.
     */
    public int redPackFlag = 0;

    /**
     * The bill shown in the header, always the first entry of billList when bindBill runs.
     * sendRedPacket refuses to run while this is still null.
     */
    public CashierBillInfoVo billInfo;

    public List<Integer> consumeIds;      // 消费id集合

    public PreManagerCustom preManager;

    /**
     * Lets the paid-amount voice play once per screen, even though bindBill runs again after each
     * reload.
     */
    public boolean isFirstBind = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cashier_many_card_success;
    }

    @Override
    public void initWidgets() {
        // Relies on initData having already assigned btnComment and imgRedState. If it ran first,
        // these calls would hit null fields.
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CashierManyCardSuccessActivity.this, CommentActivity.class);
                // The comment screen receives the shopId and billId chosen by the latest bindBill.
                // Before any bill has loaded, both are null.
                intent.putExtra("shopId", shopId);
                intent.putExtra("billId", billId);
                startActivity(intent);
            }
        });

        imgRedState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from the checks below is swallowed, so a failed tap simply shows
                // nothing.
                try {
                    if (redPackFlag == 0) {
                        ToastUtil.showToast(CashierManyCardSuccessActivity.this, "不符合活动规则");
                    } else if (redPackFlag == 1) {
                        // An empty openid means WeChat is not bound yet, so the user is asked to
                        // bind first. Otherwise the follow check runs and, if it passes, the
                        // packet is claimed.
                        if (TextUtils.isEmpty(preManager.getOpenid())) {
                            showRedDialog("绑定微信关注“示例优选”公众号领取红包", "立即绑定", "暂不绑定", true);
                        } else {
                            checkSubscribe();
                        }
                    } else if (redPackFlag == 2) {
                        ToastUtil.showToast(CashierManyCardSuccessActivity.this, "已领取");
                    } else if (redPackFlag == 3) {
                        ToastUtil.showToast(CashierManyCardSuccessActivity.this, "已过期");
                    }
                } catch (Exception ignored) { }
            }
        });
    }

    @Override
    public void initListeners() {
        // billList must exist before loadBills runs, because the success callback clears and
        // refills this same instance.
        billList = new ArrayList<>();
        preManager = PreManagerCustom.instance(this);
        // Registered here and unregistered in onDestroy. The subscriber method is Event below.
        EventBus.getDefault().register(this);
        // Sets a shared static marker that Event checks, so WeChat login results are acted on only
        // while this value is still in place. Another screen that overwrites it stops this screen
        // from reacting.
        AppConfig.PAY_TYPE_WX = "CashierSuccessActivity";

        // The cast is unchecked. A missing extra leaves consumeIds null, and loadBills then throws
        // inside its own try and only prints the trace.
        consumeIds = (List<Integer>) getIntent().getSerializableExtra("consumeIdList");
        loadBills();
    }

    @Override
    public void initData() {
        // All views are looked up here. initWidgets and the network callbacks rely on these fields
        // being set.
        imgRedState = findView(R.id.img_red_state);
        btnComment = findView(R.id.btn_comment);
        tvOrderId = findView(R.id.cashier_order_id);
        tvGroupName = findView(R.id.cashier_group_name);
        tvCustomAlias = findView(R.id.cashier_custom_alias_name);
        tvRechargeType = findView(R.id.cashier_recharge_type);
        tvProject = findView(R.id.tv_cashier_project);
        tvProjectInfo = findView(R.id.tv_cashier_project_info);
        tvCount = findView(R.id.tv_cashier_count);
        tvCountInfo = findView(R.id.tv_cashier_count_info);
        tvPrice = findView(R.id.tv_cashier_price);
        tvPriceInfo = findView(R.id.tv_cashier_price_info);
        tvAllPrice = findView(R.id.tv_cashier_allprice);
        llSuccessInfo = findView(R.id.ll_cashier_success_info);
        btnBackHome = findView(R.id.btn_back_home);
        // The back button gets its own listener, so finishing does not depend on the
        // activity-level onClick.
        btnBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        billMoney = findView(R.id.bill_money);
        payMoney = findView(R.id.bill_pay_money);
        payCoupon = findView(R.id.bill_pay_coupon);
        carCode = findView(R.id.bill_car_code);
        score = findView(R.id.bill_score);
        userScore = findView(R.id.bill_user_score);
        payTime = findView(R.id.bill_pay_time);
        printTime = findView(R.id.bill_print_time);
        imei = findView(R.id.bill_imei);

        rvCashierCard = findView(R.id.rv_cashier_card);
        rvCardList = findView(R.id.rv_card_list);
        rvPriceInfo = findView(R.id.rv_cashier_price_info);

        tvGoodName = findView(R.id.cashier_good_name);
    }

    /**
     * Fills the receipt from one bill plus the whole billList, then derives the red-packet state.
     * It runs after every successful load, including the reload after a claim.
     */
    private void bindBill(CashierBillInfoVo billVo) {
        billInfo = billVo;
        if (!TextUtils.isEmpty("" + billVo.getCONSUME_TYPE())) {
            tvRechargeType.setText(billVo.getPAY_TYPE_NAME());
        }
        tvOrderId.setText(billVo.getCONSUME_BILL_CODE());
        tvGroupName.setText(billVo.getGROUP_NAME());
        tvCustomAlias.setText(billVo.getSHOP_SALES_NAME());
        billMoney.setText("¥" + NumberUtils.formatMoney(billVo.getORDER_TOTAL_PRICE()));
        tvGoodName.setText(billVo.getGood_name());

        // A blank car code shows a placeholder instead of an empty field.
        if (!TextUtils.isEmpty(billVo.getCONSUME_CAR_CODE())) {
            carCode.setText(billVo.getCONSUME_CAR_CODE());
        } else {
            carCode.setText("暂无");
        }

        userScore.setText(billVo.getCONSUME_AFTER_SCROE());
        payTime.setText("消费时间：" + TimeFormat.format(billVo.getCONSUME_TIME()));
        imei.setText("序列号：" + billVo.getCONSUME_UUID());

        // The coupon is not summed: the loop keeps the last positive CONSUME_COUPON_AMOUNT, while
        // award scores are added up. For example, coupons 0, 5, 3 give 3, and scores 10 and 20
        // give 30.
        double couponMoney = 0;
        double gainScore = 0;
        for (int i = 0; i < billList.size(); i++) {
            if (billList.get(i).getCONSUME_COUPON_AMOUNT() > 0) {
                couponMoney = billList.get(i).getCONSUME_COUPON_AMOUNT();
            }
            gainScore += billList.get(i).getTOTAL_AWARD_SCORE();
        }
        payCoupon.setText("¥" + NumberUtils.formatMoney(couponMoney));

        // The paid amount is the header bill's ORDER_TOTAL_PRICE minus that coupon, for example
        // 100 - 3 = 97.
        double allMoney = billVo.getORDER_TOTAL_PRICE() - couponMoney;

        payMoney.setText("¥" + NumberUtils.formatMoney(allMoney));
        score.setText(NumberUtils.formatMoney(gainScore));

        // If the header bill is claimable, it supplies the flag and ids. Otherwise the loop
        // overwrites them for each bill, so the last bill wins: flags 0 then 2 give 2, with the
        // second bill's shop and consume ids.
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
        uuid = billInfo.getCONSUME_UUID();

        // Flag 1 also pops the claim dialog, so every reload that still reports 1 shows it again.
        if (redPackFlag == 0) {
            imgRedState.setVisibility(View.GONE);
        } else if (redPackFlag == 1) {
            showGetRedPacketDialog();
            imgRedState.setImageResource(R.mipmap.receive_red_icon);
        } else if (redPackFlag == 2) {
            imgRedState.setImageResource(R.mipmap.end_receive_red_icon);
        } else if (redPackFlag == 3) {
            imgRedState.setImageResource(R.mipmap.overdue_red_icon);
        }

        // The voice plays only on the first bind, so the reload after a claim stays silent. The
        // double becomes text such as 97.0 before it is spoken.
        if (isFirstBind) {
            if (preManager.getPayVoiceSetting()) {
                VoicePlay.with(CashierManyCardSuccessActivity.this).play(allMoney + "");
            }
            isFirstBind = false;
        }
    }

    /**
     * Callers should pass a list that is Serializable, such as ArrayList. The cast throws a
     * ClassCastException for any list that is not.
     */
    public static void start(Activity context, List<Integer> consumeIds) {
        Intent intent = new Intent(context, CashierManyCardSuccessActivity.class);
        intent.putExtra("consumeIdList", (Serializable) consumeIds);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Finishes the screen when the back button id is clicked and this activity is the view's
        // listener.
        if (v.getId() == R.id.btn_back_home) {
            finish();
        }
    }

    /**
     * Builds one query by consume id and posts it as JSON in the par parameter. Only the first one
     * or two ids are used, joined with or when the list has more than one.
     */
    private void loadBills() {
        try {
            Query query;
            // An empty list throws at get(0). The outer catch only prints the trace, so the screen
            // stays unfilled.
            if (consumeIds.size() > 1) {
                query = Query.create(77, getCurrentUser())
                        .where("CONSUME_ID").equal(consumeIds.get(0))
                        .or("CONSUME_ID").equal(consumeIds.get(1))
                        .setStart(0).setLength(-1)
                        .setVersion(VersionUtils.getVersionName(this)).setClient(4);
            } else {
                query = Query.create(77, getCurrentUser())
                        .where("CONSUME_ID").equal(consumeIds.get(0))
                        .setVersion(VersionUtils.getVersionName(this)).setClient(4);
            }

            OkGo.<ResponseData<List<CashierBillInfoVo>>>post("https://app.example/app/query")
                    .params("par", new Gson().toJson(query))
                    .execute(new JsonCallback2<ResponseData<List<CashierBillInfoVo>>>(CashierManyCardSuccessActivity.this) {
                        @Override
                        public void onFail(int errCode, String message) {
                            ToastUtil.showToast(CashierManyCardSuccessActivity.this, message);
                        }

                        @Override
                        public void onSuccess(Response<ResponseData<List<CashierBillInfoVo>>> httpResponse, String express) {
                            try {
                                // The list is cleared before refilling so a reload does not
                                // duplicate rows. If data is null or empty, the exception is
                                // logged and reported with a toast. The list is then left cleared
                                // or the adapters hold no rows, and bindBill is not called.
                                billList.clear();
                                billList.addAll(httpResponse.body().data);

                                // 卡
                                LinearLayoutManager manager = new LinearLayoutManager(CashierManyCardSuccessActivity.this);
                                manager.setOrientation(LinearLayoutManager.VERTICAL);
                                rvCardList.setLayoutManager(manager);
                                cardListAdapter = new CashierPayCardAdapter(CashierManyCardSuccessActivity.this, billList);
                                rvCardList.setAdapter(cardListAdapter);

                                // 价格
                                LinearLayoutManager priceManager = new LinearLayoutManager(CashierManyCardSuccessActivity.this);
                                priceManager.setOrientation(LinearLayoutManager.VERTICAL);
                                rvPriceInfo.setLayoutManager(priceManager);

                                // The price list gets one synthetic row: the first bill's unit
                                // price with the summed quantity. For example, quantities 2 and 3
                                // give one row with quantity 5.
                                Double nums = 0d;
                                for (int i = 0; i < billList.size(); i++) {
                                    nums = nums + billList.get(i).getGood_nums();
                                }
                                List<CashierBillInfoVo> priceInfo = new ArrayList<>();
                                CashierBillInfoVo vo = new CashierBillInfoVo();
                                vo.setGood_price(billList.get(0).getGood_price());
                                vo.setGood_nums(nums);
                                priceInfo.add(vo);
                                priceInfoAdapter = new CashierPayPriceAdapter(CashierManyCardSuccessActivity.this, priceInfo);
                                rvPriceInfo.setAdapter(priceInfoAdapter);

                                // bindBill runs last, so billList is already refilled when it
                                // reads the coupon, score and flag values.
                                bindBill(billList.get(0));

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(CashierManyCardSuccessActivity.this, "账单信息加载失败");
                            }
                        }

                        @Override
                        public void onSuccessNotData(Response<ResponseData<List<CashierBillInfoVo>>> httpResponse, String express) {
                            // A reply without data only shows the server's message, and the lists
                            // and views keep their previous contents.
                            ToastUtil.showToast(CashierManyCardSuccessActivity.this, express);
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether the stored unionid follows the public account. Success goes straight
     * on to sendRedPacket.
     */
    private void checkSubscribe() {
        Map<String, String> map = new HashMap<>();
        map.put("unionid", preManager.getUnionid());
        OkGo.<ApiResponse<String>>get("https://app.example/app/custom/isSubscribe")
                .params("par", new Gson().toJson(map))
                .execute(new DialogJsonCallback<ApiResponse<String>>(CashierManyCardSuccessActivity.this, true) {
                    @Override
                    public void onFail(String errCode) {
                        ToastUtil.showToast(CashierManyCardSuccessActivity.this, errCode);
                    }

                    @Override
                    public void onSuccess(Response<ApiResponse<String>> httpResponse, String express) {
                        sendRedPacket();
                    }

                    @Override
                    public void onFail(int error, String express) {
                        // Error -2 is treated as not following yet and shows the follow prompt.
                        // Any other error is shown as a toast.
                        if (error == -2) {
                            showRedDialog("请先关注“示例优选”公众号，然后领取红包。", "粘贴去关注", "暂不关注", true);
                        } else {
                            ToastUtil.showToast(CashierManyCardSuccessActivity.this, express);
                        }
                    }
                });
    }

    /**
     * 领取红包（已确认关注公众号后调用）
     */
    private void sendRedPacket() {
        // Guards against preManager not having been set yet, since the fields below are read from
        // it.
        if (preManager == null) {
            preManager = PreManagerCustom.instance(this);
        }
        // billInfo is only set by bindBill, so a claim made before any bill has loaded stops here.
        if (null == billInfo) {
            ToastUtil.showToast(CashierManyCardSuccessActivity.this, "为获取到账单ID");
        } else {
            if (TextUtils.isEmpty(preManager.getUnionid())) {
                ToastUtil.showToast(CashierManyCardSuccessActivity.this, "微信绑定异常,请解绑重试");
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("CUSTOM_MOBILE", preManager.gettelephoneNum());
            // billId comes from bindBill's choice, which can belong to a bill other than billInfo
            // when the loop picked the last one.
            map.put("CONSUME_ID", "" + billId);
            map.put("unionid", preManager.getUnionid());
            map.put("CUSTOM_ID", preManager.getCustomID());
            map.put("nickName", preManager.getWXNickName());
            map.put("ACTIVE_ID", "9");
            OkGo.<ApiResponse<String>>get("https://app.example/app/custom/sendRedPackages")
                    .params("par", new Gson().toJson(map))
                    .execute(new DialogJsonCallback<ApiResponse<String>>(CashierManyCardSuccessActivity.this, true) {
                        @Override
                        public void onSuccess(Response<ApiResponse<String>> response, String express) {
                            // After a claim, the bills are reloaded so redPackFlag and the icon
                            // are re-read from the server. isFirstBind keeps the voice from
                            // repeating.
                            loadBills();
                            ToastUtil.showToast(CashierManyCardSuccessActivity.this, express);
                        }

                        @Override
                        public void onFail(int error, String msg) {
                            ToastUtil.showToast(CashierManyCardSuccessActivity.this, msg);
                        }
                    });
        }
    }

    /**
     * Sends the stored openid and unionid together with the phone number and token to bind the
     * WeChat account. It is only called from Event after a WeChat login.
     */
    private void bindWeChat() {
        OkGo.<ApiResponse>get("https://app.example/AppWechatLoginDriver/appWechatBinding")
                .params("appid", preManager.getOpenid())
                .params("unionid", preManager.getUnionid())
                .params("clientType", "4")
                .params("type", "1")
                .params("tel", preManager.gettelephoneNum())
                .params("token", preManager.getToken())
                .execute(new DialogJsonCallback<ApiResponse>(this, false) {

                    @Override
                    public void onFail(String errCode) {
                        // Clearing both ids on failure makes the next icon tap offer binding
                        // again, because that tap checks for an empty openid.
                        preManager.setOpenid("");
                        preManager.setUnionid("");
                        ToastUtil.showToast(CashierManyCardSuccessActivity.this, errCode);
                    }

                    @Override
                    public void onSuccess(Response<ApiResponse> response, String express) {
                        ToastUtil.showToast(CashierManyCardSuccessActivity.this, express);
                        // A successful bind continues straight into the follow check and then the
                        // claim.
                        checkSubscribe();
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse> httpResponse, String msg) {
                        ToastUtil.showToast(CashierManyCardSuccessActivity.this, msg);
                        preManager.setOpenid("");
                        preManager.setUnionid("");
                    }
                });
    }

    /**
     * The popup is kept in redPacketDialog so onDestroy can dismiss it if it is still open.
     */
    private void showGetRedPacketDialog() {
        View view = LayoutInflater.from(CashierManyCardSuccessActivity.this).inflate(com.dorravio.app.bdt_common.R.layout.luck_draw_home_dialog, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(CashierManyCardSuccessActivity.this, 6);
        builder.setCancelable(true);
        final Dialog dialog = builder.setGridView(view).create();
        redPacketDialog = dialog;
        dialog.show();

        // Tapping anywhere on the popup's content starts the same bind or follow path as the icon,
        // then closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(preManager.getOpenid())) {
                    showRedDialog("绑定微信关注“示例优选”公众号领取红包", "立即绑定", "暂不绑定", true);
                } else {
                    checkSubscribe();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * btnClose carries the action text and the action itself, while btnBand carries the decline
     * text. Every call in this class passes true, so the llWxBand section is shown.
     */
    private void showRedDialog(String tvBandAlertText, String btnClose, String btnBand, boolean isSubscribe) {
        redActivityDialog = new RedActivityDialog(CashierManyCardSuccessActivity.this);
        redActivityDialog.btnClose.setText(btnClose);
        redActivityDialog.btnBand.setText(btnBand);

        if (isSubscribe) {
            redActivityDialog.llWxNotBand.setVisibility(View.GONE);
            redActivityDialog.llWxBand.setVisibility(View.VISIBLE);
        } else {
            redActivityDialog.llWxNotBand.setVisibility(View.VISIBLE);
            redActivityDialog.llWxBand.setVisibility(View.GONE);
        }

        redActivityDialog.tvBandAlter.setText(tvBandAlertText);
        redActivityDialog.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an openid, this opens the WeChat binding flow, whose result comes back
                // through Event. With one, it copies a fixed account id to the clipboard and opens
                // WeChat so the user can follow.
                if (TextUtils.isEmpty(preManager.getOpenid())) {
                    WXBindingUtils.openWX(CashierManyCardSuccessActivity.this);
                } else {
                    try {
                        // 复制微信公众号
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText("gh_0123456789ab");
                        // 启动微信
                        WXBindingUtils.openWeChat(CashierManyCardSuccessActivity.this);
                    } catch (Exception e) {
                        // Any exception from the clipboard or the launch is reported as WeChat not
                        // being installed.
                        ToastUtil.showToast(CashierManyCardSuccessActivity.this, "检查到您手机没有安装微信，请安装后使用该功能");
                    }
                }
                // The dialog closes whichever branch ran.
                redActivityDialog.dismiss();
            }
        });
        redActivityDialog.show();
    }

    /**
     * Only events of type WX go further, and only while the shared marker set in initListeners is
     * still in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(WechatLoginEvent wechatEvent) {
        if (wechatEvent.getType().equals("WX")) {
            if (AppConfig.PAY_TYPE_WX.equals("CashierSuccessActivity")) {
                bindWeChat();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses both dialogs so their windows do not outlive the activity, and unregisters
        // from EventBus to pair with the register in initListeners.
        super.onDestroy();
        if (null != redActivityDialog) {
            redActivityDialog.dismiss();
        }
        if (redPacketDialog != null) {
            redPacketDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }
}
