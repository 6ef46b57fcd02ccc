/*
 * Lets the user top up the first ETC card passed in through the intent. It shows that card's
 * details and takes an amount, either from a grid of preset values or typed in. It also takes a
 * pay method from a three-item list. The pay button is enabled only when the amount is above zero
 * and a method is chosen. Confirming opens a dialog: WeChat and Alipay post an encrypted order to
 * the recharge server and hand the reply to the matching SDK, while UnionPay opens a bank card
 * screen.
 */
package com.dorravio.app.recharge.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.SetCashierInputFilter;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CommonDialog;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.recharge.R;
import com.dorravio.app.recharge.view.OverrideListView;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.recharge.card.ChoosePayAdapter;
import app.recharge.card.PriceAdapter;

import network.DialogJsonCallback;

import app.constants.AppConfig;

import app.net2.CryptoUtil;

import app.decoration.GridSpacingItemDecoration;

import app.model.Caption;

import model.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 中行ETC充值
 */
@Route(path = "/recharge/ZHETCRechargeActivity")
public class ZHETCRechargeActivity extends BaseActivity implements PriceAdapter.PriceClickListener, View.OnClickListener {
    /**
     * Position of the highlighted preset amount, or -1 when none is highlighted, including after
     * the user types their own amount.
     */
    public int selectedPriceIndex = -1;
    //选择的支付方式
    public int selectedPayType = -1;
    //充值金额: 200, 500, 1000, 2000, 4000, 5000;
    public String[] priceOptions = {"200", "500", "1000", "2000", "4000", "5000"};
    public TextView groupNameText, cardCodeText, cardBalanceText, bindCarText, balanceText;
    public LinearLayout cardBgLayout;
    public OverrideListView payListView;
    public ImageView rechargeImage;
    public List<HashMap<String, Object>> payItems;
    public ChoosePayAdapter payAdapter;
    public RecyclerView priceRecycler;
    public PriceAdapter priceAdapter;
    public EditText priceInput;
    public Button payButton;
    /**
     * Current recharge amount, set by either a preset click or the text watcher, whichever ran
     * last; 0 when nothing valid is chosen.
     */
    public double amount;

    public CommonToolbar toolbar;
    public PreManagerCustom preManager;
    /**
     * Card records from the intent; only the element at index 0 is ever read.
     */
    public List<HashMap<String, String>> cardList;
    public ScrollView scrollView;

    public IWXAPI wxApi;

