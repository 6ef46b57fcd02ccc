/*
 * Shows an order passed in through the intent, lets the user pick payment cards and an optional
 * coupon, checks the card balance and a payment password, then sends a consume request and routes
 * to a result screen. Cards come either from the intent or from a card query keyed by the default
 * card code or the phone number. Coupons come from CouponModel through onCouponsLoaded and are
 * filtered against the displayed pay amount. The pay button runs card-class and balance checks,
 * then showPasswordInput, where a correct entry calls doConsume with status "1", which builds one
 * of three request shapes chosen by the order's group fields. mFlag marks that a consume got its
 * answer, and onDestroy sends a status "-1" consume when it did not.
 */
package com.dorravio.app.mine.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CouponsVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.DialogUtils;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.RedActivityDialog;
import com.dorravio.app.bdt_common.view.keyview.OnPasswordInputFinish;
import com.dorravio.app.bdt_common.view.keyview.PopEnterPassword2;
import com.dorravio.app.mine.R;
import com.google.gson.Gson;

import app.adapter.CouponSpinnerAdapter;
import app.adapter.MapCardAdapter;

import coupon.CouponModel;
import coupon.CouponRepository;

import app.model.ConsumeRequest;
import app.model.RefreshEvent;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

import network.DialogJsonCallback;

import org.greenrobot.eventbus.EventBus;

import app.request.OperateRequest;

import model.ApiResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.model.Response;

/**
 * desc： 支付二维码 用卡支付
 */
