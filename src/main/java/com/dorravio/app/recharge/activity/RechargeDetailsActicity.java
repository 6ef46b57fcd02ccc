/*
 * Recharges one card chosen from the "card_info" list passed in the intent, where the first entry
 * is selected and its CARD_CLASS decides the mode: "2" means ETC (cardType 1) and anything else
 * means a regular card (cardType 0). initData builds the views, adapters and WeChat API, and
 * initWidgets then attaches listeners to them, so initData has to run first. The user picks a
 * preset amount or types one, and both paths write the shared amount field. The go button checks
 * amount against the mode's range. Regular cards then go through a confirm dialog to WeChat (via
 * the presenter) or to the bank card list, while ETC cards build a PayOrder for a web payment
 * screen whose result can close this screen. EventBus is registered in initListeners and
 * unregistered in onDestroy, and a Caption of "0" also closes the screen.
 */
package com.dorravio.app.recharge.activity;

import android.support.annotation.RequiresApi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.SetCashierInputFilter;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CommonDialog;
import com.dorravio.app.recharge.R;
import com.dorravio.app.recharge.view.OverrideListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.recharge.card.CardManageAdapter;
import app.recharge.card.ChoosePayAdapter;
import app.recharge.card.PriceAdapter;

import app.constants.AppConfig;

import app.contract.RechargeContract;

import app.decoration.GridSpacingItemDecoration;

import app.model.Caption;
import app.model.Title;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.pay.PayOrder;

import app.presenter5.RechargePresenter;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/recharge/RechargeDetailsActivity")
public class RechargeDetailsActicity extends BaseActivity implements View.OnClickListener, RechargeContract.View2 {

    /**
     * 充值金额列表
     */
    public RecyclerView priceList;

    /**
     * Index into prices of the highlighted preset, or -1 when none is selected; tapping the same
     * preset twice toggles it back to -1.
     */
    public int priceIndex = -1;
    /**
     * Position of the most recently tapped preset, kept even when that tap deselected it; the text
     * watcher compares the adapter's selection with it to decide whether typing should drop the
     * highlight.
     */
    public int lastPriceIndex;

    /**
     * 支付方式列表
     */
    public OverrideListView payListView;
    /**
     * Rows for the payment chooser, keyed "pay_select", "pay_icon" and "pay_tv". For regular
     * cards, row 0 is WeChat and row 1 is UnionPay, matching the payIndex cases in the confirm
     * dialog. ETC cards get only the UnionPay row, and their go-button path does not read
     * payIndex.
     */
    public List<HashMap<String, Object>> payList;
    public ImageView backIcon;
    public String cardNo;
    public EditText amountEdit;
    public Button btnRechargeGo;
    public Button btnCardRecord;
    public PreManagerCustom preManager;
    public TextView rechargeTitleText;
    /**
     * 卡片列表
     */
    public RecyclerView cardList;
    public List<HashMap<String, String>> cardInfo;
    public CardManageAdapter cardAdapter;

    /**
     * Amount in yuan from either a preset or the edit box; whichever wrote last wins, and onClick
     * checks it against the mode's limits.
     */
    public double amount;
    public int payIndex = -1;
    public PriceAdapter priceAdapter;
    public ChoosePayAdapter payAdapter;
    public RechargePresenter presenter;
    public IWXAPI wxApi;

    public int cardType = 0;// 0普通卡，1ETC
    /**
     * ETC-only intent extras; tac is sent as "lastTac" in the ETC order's parameters.
     */
    public String tac;
    public String balance;
    /**
     * Preset amounts shown three per row; a grid position indexes straight into this array, e.g.
     * position 1 gives amount 500.0.
     */
    public String[] prices = {"200", "500", "1000", "3000", "4000", "5000"};