    /**
     * Any Caption with text "0" closes this screen; the Alipay success dialog posts one, so every
     * other subscriber listening for it reacts too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Caption caption) {
        if (caption.getText().equals("0")) {
            finish();
        }
    }

    @Override
    public void initData() {
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check keeps a second initData call from registering twice, which
            // EventBus would reject.
            EventBus.getDefault().register(this);
        }

        // Cleared on each entry so a pay-method index from an earlier visit does not carry over;
        // only the WeChat and UnionPay branches set it again.
        AppConfig.selectedIndex = -1;
        cardList = new ArrayList<>();
        preManager = PreManagerCustom.instance(this);
        toolbar = (CommonToolbar) findView(R.id.common_toolbar);
        payListView = (OverrideListView) findView(R.id.lv_recharge_choose);
        priceRecycler = (RecyclerView) findView(R.id.rv_choose_price);
        scrollView = (ScrollView) findView(R.id.scrollView);
        priceInput = (EditText) findView(R.id.et_recharge_price);
        payButton = (Button) findView(R.id.btn_go_pay);

        groupNameText = (TextView) findView(R.id.tv_cord_group_name);
        cardCodeText = (TextView) findView(R.id.tv_cord_code);
        bindCarText = (TextView) findView(R.id.btn_cord_car);
        cardBalanceText = (TextView) findView(R.id.tv_card_balance);
        cardBgLayout = (LinearLayout) findView(R.id.ll_card_bg);
        balanceText = (TextView) findView(R.id.tv_balance);
        rechargeImage = (ImageView) findView(R.id.img_recharge);

        //设置充值金额
        initPriceInput();
        // Starts disabled because no amount or pay method has been chosen yet.
        setPayButtonEnabled(false);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");

        // Replaces the empty list created above, so cardList is null if the intent lacks the
        // extra; every later use checks for null or an empty list.
        cardList = (List<HashMap<String, String>>) getIntent().getSerializableExtra("CARD_LIST");

        bindCardInfo();//绑定数据
    }

    @Override
    public int getLayoutId() {
        return R.layout.zh_etc_recharge_layout;
    }

    @Override
    public void initWidgets() {
        payButton.setOnClickListener(this);
        toolbar.getBtnRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bill page opens only when the card belongs to the logged-in customer. A null
                // list skips it, and a missing ID or empty list throws into the empty catch, so
                // the tap simply does nothing.
                try {
                    if (cardList != null && preManager.getCustomID().equals(cardList.get(0).get("CUSTOM_ID"))) {
                        ARouter.getInstance().build("/home/NewBillActivity").withInt("page", 2).navigation();
                    }

                } catch (Exception e) {
                }


            }
        });
    }

    @Override
    public void initListeners() {

        // Three columns here must match the GridLayoutManager span below, or the spacing
        // decoration would misplace the gaps.
        priceRecycler.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
        //item点击事件
        priceAdapter = new PriceAdapter(priceOptions);
        priceAdapter.setOnItemClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Nested scrolling is off so the grid scrolls with the enclosing ScrollView instead of on
        // its own.
        priceRecycler.setNestedScrollingEnabled(false);
        priceRecycler.setHasFixedSize(true);
        priceRecycler.setLayoutManager(gridLayoutManager);
        priceRecycler.setAdapter(priceAdapter);

        //初始化支付方式
        initPayList();
    }

    //绑定数据
    private void bindCardInfo() {
        if (cardList != null && cardList.size() > 0) {
            // Only card class "105" gets the custom recharge image and text colour. The colour
            // value is stored without "#", so a value like "1A2B3C" becomes "#1A2B3C" before
            // parsing.
            if (cardList.get(0).get("CARD_CLASS").equals("105")) {

                GlideUtils.loadImageView(this, cardList.get(0).get("CLASS_RECHARGE_IMG"), rechargeImage);
                int color = Color.parseColor("#" + cardList.get(0).get("CARD_CLASS_COLOR"));
                groupNameText.setTextColor(color);
                cardCodeText.setTextColor(color);
                bindCarText.setTextColor(color);
                cardBalanceText.setTextColor(color);
                balanceText.setTextColor(color);
            }

            groupNameText.setText(cardList.get(0).get("GROUP_NAME"));
            cardCodeText.setText(cardList.get(0).get("CARD_CODE"));
            bindCarText.setText(cardList.get(0).get("CARD_BIND_CAR"));
            // The balance is read under the key "banlance" and formatted by BigDecimalUtil before
            // "¥" is prefixed.
            cardBalanceText.setText("¥" + BigDecimalUtil.getDoubleNumValue(cardList.get(0).get("banlance")));
        }
    }

    private void initPayList() {
        //集合
        payItems = new ArrayList<>();
        HashMap<String, Object> wechatItem = new HashMap<>();
        wechatItem.put("pay_select", false);
        wechatItem.put("pay_icon", R.mipmap.icon_wechat);
        wechatItem.put("pay_tv", "微信充值");
        payItems.add(wechatItem);

        HashMap<String, Object> unionPayItem = new HashMap<>();
        unionPayItem.put("pay_select", false);
        unionPayItem.put("pay_icon", R.mipmap.icon_union);
        unionPayItem.put("pay_tv", "银联充值");
        payItems.add(unionPayItem);

        HashMap<String, Object> alipayItem = new HashMap<>();
        alipayItem.put("pay_select", false);
        alipayItem.put("pay_icon", R.mipmap.zfb_icon);
        alipayItem.put("pay_tv", "支付宝充值");
        payItems.add(alipayItem);

        //适配器
        payAdapter = new ChoosePayAdapter(this, payItems);
        payListView.setAdapter(payAdapter);
        payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Scrolls down so the pay button stays visible after a choice.
                scrollView.scrollTo(0, scrollView.getHeight());
                AppConfig.isDebugMode = true;
                //循环遍历，先把所有设置为false
                for (int j = 0; j < payItems.size(); j++) {
                    payItems.get(j).put("pay_select", false);
                }
                //再把选中的设置为true
                payItems.get(position).put("pay_select", true);
                // 选中状态
                selectedPayType = position;
                //刷新适配器
                payAdapter.notifyDataSetChanged();
                // Re-checks the amount because a method chosen before any amount must still leave
                // the button off.
                setPayButtonEnabled(amount > 0 ? true : false);
            }
        });
    }

    /**
     * Enables the button only when the caller's condition and a chosen pay method both hold;
     * either one false gives the grey, disabled state.
     */
    public void setPayButtonEnabled(boolean isEnable) {
        if (isEnable & selectedPayType != -1) {
            payButton.setEnabled(true);
            payButton.setClickable(true);
            payButton.setBackgroundResource(R.drawable.btn_frame_blue4);
        } else {
            payButton.setEnabled(false);
            payButton.setClickable(false);
            payButton.setBackgroundResource(R.drawable.btn_frame_gray4);
        }
    }