public class PaymentCodeActivity extends BaseActivity implements View.OnClickListener,
        MapCardAdapter.OnItemClickListener, CouponRepository.CouponListener {
    /**
     * Built with this activity as its CouponListener, so loaded coupons come back through
     * onCouponsLoaded.
     */
    public CouponModel paymentPresenter;
    public RecyclerView cardRecyclerView;
    public TextView couponBalanceText, groupNameText, goodNumsText, goodPriceText, goodNameText, payMoneyText;
    public Spinner couponSpinner;
    public PreManagerCustom customManager;
    public CouponSpinnerAdapter couponAdapter;
    public LinearLayout cardSelectLayout;
    public Button payButton;
    public RedActivityDialog redDialog;
    /**
     * allCoupons holds everything the presenter returned; usableCoupons is the spinner's data
     * source and always starts with a placeholder whose amount is "0", meaning no coupon.
     */
    public List<CouponsVo> allCoupons, usableCoupons;
    /**
     * Sum of the selected cards' balances, recomputed on each pay click and shown in the password
     * popup.
     */
    public double totalBalance = 0;
    /**
     * Set only by the spinner's selection handler; the pay flow reads its amount to tell the
     * placeholder from a real coupon.
     */
    public CouponsVo selectCoupon;
    public ConsumeRequest event;
    /**
     * Holds the chosen coupon's ID, or nothing when the placeholder is chosen; doConsume sends
     * only the first element.
     */
    public List<String> mCards = new ArrayList<>();
    /**
     * Rows read by key: "CARD_ID" for the request, "CARD_BALANCE_AMOUNT" for balances,
     * "CARD_CLASS" for the mixing rules; loadCards refills it in place, while onActivityResult
     * replaces the reference.
     */
    public List<HashMap<String, String>> selectCardList;
    public MapCardAdapter cardAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.payment_code_layout;
    }

    @Override
    public void initListeners() {
        // Dereferences the text views below, so initData must already have bound them.
        paymentPresenter = new CouponModel(this, this, statusView);
        customManager = PreManagerCustom.instance(this);
        allCoupons = new ArrayList<>();
        usableCoupons = new ArrayList<>();
        selectCardList = new ArrayList<>();
        // Cards handed over by the previous screen take priority; only an absent or empty list
        // triggers a server query.
        List<HashMap<String, String>> mSelectCardList = (List<HashMap<String, String>>) getIntent().getSerializableExtra("mSelectCardList");
        if (mSelectCardList != null && mSelectCardList.size() != 0) {
            selectCardList.addAll(mSelectCardList);
        } else {
            // The default card code is used as the CARD_CODE filter when set, otherwise the phone
            // number.
            if (!TextUtils.isEmpty(customManager.getDefaultCardCode())) {
                loadCards(customManager.getDefaultCardCode());
            } else {
                loadCards(customManager.gettelephoneNum());
            }
        }
        event = (ConsumeRequest) getIntent().getSerializableExtra("paymentCodeEvent");
        if (event != null) {
            goodNameText.setText(event.getGood_name());
            String unit = "";
            if (!TextUtils.isEmpty(event.getGood_name())) {
                // Names containing LNG or CNG are shown in kg, any other name in L; an empty name
                // leaves the unit empty.
                if (event.getGood_name().contains("LNG") || event.getGood_name().contains("CNG")) {
                    unit = "kg";
                } else {
                    unit = "L";
                }
            }
            goodNumsText.setText(BigDecimalUtil.getDoubleNumValue(event.getGood_nums()) + unit);
            goodPriceText.setText(BigDecimalUtil.getDoubleNumValue(event.getGood_price()) + "/" + unit);
            payMoneyText.setText(BigDecimalUtil.getDoubleNumValue(event.getPay_amount()));
            groupNameText.setText(event.getGroup_name());
        }
        // Coupons are loaded only when neither group field is set, which matches doConsume: only
        // its default branch sends a coupon ID.
        if (TextUtils.isEmpty(event.getThirdGroup()) && TextUtils.isEmpty(event.getHQTGroup()))
            paymentPresenter.loadCouponsByState(new int[]{1});
        initCouponSpinner();
        initCardList();
    }

    @Override
    public void onCouponsLoaded(List<CouponsVo> coupons) {
        // Replaced rather than appended, so a repeated load does not duplicate coupons.
        allCoupons.clear();
        allCoupons.addAll(coupons);
        //刷新优惠券数据源
        refreshUsableCoupons();
    }

    @Override
    public void initWidgets() {
        // Both the card area and the card list open the card selector, as does clicking a list
        // item.
        cardSelectLayout.setOnClickListener(this);
        cardRecyclerView.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    private void initCardList() {
        //支付卡列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Called again from onActivityResult, because there the list reference is replaced and the
        // adapter must be built on the new one.
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        cardRecyclerView.setLayoutManager(layoutManager);
        cardAdapter = new MapCardAdapter(this, selectCardList);
        cardAdapter.setOnItemClickListener(this);
        cardRecyclerView.setAdapter(cardAdapter);
    }

    private void refreshUsableCoupons() {
        // mCards is cleared so a coupon ID from the old list is not sent, and the placeholder is
        // re-added first so index 0 still means no coupon.
        mCards.clear();
        usableCoupons.clear();
        //默认设置第一个
        CouponsVo couponsVo = new CouponsVo();
        couponsVo.setCOUPON_AMOUNT("0");
        usableCoupons.add(couponsVo);
        if (allCoupons.size() > 0) {
            for (int i = 0; i < allCoupons.size(); i++) {
                // Coupons with an empty minimum are skipped. The test is strict: with a pay amount
                // of 100, a minimum of 100 is excluded and 99.99 is included. It parses
                // payMoneyText, so the amount must already be shown as a plain number.
                if (!TextUtils.isEmpty(allCoupons.get(i).getCOUPON_MINIMUM_AMOUNT())) {
                    if (Double.parseDouble(payMoneyText.getText().toString()) > Double.parseDouble(allCoupons.get(i).getCOUPON_MINIMUM_AMOUNT()))
                        usableCoupons.add(allCoupons.get(i));
                }
            }
        }
        couponAdapter.notifyDataSetChanged();
    }

    private void initCouponSpinner() {
        //默认设置第一个不使用
        CouponsVo couponsVo = new CouponsVo();
        couponsVo.setCOUPON_AMOUNT("0");
        usableCoupons.add(couponsVo);
        couponAdapter = new CouponSpinnerAdapter(this, android.R.layout.simple_spinner_item, usableCoupons);
        couponSpinner.setAdapter(couponAdapter);
        // The placeholder is recognised by its amount "0"; any other choice puts its ID in mCards
        // and shows its amount.
        couponSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectCoupon = usableCoupons.get(position);
                mCards.clear();
                if (!selectCoupon.getCOUPON_AMOUNT().equals("0")) {
                    mCards.add(selectCoupon.getCUSTOM_COUPON_ID());
                    couponBalanceText.setText(BigDecimalUtil.getDoubleNumValue(selectCoupon.getCOUPON_AMOUNT() + ""));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void loadCards(String contentStr) {
        DataTableRequest parameters = new DataTableRequest();
        parameters.addData("CUSTOM_ID", customManager.getCustomID());
        // CUSTOM_ID is always sent; CARD_CODE only when non-empty, otherwise the query is filtered
        // by customer alone.
        if (!TextUtils.isEmpty(contentStr)) parameters.addData("CARD_CODE", contentStr);
        OperateRequest operateRequest = new OperateRequest(this, 52,
                OperationType.Select.intValue(), 0, 1, parameters);
        ((PostRequest) OkGo.post("https://app.cardpay.example/app/doOperate").params("par", operateRequest.getNewUrl())).execute(new DialogJsonCallback<ApiResponse<ModelData<HashMap<String, String>>>>(this) {
            @Override
            public void onSuccess(Response<ApiResponse<ModelData<HashMap<String, String>>>> response, String json) {
                super.onSuccess(response, json);
                // Refilled in place so the list object the adapter was built with stays the same.
                if (selectCardList != null && selectCardList.size() > 0) selectCardList.clear();
                selectCardList.addAll(response.body().getData().getRowList());
                // Only the first row's balance decides. If it is above zero, the adapter is
                // rebuilt. If it is zero or less, the list is emptied so the user must pick cards.
                // If the first row has no balance value, the rows are kept as returned.
                if (selectCardList != null && selectCardList.size() > 0 && !TextUtils.isEmpty(selectCardList.get(0).get("CARD_BALANCE_AMOUNT"))) {
                    if (Double.parseDouble(selectCardList.get(0).get("CARD_BALANCE_AMOUNT")) > 0) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(PaymentCodeActivity.this);
                        layoutManager.setOrientation(OrientationHelper.VERTICAL);
                        cardRecyclerView.setLayoutManager(layoutManager);
                        cardAdapter = new MapCardAdapter(PaymentCodeActivity.this, selectCardList);
                        cardAdapter.setOnItemClickListener(PaymentCodeActivity.this);
                        cardRecyclerView.setAdapter(cardAdapter);
                        cardAdapter.notifyDataSetChanged();
                    } else {
                        selectCardList.clear();
                    }
                }
            }
        });
    }


    public void showPasswordInput() {
        //先在 if 语句中判断是否设置过支付密码
        if (TextUtils.isEmpty(customManager.getCustomPayPwd())) {
            showBindDialog("您还未设置支付密码,请先设置支付密码", "去设置", "暂不设置", true, null);
            return;
        }
        PopEnterPassword2 popupWindow = new PopEnterPassword2(PaymentCodeActivity.this);
        popupWindow.showAtLocation(
                (View) findViewById(R.id.rv_select_card_list), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // totalBalance is the value computed by the pay click that led here.
        popupWindow.getTvBalanceMoney().setText("可用金额: ¥" + totalBalance);
        if (!selectCoupon.getCOUPON_AMOUNT().equals("0")) {
            // With a pay amount of 100 and a coupon of 30, the popup shows 70 as the amount due.
            double couponMoney = Double.parseDouble(payMoneyText.getText().toString()) - Double.parseDouble(selectCoupon.getCOUPON_AMOUNT());
            popupWindow.getTvPayMoney().setText("应付金额: ¥" + (BigDecimalUtil.getDoubleNumValue(couponMoney + "")));
        } else {
            popupWindow.getTvPayMoney().setText("应付金额: ¥" + (BigDecimalUtil.getDoubleNumValue(payMoneyText.getText().toString())));
        }
        //设置回调
        popupWindow.getPasswordView().setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String password) {
                // Checked against the locally stored password; a match consumes with status "1"
                // and closes the popup, a mismatch keeps it open and shows an error dialog.
                if (password.equals(customManager.getCustomPayPwd())) {
                    startConsume(PaymentCodeActivity.this, "1");
                    popupWindow.dismiss();
                } else {
                    DialogUtils.showDialog(PaymentCodeActivity.this, "密码错误", "账号支付密码错误，请重新输入", "我知道了", "忘记密码");
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so it closes through its buttons; only btnClose gets a
     * listener here, and it opens the change-password screen. cancelAble picks which of the two
     * layouts is visible.
     */
    private void showBindDialog(String description, String cancel, String sign, boolean cancelAble, String bandNumber) {
        redDialog = new RedActivityDialog(PaymentCodeActivity.this);
        redDialog.btnClose.setText(cancel);
        redDialog.btnBand.setText(sign);
        redDialog.setCancelable(false);
        redDialog.tvBandAlterTow.setVisibility(View.VISIBLE);
        redDialog.tvBandAlterTow.setText("为保障您的个人财产安全,截至5月中旬,APP支付将统一使用支付密码");
        if (cancelAble) {
            redDialog.llWxNotBand.setVisibility(View.GONE);
            redDialog.llWxBand.setVisibility(View.VISIBLE);
        } else {
            redDialog.llWxNotBand.setVisibility(View.VISIBLE);
            redDialog.llWxBand.setVisibility(View.GONE);
        }
        redDialog.tvBandAlter.setText(description);
        redDialog.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/ChangePayPwdActivity").navigation();
                redDialog.dismiss();
            }
        });
        redDialog.show();
    }

    /**
     * Static entry point used by the password callback to reach this activity's private doConsume.
     */
    public static void startConsume(PaymentCodeActivity paymentCodeActivity, String orderStatus) {
        paymentCodeActivity.doConsume(orderStatus);
    }

    /**
     * Set when a consume request with status other than "-1" gets a response, or on a no-data
     * success, so onDestroy knows not to send the cancel.
     */
    public boolean mFlag = false;

    private void doConsume(String orderStatus) {
        try {
            //拼接卡号
            String cardids = "";
            for (int i = 0; i < selectCardList.size(); i++) {
                cardids = cardids + selectCardList.get(i).get("CARD_ID") + ",";
            }
            HashMap map = new HashMap();
            // Three request shapes: one for a matching ThirdGroup code, one for a matching
            // HQTGroup code, and a default one that alone carries the coupon. Card IDs go under a
            // different key in each.
            if (!TextUtils.isEmpty(event.getThirdGroup()) && event.getThirdGroup().equals("G7")) {
                HashMap pars = new HashMap();
                if (!TextUtils.isEmpty(cardids)) {
                    pars.put("cardID", cardids.substring(0, cardids.length() - 1));
                } else {
                    pars.put("cardID", "");
                }
                pars.put("qrcode_str", event.getQrcode_str());
                pars.put("orderStatus", orderStatus);
                map.put("dealClass", "2");
                map.put("pars", pars);
                map.put("amount", 0);
                map.put("batchRecharge", 0);
                map.put("consumeType", 0);
                map.put("dealClass", 3);
                map.put("dealType", 0);
                map.put("operatorGroupID", 0);
                map.put("operatorID", 0);
                map.put("payType", 0);
                map.put("useScore", "false");
            } else if (!TextUtils.isEmpty(event.getHQTGroup()) && event.getHQTGroup().equals("HQT")) {
                map.put("dealClass", "5");
                map.put("operator", customManager.getcustomName());
                map.put("operatorID", customManager.getCustomID());
                if (!TextUtils.isEmpty(cardids)) {
                    map.put("payCard", cardids.substring(0, cardids.length() - 1));
                } else {
                    map.put("payCard", "");
                }
                HashMap pars = new HashMap();
                pars.put("orderStatus", orderStatus);
                pars.put("memberPhone", customManager.gettelephoneNum());
                pars.put("orderId", event.getCONSUME_BILL_CODE());
                map.put("pars", pars);
            } else {
                HashMap pars = new HashMap();
                if (!TextUtils.isEmpty(cardids)) {
                    pars.put("payCards", cardids.substring(0, cardids.length() - 1));
                } else {
                    pars.put("payCards", "");
                }
                if (mCards != null && mCards.size() > 0) {
                    // The coupon is tied to the first selected card's ID.
                    pars.put("couponIds", mCards.get(0));
                    pars.put("couponCard", selectCardList.get(0).get("CARD_ID"));
                }
                pars.put("customID", customManager.getCustomID());
                pars.put("orderStatus", orderStatus);
                map.put("dealClass", "2");
                map.put("pars", pars);
            }
            // Added after the branch, so every request shape carries it.
            map.put("terminal", "4");
            // The whole map is serialized with Gson and sent as the "param" query value.
            GetRequest params = (GetRequest) OkGo.get("https://app.cardpay.example/pay/doAPPConsume")
                    .params("param", new Gson().toJson(map));
            // OkGo runs this asynchronously, so the callbacks fire after doConsume returns and
            // outside its try block.
            params.execute(new DialogJsonCallback<ApiResponse>(this, true) {
                @Override
                public void onFail(int code, String msg) {
                    // The cancel sent from onDestroy ignores failures and successes, since the
                    // screen is already gone.
                    if ("-1".equals(orderStatus)) return; // the cancel sent on leaving
                    // Set before finish so the onDestroy that follows does not send a cancel.
                    mFlag = true;
                    ToastUtil.showToast(PaymentCodeActivity.this, msg);
                    ARouter.getInstance().build("/main/CashierErrorActivity").withString("desc", msg).navigation();
                    finish();
                }

                @Override
                public void onSuccess(Response<ApiResponse> response, String json) {
                    if ("-1".equals(orderStatus)) return;
                    // Posted with a string payload as a notification for subscribers of that
                    // string event.
                    EventBus.getDefault().post("NewDZConsumeDetailsActivity");
                    mFlag = true;
                    if (!TextUtils.isEmpty(event.getThirdGroup()) && event.getThirdGroup().equals("G7")) {
                        // The response data is expected to be a string holding one numeric order
                        // ID, passed on as a one-element list.
                        String order_id = (String) response.body().getData();
                        List<Integer> consumeIdList = new ArrayList();
                        consumeIdList.add(Integer.parseInt(order_id));
                        ARouter.getInstance()
                                .build("/main/G7CashierManyCardSuccessActivity")
                                .withSerializable("consumeIdList", (Serializable) consumeIdList)
                                .navigation();
                    } else if (!TextUtils.isEmpty(event.getHQTGroup()) && event.getHQTGroup().equals("HQT")) {
                        String order_id = (String) response.body().getData();
                        List<Integer> consumeIdList = new ArrayList();
                        consumeIdList.add(Integer.parseInt(order_id));
                        ARouter.getInstance()
                                .build("/main/G7CashierManyCardSuccessActivity")
                                .withSerializable("consumeIdList", (Serializable) consumeIdList)
                                .navigation();
                    } else {
                        // The default response nests the IDs under key "74", then key "1". Gson
                        // reads untyped JSON numbers as Double, so DecimalFormat("0") turns 1234.0
                        // into "1234" before Integer.valueOf.
                        LinkedTreeMap data = (LinkedTreeMap) response.body().getData();
                        List consumeIds = (List) ((LinkedTreeMap) data.get("74")).get("1");
                        List<Integer> consumeIdList = new ArrayList();
                        for (int i = 0; i < consumeIds.size(); i++) {
                            DecimalFormat df = new DecimalFormat("0");
                            consumeIdList.add(Integer.valueOf(df.format(consumeIds.get(i))));
                        }
                        ARouter.getInstance()
                                .build("/main/CashierManyCardSuccessActivity")
                                .withSerializable("consumeIdList", (Serializable) consumeIdList)
                                .navigation();
                    }
                    // Sent after the success screen is opened and before this screen closes, on
                    // every branch.
                    EventBus.getDefault().post(new RefreshEvent(""));
                    finish();
                }

                @Override
                public void onSuccessNotData(Response<ApiResponse> response, String json) {
                    // Shows the raw response json as the toast text and closes the screen.
                    mFlag = true;
                    ToastUtil.showToast(PaymentCodeActivity.this, json);
                    finish();
                }


            });
        } catch (Exception e) {
            // Only exceptions thrown while building or dispatching the request land here; they are
            // logged and reported with a generic toast.
            e.printStackTrace();
            ToastUtil.showToast(PaymentCodeActivity.this, "支付异常,请联系管理员");
        }
    }

    // 处理activity返回事件
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10000 matches every launch of the card selector; the returned list replaces
        // the reference, so the adapter is rebuilt on it.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            selectCardList = (List<HashMap<String, String>>) data.getSerializableExtra("SELECT_CARD");
            initCardList();
            cardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int i) {
        // Opens the selector with the current cards so the user can change the selection.
        ARouter.getInstance().build("/mall_exchange/SelectCardMoveManyActivity").withSerializable("cardList", (Serializable) selectCardList).navigation(this, 10000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_select_card) {
            ARouter.getInstance().build("/mall_exchange/SelectCardMoveManyActivity").withSerializable("cardList", (Serializable) selectCardList).navigation(this, 10000);
        } else if (v.getId() == R.id.rv_select_card_list) {
            ARouter.getInstance().build("/mall_exchange/SelectCardMoveManyActivity").withSerializable("cardList", (Serializable) selectCardList).navigation(this, 10000);
        } else if (v.getId() == R.id.btn_pay) {
            try {
                // Pay flow: card count and class rules, then balance, then the password popup; any
                // failed check shows a toast and stops.
                if (selectCardList != null && selectCardList.size() > 0) {
                    int CARD_CLASS1, CARD_CLASS2;
                    // For a matching ThirdGroup the selection must be exactly one card whose
                    // CARD_CLASS is 5.
                    if (!TextUtils.isEmpty(event.getThirdGroup()) && event.getThirdGroup().equals("G7")) {
                        if (selectCardList.size() > 1) {
                            ToastUtil.showToast(PaymentCodeActivity.this, "G7消费只能选取一张柴油卡");
                            return;
                        } else {
                            int CARD_CLASS = Integer.parseInt(selectCardList.get(0).get("CARD_CLASS"));
                            if (CARD_CLASS != 5) {
                                ToastUtil.showToast(PaymentCodeActivity.this, "G7消费请选取一张柴油卡");
                                return;
                            }
                        }
                    }
                    // Each card is compared with the first. Differing classes are rejected only if
                    // either is 5, 6 or 7. Classes 1 and 2 pass, while classes 1 and 5 are
                    // rejected.
                    if (selectCardList.size() > 1) {
                        CARD_CLASS1 = Integer.parseInt(selectCardList.get(0).get("CARD_CLASS"));
                        for (int k = 1; k < selectCardList.size(); k++) {
                            CARD_CLASS2 = Integer.parseInt(selectCardList.get(k).get("CARD_CLASS"));
                            if (CARD_CLASS1 != CARD_CLASS2) {
                                if (CARD_CLASS1 == 5 || CARD_CLASS2 == 5) {
                                    ToastUtil.showToast(PaymentCodeActivity.this, "选择的卡片类型不一致");
                                    return;
                                } else if (CARD_CLASS1 == 6 || CARD_CLASS2 == 6) {
                                    ToastUtil.showToast(PaymentCodeActivity.this, "选择的卡片类型不一致");
                                    return;
                                } else if (CARD_CLASS1 == 7 || CARD_CLASS2 == 7) {
                                    ToastUtil.showToast(PaymentCodeActivity.this, "选择的卡片类型不一致");
                                    return;
                                }
                            }
                        }
                    }
                    // Reset first so repeated clicks do not accumulate; cards without a balance
                    // value add nothing.
                    totalBalance = 0;
                    for (int i = 0; i < selectCardList.size(); i++) {
                        if (!TextUtils.isEmpty(selectCardList.get(i).get("CARD_BALANCE_AMOUNT"))) {
                            totalBalance += Double.parseDouble(selectCardList.get(i).get("CARD_BALANCE_AMOUNT"));
                        }
                    }
                    //对比当前余额是否足够
                    if (!selectCoupon.getCOUPON_AMOUNT().equals("0")) {
                        double couponMoney = Double.parseDouble(payMoneyText.getText().toString()) - Double.parseDouble(selectCoupon.getCOUPON_AMOUNT());
                        if (totalBalance < couponMoney) {
                            ToastUtil.showToast(PaymentCodeActivity.this, "余额不足,请换卡支付");
                            return;
                        }
                    } else {
                        if (totalBalance < Double.parseDouble(payMoneyText.getText().toString())) {
                            ToastUtil.showToast(PaymentCodeActivity.this, "余额不足,请换卡支付");
                            return;
                        }
                    }
                    //显示密码输入框
                    showPasswordInput();
                } else {
                    ToastUtil.showToast(this, "请选择支付卡片");
                }
            } catch (Exception e) {
                // Parse errors, such as a non-numeric CARD_CLASS, are only logged, so the click
                // does nothing visible.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isChangingConfigurations keeps a rotation from counting as leaving; otherwise, if mFlag
        // is still false, the order is sent with status "-1".
        if (!mFlag && !isChangingConfigurations()) {
            doConsume("-1");
        }
    }

    @Override
    public void initData() {
        // Binds every view used by initListeners and the click handlers, so it must run before
        // them.
        cardRecyclerView = (RecyclerView) findView(R.id.rv_select_card_list);
        cardSelectLayout = (LinearLayout) findView(R.id.ll_select_card);
        couponSpinner = (Spinner) findView(R.id.sp_cashier_coupons);
        couponBalanceText = (TextView) findView(R.id.tv_coupon_balance);
        payMoneyText = (TextView) findView(R.id.tv_pay_money);
        groupNameText = (TextView) findView(R.id.tv_group_name);
        goodNumsText = (TextView) findView(R.id.tv_good_nums);
        goodPriceText = (TextView) findView(R.id.tv_good_price);
        goodNameText = (TextView) findView(R.id.tv_good_name);
        payButton = (Button) findView(R.id.btn_pay);
    }
}
