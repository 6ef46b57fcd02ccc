/*
 * Shows one consumption bill with its comment thread and lets the user claim the bill's red packet
 * through WeChat binding and official-account subscription. initListeners takes the bill either as
 * a ready map from the "content" extra or, when an "orderId" extra is present, loads it through
 * requestSingleItem with action 10077; onSelectLoaded then stores the row in billMap, loads
 * comments and fills the views. billMap is the shared state read by the click handlers, the
 * red-packet requests and the reply flow. A claim runs from the popup or the red-packet icon: with
 * no openid it goes to WeChat binding (WechatLoginEvent then bindWechat), otherwise to
 * checkSubscribe, then requestRedPacket and invokeRedPacket, which reloads the bill so its
 * red-packet flag refreshes. Replies are built in showReplyDialog and sent through
 * CommentPresenter, whose results come back in showResult and onCommentAdded.
 */
package com.dorravio.app.home.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.activity.BillRedPageActivity;
import com.dorravio.app.bdt_common.activity.CommentActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CommentVo;
import com.dorravio.app.bdt_common.db.GroupCommentObjectBean;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.DataHandling;
import com.dorravio.app.bdt_common.utils.SelectMessageEvent;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.WXBindingUtils;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.RedActivityDialog;
import com.dorravio.app.home.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import guide.view.OrderListView;

import app.adapter.CommentListAdapter;
import app.presenter2.CommentPresenter;
import model.ApiResponse;
import model.ModelData;
import model.DataTableRequest;
import app.constants.AppConfig;
import event.WechatLoginEvent;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.OkGo;
import com.google.gson.Gson;
import network.DialogJsonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path; the launcher must supply extras, because initListeners
 * calls getExtras() and reads either a bill map under "content" or an "orderId" string.
 */