    private void initPriceInput() {
        InputFilter[] filter = {new SetCashierInputFilter(this, 10000, 1)};
        priceInput.setFilters(filter);
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }


            @Override
            public void afterTextChanged(Editable editable) {
                // Typing after a preset pick clears the highlight. For example, with preset 2
                // highlighted and lastPriceIndex 2, typing "3" resets selectedPriceIndex to -1,
                // removes the highlight, and sets amount to 3.
                if (priceAdapter.getSelectedPosition() == lastPriceIndex) {
                    selectedPriceIndex = -1;
                }
                priceAdapter.setSelectedPosition(selectedPriceIndex);
                priceAdapter.notifyDataSetChanged();
                // An empty or blank field, including the clearing done by onPriceItemClick, resets
                // amount to 0 and disables the button.
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    amount = Double.parseDouble(editable.toString().trim());
                    setPayButtonEnabled(amount > 0 ? true : false);
                } else {
                    amount = 0.00;
                    setPayButtonEnabled(false);
                }
                if (priceAdapter.getSelectedPosition() == lastPriceIndex) {
                    selectedPriceIndex = -1;
                }
            }
        });
    }

    /**
     * Last preset position clicked, kept even when that click deselected it; the text watcher
     * compares against it to know whether the highlighted preset should be dropped.
     */
    public int lastPriceIndex;

    @Override
    public void onPriceItemClick(View itemView, int position) {
        scrollView.scrollTo(0, scrollView.getHeight());
        priceInput.clearFocus();
        // Clearing typed text fires afterTextChanged with the old selection, setting amount to 0.
        // That is why the amount is set again at the end of this method.
        if (!TextUtils.isEmpty(priceInput.getText().toString().trim())) {
            priceInput.setText("");
        }
        // Clicking the already highlighted preset toggles it off, so amount falls back to 0 and
        // the button is disabled.
        if (selectedPriceIndex == position) {
            selectedPriceIndex = -1;
        } else {
            selectedPriceIndex = position;
        }
        lastPriceIndex = position;
        priceAdapter.setSelectedPosition(selectedPriceIndex);
        priceAdapter.notifyDataSetChanged();
        if (selectedPriceIndex != -1) {
            // Presets are stored as strings, so position 1 gives "500" and amount 500.0.
            amount = Double.parseDouble(priceOptions[position]);
        } else {
            amount = 0.00;
        }
        setPayButtonEnabled(amount > 0 ? true : false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_go_pay) {
            // 确认充值
            if (!(cardList != null && cardList.size() > 0)) {
                ToastUtil.showToast(ZHETCRechargeActivity.this, "卡号有误，请重新选卡");
                return;
            }
            if (!TextUtils.isEmpty(cardList.get(0).get("CARD_CODE"))) {
                // The amount goes to the dialog as text like "500.0", and the dialog formats it
                // with BigDecimalUtil.
                showConfirmDialog(cardList.get(0).get("CARD_CODE"), amount + "");
            } else {
                ToastUtil.showToast(ZHETCRechargeActivity.this, "卡号有误，请重新选卡");
                return;
            }
        }
    }

    //支付宝支付结果
    public final int payResultWhat = 1000;
    /**
     * Created on the thread that builds the activity, so results posted from the Alipay worker
     * thread are handled here on the UI thread.
     */
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, String> resp = (Map<String, String>) msg.obj;
            String resultStatus = resp.get("resultStatus");
            // Only status "9000" shows the success dialog. Any other status shows the SDK's memo
            // text as a long toast.
            if (resultStatus.equals("9000")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ZHETCRechargeActivity.this);
                builder.setTitle("支付宝充值结果");
                builder.setMessage("充值成功");
                builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new Caption("0"));
                        finish();
                    }
                });
                builder.setNegativeButton("查看充值账单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new Caption("0"));
                        ARouter.getInstance().build("/home/NewBillActivity").withInt("page", 2).navigation();
                        finish();
                    }
                });
                // The dialog cannot be cancelled, so the user must pick one of the two buttons,
                // and both close this screen.
                builder.setCancelable(false);
                builder.show();

            } else {

                Toast.makeText(ZHETCRechargeActivity.this, resp.get("memo"), Toast.LENGTH_LONG).show();
            }

            resp.toString();
        }
    };


    private void showConfirmDialog(String cardCode, String money) {
        CommonDialog dialog = new CommonDialog(this, R.style.Dialog,
                "请确认此次ETC充值的卡号是" + cardCode + "，充值金额" + BigDecimalUtil.getDoubleNumValue(money) + "元", new CommonDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // The dialog's action depends on selectedPayType; nothing happens on cancel,
                    // and the dialog is then left for CommonDialog to handle.
                    if (selectedPayType == 0) {
                        //微信充值
                        int wxSdkVersion = wxApi.getWXAppSupportAPI();
                        // If the installed WeChat reports a support level below this threshold,
                        // the method returns before dismiss, so the confirm dialog stays open.
                        if (wxSdkVersion < 570425345) {
                            ToastUtil.showToast(ZHETCRechargeActivity.this, "您的手机未安装微信，或微信版本不支持APP支付");
                            return;
                        }
                        AppConfig.selectedIndex = 0;
                        submitRecharge(cardList.get(0).get("CARD_ID"), amount);
                        ToastUtil.showToast(ZHETCRechargeActivity.this, "微信支付");
                    } else if (selectedPayType == 1) {
                        //银联充值
                        AppConfig.selectedIndex = 1;
                        Intent intentBankCard = new Intent(ZHETCRechargeActivity.this, ZHETCBankCardListActivity.class);
                        // The bank card screen receives the card ID as "rcode" and the amount as a
                        // double extra "price".
                        intentBankCard.putExtra("rcode", cardList.get(0).get("CARD_ID"));
                        intentBankCard.putExtra("price", amount);
                        startActivity(intentBankCard);

                    } else if (selectedPayType == 2) {
                        //支付宝充值
                        submitRecharge(cardList.get(0).get("CARD_ID"), amount);
                    }
                    //关闭窗口
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the order as Gson JSON, encrypted by CryptoUtil, in the form field "param". The
     * server's reply decides which SDK is called: a JSON object goes to WeChat and a string goes
     * to Alipay.
     */
    private void submitRecharge(String cardID, double amount) {
        //doRecharge
        HashMap<String, Object> map = new HashMap<>();
        map.put("amount", amount);
        map.put("consumeType", "3");
        // The operator name falls back to the saved phone number when the customer name is empty.
        if (!TextUtils.isEmpty(preManager.getcustomName())) {
            map.put("operator", preManager.getcustomName());
        } else {
            map.put("operator", preManager.gettelephoneNum());

        }

        map.put("operatorID", preManager.getCustomID());
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("Trade_type", "JSAPI");
        paramMap.put("clientIP", "127.0.0.1");

        map.put("pars", paramMap);

        // 支付宝还是微信
        if (selectedPayType == 2) {
            map.put("payType", 44);
            map.put("desc", "android中行ETC支付宝充值");
        } else {
            map.put("desc", "android中行ETC微信充值");
        }
        map.put("payCard", cardID);
        map.put("terminal", 4);

        Gson gson = new Gson();
        String json = gson.toJson(map);
        json = CryptoUtil.encrypt(json);

        PostRequest<ApiResponse<Object>> request = OkGo.<ApiResponse<Object>>post("https://pay.recharge.example/EtcRechargeDriver/doRecharge").params("param", json);

        request.execute(new DialogJsonCallback<ApiResponse<Object>>(this) {
            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                ToastUtil.showToast(ZHETCRechargeActivity.this, errorMsg);
            }

            @Override
            public void onSuccess(Response<ApiResponse<Object>> response, String desc) {
                super.onSuccess(response, desc);
                // With Object as the data type, Gson turns a JSON object into a LinkedTreeMap,
                // which is why the cast below works.
                if (response.body().getData() instanceof Map) {
                    LinkedTreeMap<String, String> dataMap = (LinkedTreeMap<String, String>) response.body().getData();

                    sendWechatPay(dataMap);
                } else if (response.body().getData() instanceof String) {
                    final String payInfo = (String) response.body().getData();
                    //支付宝支付

                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(ZHETCRechargeActivity.this);
                            Map<String, String> result = alipay.payV2(payInfo, true);

                            Message msg = new Message();
                            msg.what = payResultWhat;
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                        }
                    };
                    Thread thread = new Thread(payRunnable);
                    thread.start();


                }
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<Object>> response, String desc) {
                super.onSuccessNotData(response, desc);
                ToastUtil.showToast(ZHETCRechargeActivity.this, desc);
            }
        });
    }

    /**
     * Copies the server-signed fields into a WeChat PayReq; the package value comes from the key
     * "package1", not "package".
     */
    private void sendWechatPay(LinkedTreeMap<String, String> dataMap) {
        PayReq req = new PayReq();
        req.appId = dataMap.get("appid");
        req.partnerId = dataMap.get("partnerid");
        req.prepayId = dataMap.get("prepayid");
        req.packageValue = dataMap.get("package1");
        req.nonceStr = dataMap.get("noncestr");
        req.timeStamp = dataMap.get("timestamp");
        req.sign = dataMap.get("sign");

        wxApi.sendReq(req);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Resets the flag that picking a pay method turned on.
        AppConfig.isDebugMode = false;
    }
}