    /**
     * Creates the WeChat API instance that the confirm dialog uses for its version check and that
     * onPayParams uses to send the payment request; initData calls this before anything else.
     */
    private void registerWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Reads cardType, so it must be called only after initData has set the mode; rows start
     * unselected.
     */
    private void fillPayList(List<HashMap<String, Object>> payList) {
        if (cardType == 0) {
            HashMap<String, Object> wechatItem = new HashMap<>();
            wechatItem.put("pay_select", false);
            wechatItem.put("pay_icon", R.mipmap.icon_wechat);
            wechatItem.put("pay_tv", "微信支付");
            payList.add(wechatItem);
            HashMap<String, Object> unionPayItem = new HashMap<>();
            unionPayItem.put("pay_select", false);
            unionPayItem.put("pay_icon", R.mipmap.icon_union);
            unionPayItem.put("pay_tv", "银联支付");
            payList.add(unionPayItem);
        } else if (cardType == 1) {
            HashMap<String, Object> unionPayItem = new HashMap<>();
            unionPayItem.put("pay_select", false);
            unionPayItem.put("pay_icon", R.mipmap.icon_union);
            unionPayItem.put("pay_tv", "银联支付");
            payList.add(unionPayItem);
        }
    }

    /**
     * Asks the user to confirm card code and amount, then branches on payIndex. If no method is
     * chosen, or WeChat is missing or too old, a toast is shown and the dialog stays open, because
     * those paths never reach dismiss. The WeChat path starts the presenter's recharge, and the
     * UnionPay path opens the bank card list with the card code ("rcode") and the double amount
     * ("price").
     */
    private void showRechargeConfirm(String cardCode, String price) {
        CommonDialog dialog = new CommonDialog(RechargeDetailsActicity.this, R.style.Dialog, "请确认此次充值的卡号是" +
                cardCode + "，" + "充值金额" + BigDecimalUtil.getDoubleNumValue(price) + "元", new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (payIndex == -1) {
                        ToastUtil.showToast(RechargeDetailsActicity.this, "请选择支付方式");
                    } else if (payIndex == 0) {
                        // 微信支付所需的最低 SDK 版本
                        if (wxApi.getWXAppSupportAPI() >= 570425345) {
                            presenter.recharge(cardNo, amount);
                            ToastUtil.showToast(RechargeDetailsActicity.this, "微信支付");
                        } else {
                            ToastUtil.showToast(RechargeDetailsActicity.this, "您的手机未安装微信，或微信版本不支持APP支付");
                            return;
                        }
                    } else if (payIndex == 1) {
                        Intent intent = new Intent(RechargeDetailsActicity.this, BankCardListActivity.class);
                        intent.putExtra("rcode", cardNo);
                        intent.putExtra("price", amount);
                        startActivity(intent);
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * EventBus subscriber on the main thread: a Caption whose text is "0" closes the screen, and
     * any other text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Caption caption) {
        if (caption.getText().equals("0"))
            finish();
    }

    @Override
    public void initWidgets() {
        backIcon.setOnClickListener(this);
        btnCardRecord.setOnClickListener(this);
        btnRechargeGo.setOnClickListener(this);
        priceAdapter.setOnItemClickListener(new PriceAdapter.PriceClickListener() {
            @Override
            public void onPriceItemClick(View view, int position) {
                // Toggle: for example, tapping position 2 selects it and sets amount to 1000.0,
                // and tapping position 2 again clears priceIndex and resets amount to 0.
                if (priceIndex == position)
                    priceIndex = -1;
                else
                    priceIndex = position;

                lastPriceIndex = position;
                priceAdapter.setSelectedPosition(priceIndex);
                priceAdapter.notifyDataSetChanged();

                if (priceIndex != -1)
                    amount = Double.parseDouble(prices[position]);
                else
                    amount = 0;
                // Clearing the edit box keeps the typed value from competing with the preset.
                // setText fires afterTextChanged below, so it runs only when there is text to
                // clear.
                if (!TextUtils.isEmpty(amountEdit.getText().toString().trim()))
                    amountEdit.setText("");

            }
        });

        payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppConfig.isDebugMode =  true;
                // Single selection: every row's flag is cleared before the tapped row is marked,
                // and payIndex follows the tapped position.
                for (int i = 0; i < payList.size(); i++) {
                    payList.get(i).put("pay_select", false);
                }
                payList.get(position).put("pay_select", true);
                payIndex = position;
                payAdapter.notifyDataSetChanged();
                //支付方式选择
            }
        });

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing clears the preset highlight when the highlighted preset is the last one
                // tapped. amount is reparsed only for non-blank text, so erasing the box leaves
                // the previous amount in place.
                if (priceAdapter.getSelectedPosition() == lastPriceIndex) {
                    priceIndex = -1;
                }
                priceAdapter.setSelectedPosition(priceIndex);
                priceAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(s.toString().trim()))
                    amount = Double.parseDouble(s.toString().trim());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_details;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void initData() {
        registerWxApi();
        preManager = PreManagerCustom.instance(RechargeDetailsActicity.this);
        rechargeTitleText = (TextView) findView(R.id.tv_recharge_detils_title);
        presenter = new RechargePresenter(this);
        btnCardRecord = (Button) findView(R.id.btn_recharge_card_record);
        backIcon = (ImageView) findView(R.id.iv_recharge_details_back);
        priceList = (RecyclerView) findView(R.id.rv_choose_price);
        amountEdit = (EditText) findView(R.id.et_recharge_price);
        payListView = (OverrideListView) findView(R.id.lv_recharge_choose);
        btnRechargeGo = (Button) findView(R.id.btn_recharge_go);
        cardList = (RecyclerView) findView(R.id.rv_recharge_bdt);

        // The card list comes from the caller as a serialized extra; marking entry 0 "isSelect"
        // lets the adapter show it as chosen, and that same entry supplies cardNo and the card
        // class.
        cardInfo = (List<HashMap<String, String>>) getIntent().getSerializableExtra("card_info");
        if (cardInfo != null && cardInfo.size() > 0) {
            cardInfo.get(0).put("isSelect", "true");
        }
        cardAdapter = new CardManageAdapter(this, cardInfo);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        cardList.setLayoutManager(manager);
        cardList.setAdapter(cardAdapter);
        cardNo = cardInfo.get(0).get("CARD_CODE");
        // ETC mode: it sets the title, reads tac and balance from the intent, and sets a 5,000
        // hint and input filter. The else branch uses 10000 for regular cards, in line with the
        // ranges checked in onClick.
        if ("2".equals(cardInfo.get(0).get("CARD_CLASS"))) {
            cardType = 1;
            rechargeTitleText.setText("ETC充值");
            tac = getIntent().getStringExtra("tac");
            balance = getIntent().getStringExtra("balance");
            amountEdit.setHint("单张每次最多充值5,000元");
            InputFilter[] filters = {new SetCashierInputFilter(this, 5000, 0)};
            amountEdit.setFilters(filters);
        } else {
            cardType = 0;
            rechargeTitleText.setText("易付卡充值");
            InputFilter[] filters = {new SetCashierInputFilter(this, 10000, 0)};
            amountEdit.setFilters(filters);
        }


        priceAdapter = new PriceAdapter(prices);
        // Three-column grid with 30 spacing; nested scrolling is off so the grid scrolls with its
        // parent.
        priceList.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        priceList.setNestedScrollingEnabled(false);
        priceList.setHasFixedSize(true);
        priceList.setLayoutManager(layoutManager);
        priceList.setAdapter(priceAdapter);

        //填集合
        payList = new ArrayList<>();
        // Filled only now because fillPayList depends on the cardType set just above.
        fillPayList(payList);
        payAdapter = new ChoosePayAdapter(this, payList);
        payListView.setAdapter(payAdapter);
    }

    @Override
    public void initListeners() {
        // Subscribes Event(Caption) above; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_recharge_details_back) {
            finish();
        } else if (id == R.id.btn_recharge_go) {
            if (cardType == 0) {
                // Regular cards accept 10 to 10000 inclusive; for example, amount 5.0 gets the
                // range toast, and 500.0 opens the confirm dialog if a card code is present.
                if (amount < 10 || amount > 10000) {
                    ToastUtil.showToast(this, "请选择或者输入充值金额\n单张卡单次最多充值10000元,最少10元");
                    return;
                } else {

                    if (!TextUtils.isEmpty(cardNo)) {
                        showRechargeConfirm(cardNo, amount + "");
                    }
                    return;
                }
            } else if (cardType == 1) {
                // ETC cards accept 1 to 5000. A valid amount skips the dialog and payIndex, builds
                // the order directly and opens the web payment screen with request code 10087,
                // which onActivityResult listens for.
                if (amount < 1 || amount > 5000) {
                    ToastUtil.showToast(this, "请选择或者输入充值金额\n单张卡单次最多充值5000元,最少1元");
                } else {
                    PayOrder order = new PayOrder();
                    order.setDealType(4);
                    order.setDealClass(1);
                    order.setPayType(4);
                    order.setIncomeCard(cardNo);
                    // Converts the stored ID to text and back so it becomes an int whatever type
                    // the preference manager returns; the same is done for the group ID below.
                    order.setOperatorID(Integer.parseInt(String.valueOf(preManager.getCustomID())));
                    order.setAmount(amount);
                    // The operator name falls back to the stored telephone number when the
                    // customer name is empty.
                    if (!TextUtils.isEmpty(preManager.getcustomName())) {
                        order.setOperator(preManager.getcustomName());
                    } else {
                        order.setOperator(preManager.gettelephoneNum());

                    }
                    order.setOperatorGroupID(Integer.parseInt(String.valueOf(preManager.getGroupID())));
                    order.setTerminal(4);
                    HashMap<String, String> par = new HashMap<>();
                    par.put("lastTac", tac);
                    par.put("host", "http://www.payapp.example/");
                    order.setPars(par);
                    UnionpayRechargeWebActivity.start(this, order, 10087);
                }
            }
        } else if (id == R.id.btn_recharge_card_record) {
            //充值记录
            if (cardType == 0) {
                // Opens the bill screen for this card; the ETC branch below also passes page 2.
                ARouter.getInstance().build("/home/NewBillActivity")
                        .withString("cardCode", cardNo)
                        .navigation();
            } else if (cardType == 1) {
                ARouter.getInstance().build("/home/NewBillActivity")
                        .withString("cardCode", cardNo)
                        .withInt("page", 2)
                        .navigation();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Resets the flag that selecting a payment row sets to true.
        AppConfig.isDebugMode = false;
    }

    @Override
    public void showLoading() {
        // Both loading callbacks go through the base class's hideLoading: true here, false in
        // dismissLoading.
        hideLoading(true);
    }

    @Override
    public void dismissLoading() {
        hideLoading(false);
    }

    @Override
    public void onListLoaded(List<HashMap<String, String>> list) {

    }

    @Override
    public void onPayParams(HashMap<String, String> params) {
        // Copies the server's payment parameters into a WeChat PayReq and hands it to the SDK;
        // packageValue comes from the key "package1", and a missing key leaves that field null.
        PayReq request = new PayReq();
        request.appId = params.get("appid");
        request.partnerId = params.get("partnerid");
        request.prepayId = params.get("prepayid");
        request.packageValue = params.get("package1");
        request.nonceStr = params.get("noncestr");
        request.timeStamp = params.get("timestamp");
        request.sign = params.get("sign");
        wxApi.sendReq(request);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the ETC payment screen's request code matters here; on success a Title "0" is
        // posted and this screen closes, and on failure the user stays to retry.
        if (requestCode == 10087) {
            boolean success = data.getBooleanExtra("success", false);
            if (success) {
                EventBus.getDefault().post(new Title("0"));
                finish();
            }
        }
    }
}