@Route(path = "/home/ConsumeDetailsActivity")
public class ConsumeDetailsActivity extends BaseActivity implements
        OrderListView.OrderActionView, CommentListAdapter.CommentActionListener {

    public static final String TAG = "ConsumeDetailsActivity";

    public TextView carCodeView;
    public Button commentButton;
    public ImageView redPacketIconView;
    public PreManagerCustom preManager;
    /**
     * Column-name-to-value map of the current bill, from the intent extra or from the first row of
     * each reload; the click handlers read it without a null check.
     */
    public HashMap<String, String> billMap;
    public RedActivityDialog redActivityDialog;
    /**
     * Rebuilt from scratch on every reply submission in showReplyDialog and handed to
     * CommentPresenter.replyComment.
     */
    public HashMap<String, Object> replyParams;
    /**
     * Stays -1 until showResult receives at least one comment, then holds that first comment's
     * shop; it is sent as "shop" in replies.
     */
    public int shopId = -1;
    public String consumeType;
    /**
     * When orderId is non-empty, the bill is loaded by this id instead of using the passed map,
     * and invokeRedPacket prefers it over CONSUME_ID when reloading.
     */
    public String orderId, pendingBillId;
    public TextView commentCountView;
    public TextView orderNumView;
    public TextView groupNameView;
    public TextView aliasNameView;
    public ImageView statusIconView;
    public TextView statusTextView;
    public TextView rechargeTypeView;
    public TextView projectInfoView;
    public TextView countInfoView;
    public TextView priceInfoView;
    public TextView allPriceView;
    public TextView moneyView;
    public TextView couponView;
    public TextView payMoneyView;
    public TextView scoreView;
    public TextView userScoreView;
    public TextView remainingMoneyView;
    public TextView payTimeView;
    public TextView redStateTextView;
    public RecyclerView commentRecyclerView;
    public TextView cardCodeView;
    public TextView scoreCodeView;
    public CommentPresenter commentPresenter;
    public String cardId;
    /**
     * Backing list owned by the adapter; showResult clears and refills this same instance, so the
     * adapter keeps its reference.
     */
    public List<GroupCommentObjectBean> commentList;
    public LinearLayoutManager layoutManager;
    public CommentListAdapter commentAdapter;

    @Override
    public void showLoading() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.bill_consume_details_activity;
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SelectMessageEvent event) {

        if (event.getMessage().equals("success")) {

        }


    }


    /**
     * Starts a single-row query keyed on the phone number with action code 52; onSelectLoaded's 52
     * branch keeps the row's CARD_ID.
     */
    private void queryCardId(String telephone) {
        DataTableRequest request = new DataTableRequest();
        request.addData(6, telephone, null);
        requestSingleItem(ConsumeDetailsActivity.this, request, 52, false, 52);
    }

    /**
     * Routes each query result by the action code given to requestSingleItem: 52 comes from
     * queryCardId and 10077 from loadBillDetail.
     */
    @Override
    public void onSelectLoaded(ModelData modelData, int action) {
        if (action == 52) {
            // Reads only the first row and expects a CARD_ID column in it.
            cardId = ((HashMap) modelData.getRowList().get(0)).get("CARD_ID").toString().trim();

        } else if (action == 10077) {
           try {
               // Replacing billMap here lets the click handlers see fresh values, such as a
               // changed REDPACK_FLAG after a red-packet request.
               billMap = (HashMap<String, String>) modelData.getRowList().get(0);

               // If CONSUME_ID is missing or not numeric, parseLong throws before fillBillInfo, so
               // the catch below leaves the views unfilled as well.
               commentPresenter.loadComments(false, Long.parseLong(billMap.get("CONSUME_ID")), 0, null);
               fillBillInfo();
           } catch (Exception e) {
               // malformed bill data is ignored
           }
        }
    }

    /**
     * The views bound here are used by initWidgets and initListeners, so this binding must happen
     * before either of them runs.
     */
    @Override
    public void initData() {
        // Marks this screen as current; the WechatLoginEvent handler at the end binds WeChat only
        // while this value is set.
        AppConfig.currentPage = "ConsumeDetailsActivity";
        commentCountView = (TextView) findView(R.id.tv_comment_num);
        commentRecyclerView = (RecyclerView) findView(R.id.rv_comment);
        orderNumView = (TextView) findView(R.id.bill_order_num);
        groupNameView = (TextView) findView(R.id.bill_group_name);
        aliasNameView = (TextView) findView(R.id.bill_custom_alias_name);
        projectInfoView = (TextView) findView(R.id.tv_bill_project_info);
        rechargeTypeView = (TextView) findView(R.id.bill_recharge_type);
        countInfoView = (TextView) findView(R.id.tv_bill_count_info);
        allPriceView = (TextView) findView(R.id.tv_bill_allprice_info);
        moneyView = (TextView) findView(R.id.bill_money);
        couponView = (TextView) findView(R.id.bill_pay_coupon);
        priceInfoView = (TextView) findView(R.id.tv_bill_price_info);
        payMoneyView = (TextView) findView(R.id.bill_pay_money);
        scoreView = (TextView) findView(R.id.bill_score);
        userScoreView = (TextView) findView(R.id.bill_user_score);
        remainingMoneyView = (TextView) findView(R.id.bill_remaining_money);
        payTimeView = (TextView) findView(R.id.bill_pay_time);
        statusIconView = (ImageView) findView(R.id.iv_consume_statu);
        statusTextView = (TextView) findView(R.id.tv_consume_statu);
        carCodeView = (TextView) findView(R.id.bill_car_code);
        commentButton = (Button) findView(R.id.btn_consume_comment);
        redPacketIconView = (ImageView) findView(R.id.img_red_state);
        redStateTextView = (TextView) findView(R.id.tv_red_state);
        cardCodeView = (TextView) findView(R.id.tv_card_code);
        scoreCodeView = (TextView) findView(R.id.bill_score_cord);
        // The comment area stays in the default status until showResult or showMessage switches it
        // to content or empty.
        showStatusView(StatusType.DEFAULT_STATUS, commentRecyclerView);
    }


    /**
     * Copies billMap into the views inside a single try, so the first missing key or bad number
     * stops filling every view after it and only prints the stack trace.
     */
    private void fillBillInfo() {
        try {
            orderNumView.setText(billMap.get("CONSUME_BILL_CODE"));
            // An empty GROUP_NAME falls back to STATION_NAME.
            if (TextUtils.isEmpty(billMap.get("GROUP_NAME"))) {
                groupNameView.setText(billMap.get("STATION_NAME"));
            } else {
                groupNameView.setText(billMap.get("GROUP_NAME"));
            }

            aliasNameView.setText(billMap.get("SHOP_SALES_NAME"));
            rechargeTypeView.setText(billMap.get("PAY_TYPE_NAME"));
            consumeType = billMap.get("CONSUME_TYPE");

            // Statuses "-1" and "0" both get the failure icon and "1" the success icon, each with
            // the server's status_name text; any other value leaves the icon as it was, and a
            // missing status throws and ends the fill.
            if (billMap.get("CONSUME_BILL_STATUS").equals("-1"))

            {
                statusIconView.setImageResource(R.mipmap.icon_r_f);
                statusTextView.setText(billMap.get("status_name"));
            }
            if (billMap.get("CONSUME_BILL_STATUS").equals("0"))

            {
                statusIconView.setImageResource(R.mipmap.icon_r_f);
                statusTextView.setText(billMap.get("status_name"));
            }
            if (billMap.get("CONSUME_BILL_STATUS").equals("1"))

            {
                statusIconView.setImageResource(R.mipmap.recharge_success);
                statusTextView.setText(billMap.get("status_name"));
            }


            allPriceView.setText(billMap.get("good_name"));
            priceInfoView.setText("¥" + BigDecimalUtil.getDoubleNumValue(billMap.get("good_price")));
            allPriceView.setText("¥" + BigDecimalUtil.getDoubleNumValue(billMap.get("CONSUME_PAY_AMOUNT")));
            moneyView.setText("¥" + BigDecimalUtil.getDoubleNumValue(billMap.get("CONSUME_PAY_AMOUNT")));
            // The coupon goes through DataHandling with "0.00" given as the fallback value, while
            // the other amounts go through BigDecimalUtil.
            couponView.setText("¥" + DataHandling.stringHandling(billMap, "CONSUME_COUPON_AMOUNT", "0.00"));


            payMoneyView.setText("¥" + BigDecimalUtil.getDoubleNumValue(billMap.get("CONSUME_BILL_AMOUNT")));
            scoreView.setText(BigDecimalUtil.getDoubleNumValue(billMap.get("TOTAL_AWARD_SCORE")));
            // An empty car code shows the placeholder "暂无" instead of a blank.
            if (!TextUtils.isEmpty(billMap.get("CONSUME_CAR_CODE"))) {
                carCodeView.setText(billMap.get("CONSUME_CAR_CODE"));
            } else {
                carCodeView.setText("暂无");
            }
            userScoreView.setText(BigDecimalUtil.getDoubleNumValue(billMap.get("CONSUME_AFTER_SCROE")));
            remainingMoneyView.setText("¥" + BigDecimalUtil.getDoubleNumValue(billMap.get("CONSUME_AFTER_AMOUNT")));

            // Picks the quantity unit from the product name: "LNG" or "CNG" adds Kg, a name
            // containing 油 (such as 92#汽油) adds L, and anything else shows the bare number. A
            // missing good_name throws here.
            String goodName = billMap.get("good_name");
            if (goodName.equals("LNG") || goodName.equals("CNG")) {
                countInfoView.setText(BigDecimalUtil.getDoubleNumValue(billMap.get("good_nums")) + "Kg");
            } else {

                if (goodName.contains("油")) {
                    countInfoView.setText(BigDecimalUtil.getDoubleNumValue(billMap.get("good_nums")) + "L");
                } else {
                    countInfoView.setText(BigDecimalUtil.getDoubleNumValue(billMap.get("good_nums")));
                }
            }

            //判断红包状态
            if (!TextUtils.isEmpty(billMap.get("REDPACK_FLAG"))) {
                String redState = billMap.get("REDPACK_FLAG");
                // 0:无红包状况  1：可以领取   2：已领取状态  3：已过期
                int redStatu = Integer.parseInt(redState);


                // Flag 1 also opens the claim popup, so every fill of a claimable bill, reloads
                // included, shows it again. A non-numeric flag throws and skips the product, time
                // and card fields below.
                if (redStatu == 0) {
                    redPacketIconView.setVisibility(View.GONE);
                    redStateTextView.setVisibility(View.VISIBLE);
                } else if (redStatu == 1) {
                    redPacketIconView.setImageResource(R.mipmap.receive_red_icon);
                    showRedPacketDialog();
                } else if (redStatu == 2) {
                    redPacketIconView.setImageResource(R.mipmap.end_receive_red_icon);
                } else if (redStatu == 3) {
                    redPacketIconView.setImageResource(R.mipmap.overdue_red_icon);
                }
            }


            projectInfoView.setText(billMap.get("good_name"));
            // The raw CONSUME_TIME is passed through TimeUtilJL for display after the fixed label.
            payTimeView.setText("消费时间：" + TimeUtilJL.getBiaozhunTime(billMap.get("CONSUME_TIME")));

            cardCodeView.setText(billMap.get("CONSUME_CARD_CODE"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the bill's CONSUME_ID as JSON in the "par" field and, on success, may send the user to
     * BillRedPageActivity with the bill's shop, id and UUID.
     */
    private void checkGoldenEgg() {

        // Without a CONSUME_ID no request is made.
        if (TextUtils.isEmpty(billMap.get("CONSUME_ID"))) {
            return;
        }
        HashMap<String, String> param = new HashMap();
        param.put("consumeId", billMap.get("CONSUME_ID"));
        Gson gson = new Gson();
        PostRequest<ApiResponse<String>> request = OkGo.<ApiResponse<String>>post(
                "https://app.fuelcard.example/game/bill/getIsOpenGoldenEgg")
                .params("par", gson.toJson(param));
        request.execute(new DialogJsonCallback<ApiResponse<String>>(this, false) {


            @Override
            public void onSuccess(Response<ApiResponse<String>> response, String message) {
                // The response body is not read; any success leads to this test. SHOP_ID must
                // parse to an int greater than 1, so "1" or a missing id does nothing, and a
                // non-numeric id throws inside the callback.
                if (getBillMap(ConsumeDetailsActivity.this).get("SHOP_ID") != null &&
                        Integer.parseInt(((String) getBillMap(ConsumeDetailsActivity.this).get("SHOP_ID")).toLowerCase()) > 1) {
                    ToastUtil.showToast(ConsumeDetailsActivity.this, "你还有金蛋活动可以参加");
                    Intent intent = new Intent(ConsumeDetailsActivity.this, BillRedPageActivity.class);
                    intent.putExtra("shopId", (String) getBillMap(ConsumeDetailsActivity.this).get("SHOP_ID"));
                    intent.putExtra("billId", (String) getBillMap(ConsumeDetailsActivity.this).get("CONSUME_ID"));
                    intent.putExtra("billUUID", (String) getBillMap(ConsumeDetailsActivity.this).get("CONSUME_UUID"));
                    startActivity(intent);
                }
            }

        });
    }

    /**
     * Asks the server whether the stored unionid follows the official account. A success moves on
     * to requestRedPacket, and every failure ends the claim with a toast or a dialog.
     */
    private void checkSubscribe() {
        HashMap<String, String> par = new HashMap();
        par.put("unionid", preManager.getUnionid());
        Gson gson = new Gson();
        PostRequest<ApiResponse<String>> request = OkGo.<ApiResponse<String>>post(
                "https://app.fuelcard.example/app/custom/isSubscribe")
                .params("par", gson.toJson(par));
        request.execute(new DialogJsonCallback<ApiResponse<String>>(this, true) {

            @Override
            public void onFail(String message) {
                ToastUtil.showToast(ConsumeDetailsActivity.this, message);
            }

            @Override
            public void onSuccess(Response<ApiResponse<String>> response, String message) {

                requestRedPacket();
            }

            @Override
            public void onFail(int code, String message) {
                // Code -2 means the user does not follow the account yet. The first button text
                // lands on btnClose, the only button given a listener in showRedActivityDialog, so
                // that button carries the paste-and-open action.
                if (code == -2) {
                    showBindDialog(ConsumeDetailsActivity.this, "请先关注“星途出行”公众号，然后领取红包。", "粘贴去关注", "暂不关注", true);
                } else {
                    ToastUtil.showToast(ConsumeDetailsActivity.this, message);
                }
            }

        });
    }

    /**
     * Requests the bill row by consume_id with action code 10077, so the result is handled by
     * onSelectLoaded's bill branch.
     */
    private void loadBillDetail(String billid) {

        try {
            DataTableRequest request = new DataTableRequest();
            request.addData("consume_id", billid);
            requestSingleItem(
                    getContext(), request, 77, false, 10077
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs only after checkSubscribe succeeds. It checks that a bill and a WeChat unionid are
     * present, then sends the customer, bill and WeChat fields with the fixed ACTIVE_ID to
     * invokeRedPacket.
     */
    private void requestRedPacket() {

        // Creates preManager on demand in case this runs before initListeners has set it.
        if (preManager == null) {
            preManager = PreManagerCustom.instance(this);
        }

        if (billMap == null) {
            ToastUtil.showToast(this, "为获取到账单ID");
            return;
        }

        // Without a unionid from WeChat binding the server request cannot be built, so the user is
        // told to rebind.
        if (TextUtils.isEmpty(preManager.getUnionid())) {
            ToastUtil.showToast(this, "微信绑定异常,请解绑重试");
            return;
        }
        HashMap<String, String> param = new HashMap();

        param.put("CUSTOM_MOBILE", preManager.gettelephoneNum());
        param.put("CONSUME_ID", billMap.get("CONSUME_ID"));
        param.put("unionid", preManager.getUnionid());
        param.put("CUSTOM_ID", preManager.getCustomID());
        param.put("nickName", preManager.getWXNickName());
        param.put("ACTIVE_ID", "9");
        invokeRedPacket(param);
    }

    /**
     * 发红包
     */
    private void invokeRedPacket(HashMap<String, String> param) {
        Gson gson = new Gson();

        PostRequest<ApiResponse<String>> request = OkGo.<ApiResponse<String>>post(
                "https://app.fuelcard.example/app/custom/sendRedPackages")
                .params("par", gson.toJson(param));
        // Success and the two-argument failure both reload the bill so REDPACK_FLAG and the icon
        // refresh. orderId is used when present; otherwise CONSUME_ID is reloaded and a map with
        // position "11" is posted on EventBus for other subscribers.
        request.execute(new DialogJsonCallback<ApiResponse<String>>(this, true) {

            @Override
            public void onFail(String message) {
                ToastUtil.showToast(ConsumeDetailsActivity.this, message);
            }

            @Override
            public void onSuccess(Response<ApiResponse<String>> response, String message) {

                ToastUtil.showToast(ConsumeDetailsActivity.this, message);

                if (!TextUtils.isEmpty(getOrderId(ConsumeDetailsActivity.this))) {
                    loadBillDetail(getOrderId(ConsumeDetailsActivity.this));
                } else if (getBillMap(ConsumeDetailsActivity.this) != null) {
                    loadBillDetail((String) getBillMap(ConsumeDetailsActivity.this).get("CONSUME_ID"));
                    HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                    mHashMap.put("position", "11");
                    mHashMap.put("value", "value");
                    EventBus.getDefault().post(mHashMap);
                }
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtil.showToast(ConsumeDetailsActivity.this, message);
                if (!TextUtils.isEmpty(getOrderId(ConsumeDetailsActivity.this))) {
                    loadBillDetail(getOrderId(ConsumeDetailsActivity.this));
                } else if (getBillMap(ConsumeDetailsActivity.this) != null) {
                    loadBillDetail((String) getBillMap(ConsumeDetailsActivity.this).get("CONSUME_ID"));
                    HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                    mHashMap.put("position", "11");
                    mHashMap.put("value", "value");
                    EventBus.getDefault().post(mHashMap);
                }
            }

        });

    }

    /**
     * Sends the stored openid (as appid), unionid, phone and token to bind WeChat to the account.
     * A success continues the claim with checkSubscribe.
     */
    private void bindWechat() {
        PostRequest<ApiResponse> request = OkGo.<ApiResponse>post(
                "https://app.fuelcard.example/AppWechatLoginDriver/appWechatBinding")
                .params("appid", preManager.getOpenid())
                .params("unionid", preManager.getUnionid())
                .params("clientType", "4")
                .params("type", "1")
                .params("tel", preManager.gettelephoneNum())
                .params("token", preManager.getToken());
        request.execute(new DialogJsonCallback<ApiResponse>(this, false) {

            @Override
            public void onFail(String message) {
                // Clearing openid and unionid on failure makes the next claim start with WeChat
                // binding again.
                getPreManager(ConsumeDetailsActivity.this).setOpenid("");
                getPreManager(ConsumeDetailsActivity.this).setUnionid("");
                ToastUtil.showToast(ConsumeDetailsActivity.this, message);
            }

            @Override
            public void onSuccess(Response<ApiResponse> response, String message) {
                ToastUtil.showToast(ConsumeDetailsActivity.this, message);
                checkSubscribeStatus(ConsumeDetailsActivity.this);
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse> response, String message) {

                ToastUtil.showToast(ConsumeDetailsActivity.this, message);

                // A success without data also counts as not bound, so the stored WeChat ids are
                // cleared in the same way.
                getPreManager(ConsumeDetailsActivity.this).setOpenid("");
                getPreManager(ConsumeDetailsActivity.this).setUnionid("");

            }


        });
    }


    /**
     * 红包领取弹框
     */
    private void showRedPacketDialog() {
        // Inflates the popup layout into a cancelable CustomDialog. A tap anywhere on the content
        // starts the claim flow and then closes the popup.
        View luckView = LayoutInflater.from(this).inflate(R.layout
                .luck_draw_home_dialog, null);
        final CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        builder.setCancelable(true);
        CustomDialog dialog = builder.setGridView(luckView).create();
        dialog.show();
        luckView.setOnClickListener((v) ->
        {
            // No openid means WeChat is not bound yet, so the bind prompt comes first; otherwise
            // subscription is checked next.
            if (TextUtils.isEmpty(getPreManager(ConsumeDetailsActivity.this).getOpenid())) {
                showBindDialog(this, "绑定微信关注“星途出行”公众号领取红包", "立即绑定", "暂不绑定", true);

            } else {
                checkSubscribeStatus(ConsumeDetailsActivity.this);

            }
            dialog.dismiss();
        });
    }

    /**
     * 公众号绑定弹框
     */
    private void showRedActivityDialog(String message, String btnCloseTag, String btnBandTag, boolean isNewUser) {
        // Each call builds a new dialog and keeps it in redActivityDialog so onDestroy can dismiss
        // the latest one. isNewUser picks which of the two layout blocks is visible.
        redActivityDialog = new RedActivityDialog(this);
        redActivityDialog.btnClose.setText(btnCloseTag);
        redActivityDialog.btnBand.setText(btnBandTag);

        if (isNewUser) {
            redActivityDialog.llWxNotBand.setVisibility(View.GONE);
            redActivityDialog.llWxBand.setVisibility(View.VISIBLE);
        } else {
            redActivityDialog.llWxNotBand.setVisibility(View.VISIBLE);
            redActivityDialog.llWxBand.setVisibility(View.GONE);
        }
        redActivityDialog.tvBandAlter.setText(message);
        redActivityDialog.btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no openid the tap opens WeChat for binding. With one, it copies the account
                // id to the clipboard and opens WeChat; any exception on that path is shown as
                // WeChat not being installed.
                if (TextUtils.isEmpty(getPreManager(ConsumeDetailsActivity.this).getOpenid())) {
                    //绑定微信
                    WXBindingUtils.openWX(ConsumeDetailsActivity.this);
                } else {
                    //打开公众号
                    try {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText("YOUR_WECHAT_ACCOUNT_ID");
                        WXBindingUtils.openWeChat(ConsumeDetailsActivity.this);
                    } catch (Exception e) {
                        ToastUtil.showToast(ConsumeDetailsActivity.this, "检查到您手机没有安装微信，请安装后使用该功能");
                    }
                }
                redActivityDialog.dismiss();
            }
        });
        redActivityDialog.show();
    }

    /**
     * Maps the arguments to showRedActivityDialog in order: title to the message, cancel to
     * btnClose, confirm to btnBand and iswx to isNewUser. Every call in this class passes true.
     */
    public static void showBindDialog(ConsumeDetailsActivity activity, String title, String cancel, String confirm, boolean iswx) {
        activity.showRedActivityDialog(title, cancel, confirm, iswx);
    }


    @Override
    public void initWidgets() {

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comments are allowed only when SHOP_ID parses to an int above 1; otherwise a
                // toast says the bill does not support comments.
                if (getBillMap(ConsumeDetailsActivity.this).get("SHOP_ID") != null &&
                        Integer.parseInt(((String) getBillMap(ConsumeDetailsActivity.this).get("SHOP_ID")).toLowerCase()) > 1) {
                    Intent intent = new Intent(ConsumeDetailsActivity.this, CommentActivity.class);
                    intent.putExtra("shopId", (String) getBillMap(ConsumeDetailsActivity.this).get("SHOP_ID"));
                    intent.putExtra("billId", (String) getBillMap(ConsumeDetailsActivity.this).get("CONSUME_ID"));
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(ConsumeDetailsActivity.this, "此账单暂不支持评论");
                }

            }
        });


        redPacketIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Follows the same flag values as fillBillInfo but answers with toasts. Only flag
                // 1 starts the claim flow, and an empty flag reports that the red-packet state
                // could not be read.
                if (!TextUtils.isEmpty((CharSequence) getBillMap(ConsumeDetailsActivity.this).get("REDPACK_FLAG"))) {
                    String redState = (String) getBillMap(ConsumeDetailsActivity.this).get("REDPACK_FLAG");
                    // 0:无红包状况  1：可以领取   2：已领取状态  3：已过期
                    int redStatu = Integer.parseInt(redState);
                    if (redStatu == 0) {
                        ToastUtil.showToast(ConsumeDetailsActivity.this, "不符合活动规则");

                    } else if (redStatu == 1) {
                        if (TextUtils.isEmpty(getPreManager(ConsumeDetailsActivity.this).getOpenid())) {
                            showBindDialog(ConsumeDetailsActivity.this, "绑定微信关注“星途出行”公众号领取红包", "立即绑定", "暂不绑定", true);

                        } else {
                            checkSubscribeStatus(ConsumeDetailsActivity.this);

                        }
                    } else if (redStatu == 2) {
                        ToastUtil.showToast(ConsumeDetailsActivity.this, "已领取");

                    } else if (redStatu == 3) {
                        ToastUtil.showToast(ConsumeDetailsActivity.this, "已过期");

                    }

                } else {
                    ToastUtil.showToast(ConsumeDetailsActivity.this, "领取失败,获取红包状态异常");
                }

            }
        });
    }

    /**
     * Dismissing the dialog keeps its window from outliving the activity. Unregistering pairs with
     * the register call in initListeners, so later events are not delivered to a destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (redActivityDialog != null) {
            redActivityDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads comments on every resume, for example after returning from CommentActivity, so new
     * comments appear. This is skipped while billMap is still null.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (billMap != null) {
            commentPresenter.loadComments(false, Long.parseLong(billMap.get("CONSUME_ID")), 0, null);
        }

    }

    /**
     * These static helpers forward to instance members and are how the anonymous listeners and
     * callbacks reach this activity.
     */
    public static void checkSubscribeStatus(ConsumeDetailsActivity activity) {
        activity.checkSubscribe();
    }

    public static void sendRedPacket(ConsumeDetailsActivity activity) {
        activity.requestRedPacket();
    }

    /**
     * Returns the raw HashMap type, which is why callers cast its values to String or
     * CharSequence.
     */
    public static HashMap getBillMap(ConsumeDetailsActivity activity) {
        return activity.billMap;
    }

    public static String getOrderId(ConsumeDetailsActivity activity) {
        return activity.orderId;
    }

    public static PreManagerCustom getPreManager(ConsumeDetailsActivity activity) {
        return activity.preManager;
    }

    public static void loadBillDetailFor(ConsumeDetailsActivity activity, String msg) {
        activity.loadBillDetail(msg);
    }


    /**
     * The order matters: preManager is needed by queryCardId, and commentPresenter must exist
     * before any bill result reaches onSelectLoaded.
     */
    @Override
    public void initListeners() {
        preManager = PreManagerCustom.instance(this);
        EventBus.getDefault().register(this);
        commentPresenter = new CommentPresenter(this, this);
        // The map passed under "content" is used as-is when no orderId is given.
        billMap = (HashMap<String, String>) getIntent().getExtras().getSerializable("content");
        orderId = getIntent().getExtras().getString("orderId");

        // In the orderId path fillBillInfo waits for the load result. In the map path the views
        // are filled at once, and comments come only from onResume, which checks billMap.
        if (!TextUtils.isEmpty(orderId)) {
            loadBillDetail(orderId);
        } else {
            fillBillInfo();
        }
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        commentRecyclerView.setLayoutManager(layoutManager);
        commentList = new ArrayList<>();
        commentAdapter = new CommentListAdapter(this, commentList);
        commentAdapter.setActionListener(this);
        commentRecyclerView.setAdapter(commentAdapter);
        // Looks up the customer record by the stored phone number; the result is handled by the
        // action-52 branch of onSelectLoaded.
        queryCardId(preManager.gettelephoneNum());


    }

    /**
     * Any presenter message switches the comment area to the empty layout; the text itself is not
     * shown.
     */
    @Override
    public void showMessage(String string) {
        if (statusView != null) {
            statusView.showEmptyLayout();
        }
    }

    /**
     * isTop set means a reply succeeded: comments are reloaded for the bill and a success toast is
     * shown. Otherwise the presenter's message is shown.
     */
    @Override
    public void onCommentAdded(boolean isTop, String message) {
        if (isTop) {
            try {
                commentPresenter.loadComments(false, Long.parseLong(billMap.get("CONSUME_ID")), 0, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastUtil.showToast(ConsumeDetailsActivity.this, "回复成功");
        } else {
            ToastUtil.showToast(ConsumeDetailsActivity.this, message);
        }


    }

    @Override
    public void onAssessAdded(boolean isConfirm, String message) {

    }


    /**
     * Called two ways: onReplyClick passes a top-level comment with index -1 and assessId 0, and
     * onSubReplyClick passes a sub-reply with its index and its parent's index as assessId. The
     * prompt names the target by nickname or falls back to a generic one.
     */
    public void showReplyDialog(GroupCommentObjectBean groupCommentObjectBean, CommentVo commentVo,
                                int index, int assessId) {


        View v = LayoutInflater.from(this).inflate(R.layout.gold_coins_dialog, null);
        TextView tishi = (TextView) v.findViewById(R.id.et_title_submit);
        Button btn_title = (Button) v.findViewById(R.id.btn_title);
        btn_title.setText("回复评论");
        if (groupCommentObjectBean != null) {
            if (!TextUtils.isEmpty(groupCommentObjectBean.getNickname())) {
                tishi.setText("向" + groupCommentObjectBean.getNickname() + "回复评论");
            } else {
                tishi.setText("向卡友回复评论");
            }
        } else {
            if (commentVo != null) {
                if (!TextUtils.isEmpty(commentVo.getNickname())) {
                    tishi.setText("向" + commentVo.getNickname() + "回复评论");
                } else {
                    tishi.setText("向卡友回复评论");
                }

            }
        }
        final EditText et_message_submit = (EditText) v.findViewById(R.id.et_message_submit);
        et_message_submit.setHint("请输入内容");
        final CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        // Not cancelable, so only the cancel and submit buttons close the dialog.
        builder.setCancelable(false);
        builder.setGridView(v);
        final CustomDialog dialog = builder.create();
        dialog.show();
        Button but_quxiao = (Button) v.findViewById(R.id.but_quxiao_submit);
        Button but_tijiao = (Button) v.findViewById(R.id.but_tijiao_submit);
        but_quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        but_tijiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open and shows a toast.
                if (TextUtils.isEmpty(et_message_submit.getText().toString())) {
                    ToastUtil.showToast(ConsumeDetailsActivity.this, "请输入回复内容");
                } else {
                    replyParams = new HashMap<>();
                    // The customer id is sent as an int, so a non-numeric stored id throws here.
                    replyParams.put("user", Integer.parseInt(getPreManager(ConsumeDetailsActivity.this).getCustomID()));
                    replyParams.put("shop", shopId);

                    // A top-level reply uses the comment's own id. A sub-reply uses the assessId
                    // argument, which is the parent index.
                    if (groupCommentObjectBean != null) {
                        replyParams.put("assessId", groupCommentObjectBean.getId());
                    } else {
                        replyParams.put("assessId", assessId);
                    }
                    replyParams.put("comment", et_message_submit.getText().toString());
                    if (!TextUtils.isEmpty(getPreManager(ConsumeDetailsActivity.this).getCustomAliasName())) {
                        replyParams.put("nickname", getPreManager(ConsumeDetailsActivity.this).getCustomAliasName());
                    } else {
                        replyParams.put("nickname", "匿名");
                    }
                    if (!TextUtils.isEmpty(getPreManager(ConsumeDetailsActivity.this).getAvator())) {
                        replyParams.put("headImg", getPreManager(ConsumeDetailsActivity.this).getAvator());
                    } else {
                        // Used as the avatar path when the user has none stored.
                        replyParams.put("headImg", "images/news/3e8cae73d14a1e70deba9871a6234a0e@2x.png");
                    }

                    replyParams.put("type", 2);
                    // Fills in the reply target from whichever source was given: a top-level
                    // target always has comType 2, and a sub-reply copies its own type.
                    if (groupCommentObjectBean != null) {
                        replyParams.put("index", groupCommentObjectBean.getIndex());
                        replyParams.put("comUser", groupCommentObjectBean.getUser());
                        replyParams.put("comNickName", groupCommentObjectBean.getNickname());
                        replyParams.put("comType", 2);

                    } else if (commentVo != null) {
                        replyParams.put("index", index);
                        replyParams.put("comUser", commentVo.getUser());

                        replyParams.put("comNickName", commentVo.getNickname());
                        replyParams.put("comType", commentVo.getType());
                    }
                    // The dialog closes as soon as the request is sent; the outcome arrives later
                    // in onCommentAdded.
                    commentPresenter.replyComment(replyParams);
                    dialog.dismiss();
                }

            }
        });

        TextView promt = (TextView) v.findViewById(com.dorravio.app.bdt_common.R.id.tv_tishi_submit);
        et_message_submit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts down from 50: after 12 characters the prompt reads 38. Past 50 the number
                // goes negative, because nothing here limits the length.
                int last = 50 - s.length();
                promt.setText("还可以输入" + last + "个字");
            }
        });

    }

    /**
     * Expects data to be a list of GroupCommentObjectBean and count to be the total shown in the
     * header. shopId is taken from the first item, then the shared list is refilled so the adapter
     * redraws.
     */
    @Override
    public void showResult(Object data, int count) {
        if (data != null) {

            List<GroupCommentObjectBean> list = (List<GroupCommentObjectBean>) data;

            if (list != null && list.size() > 0) {
                shopId = list.get(0).getShop();
                if (commentList != null) {
                    commentList.clear();
                }
                if (list.size() > 0) {
                    commentCountView.setText("评论(" + count + ")");
                    commentList.addAll(list);
                    commentAdapter.notifyDataSetChanged();
                    statusView.showSuccessLayout();
                } else {
                    commentCountView.setText("评论(" + 0 + ")");
                    statusView.showEmptyLayout();
                }
            } else {
                // An empty or null list shows the empty layout and leaves the previous comments in
                // commentList.
                if (statusView != null) {
                    statusView.showEmptyLayout();
                }

            }
        }

    }

    @Override
    public void showError(String errorMsg) {
    }

    @Override
    public void onSubCommentAdded(int index, int replyType, CommentVo commentReplyVo) {

    }
    @Override
    public void onSubReplyClick(CommentVo commentReplyVo, int index, int fartherIndex) {
        showReplyDialog(null, commentReplyVo, index, fartherIndex);
    }

    /**
     * Top-level replies use index -1 and assessId 0, so showReplyDialog takes index and assessId
     * from the comment bean instead.
     */
    @Override
    public void onReplyClick(GroupCommentObjectBean groupCommentObjectBean) {
        showReplyDialog(groupCommentObjectBean, null, -1, 0);
    }



    /**
     * Delivered on the main thread because bindWechat's callbacks show toasts and may go on to
     * open dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(WechatLoginEvent event) {
        // Binds only for WeChat logins while this screen holds AppConfig.currentPage, so login events
        // meant for other pages are ignored.
        if (event.getType().equals("WX") && AppConfig.currentPage.equals("ConsumeDetailsActivity")) {
            bindWechat();
        }
    }

}
