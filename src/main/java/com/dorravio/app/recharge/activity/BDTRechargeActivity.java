/*
 * Lets the user top up the first card of a card list with a preset or typed amount through one of
 * three payment rows, then starts the matching payment. The amount field is shared by the preset
 * grid, the text watcher and the pay button, and the button is enabled only once an amount above
 * zero and a payment row are both chosen. Pressing it checks the 10 to 10000 range and asks for
 * confirmation. It then either posts an encrypted order whose reply drives the WeChat SDK or an
 * Alipay PayTask, or opens the bank card screen. Alipay results come back through payHandler, a
 * Caption of "0" on EventBus closes the screen, and a scanned card returns with request code 200
 * and is looked up through the presenter.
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

import app.bdt.com.camera.CaptureActivity;

import app.recharge.card.ChoosePayAdapter;
import app.recharge.card.PriceAdapter;

import android.support.annotation.NonNull;

import model.ApiResponse;

import com.google.gson.internal.LinkedTreeMap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.SetCashierInputFilter;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CommonDialog;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.recharge.R;
import com.dorravio.app.recharge.view.OverrideListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.constants.AppConfig;

import app.net2.CryptoUtil;

import app.decoration.GridSpacingItemDecoration;

import app.model.Caption;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.gson.Gson;

import com.lzy.okgo.OkGo;

import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.DialogJsonCallback;

import app.pay.PayOrder;

import org.greenrobot.eventbus.ThreadMode;

import presenter.PayContract;
import presenter.PayPresenter;

import com.lzy.okgo.request.PostRequest;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/recharge/BDTRechargeActivity")
public class BDTRechargeActivity extends BaseActivity implements  PriceAdapter.PriceClickListener, View.OnClickListener, PayContract.View {

    /**
     * Stored user profile, read when building an order and when checking whether the shown card
     * belongs to the user; set in initData.
     */
    public PreManagerCustom preManager;
    public CommonToolbar toolbar;
    public OverrideListView payListView;//充值方式
    public RecyclerView priceRecyclerView;
    public ScrollView scrollView;
    public EditText priceInput;//自定义金额
    public Button payButton;
    public TextView selectCardText;//选择卡
    public LinearLayout rechargeSysLayout;//扫码充值

    public TextView groupNameText;
    public TextView cardCodeText;
    public TextView bindCarText;
    public TextView cardBalanceText;
    public LinearLayout cardBgLayout;
    public TextView sysText;
    public TextView balanceText;
    public TextView returnPointText;//充值返点
    public ImageView sysScanImage, rechargeImage;//充值图片

    /**
     * Cards from the CARD_LIST extra or from a scan lookup; only element 0 is ever shown, charged
     * or checked.
     */
    public List<KtCardCodeVo> cardList;
    /**
     * One map per payment row with keys pay_select, pay_icon and pay_tv; insertion order fixes the
     * selectedPayIndex values: 0 WeChat, 1 the bank card row, 2 Alipay.
     */
    public List<HashMap<String, Object>> payItems;
    public PriceAdapter priceAdapter;
    public ChoosePayAdapter payAdapter;
    //价格选项
    public String[] priceOptions = {"200", "500", "1000", "2000", "4000", "5000"};
    //选中的选项
    public int selectedPriceIndex = -1;
    /**
     * Selected row of payItems, -1 until the user picks one; while it is -1 updatePayButton keeps
     * the button disabled.
     */
    public int selectedPayIndex = -1;

    /**
     * Created at the end of initData; onActivityResult uses it to look up a scanned card.
     */
    public PayPresenter presenter;
    //微信支付
    public IWXAPI wxApi;

    //最近点击的价格位置
    public int priceIndex;
    //金额
    public double amount;
    //支付宝支付结果消息标识
    public final int payResultWhat = 1000;


    /**
     * Builds the three payment rows and a click handler that leaves exactly one row marked
     * pay_select. A tap scrolls to the bottom, records the index and re-evaluates the pay button
     * against the current amount.
     */
    private void initPayList() {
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

        payAdapter = new ChoosePayAdapter(this, payItems);

        payListView.setAdapter(payAdapter);
        payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scrollView.scrollTo(0, scrollView.getHeight());
                AppConfig.isDebugMode = true;

                // Clear every row first so only the tapped one ends up true.
                for (int i = 0; i < payItems.size(); i++) {
                    payItems.get(i).put("pay_select", false);
                }
                payItems.get(position).put("pay_select", true);

                selectedPayIndex = position;
                payAdapter.notifyDataSetChanged();

                // amount may already be set from a preset or typed value, so choosing the method
                // last can still enable the button.
                updatePayButton(amount > 0);
            }
        });
    }

    /**
     * Limits typed amounts with SetCashierInputFilter and, on every edit, drops the preset
     * highlight the user last picked and copies the typed value into amount.
     */
    private void initPriceInput() {
        SetCashierInputFilter setCashierInputFilter = new SetCashierInputFilter(this, 10000, 10);
        priceInput.setFilters(new InputFilter[]{setCashierInputFilter});
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // If the grid still highlights the preset last tapped, typing replaces it: tap
                // "500" (index 1, so priceIndex is 1), then type "300", and selectedPriceIndex
                // becomes -1, the highlight goes and amount becomes 300.
                if (priceAdapter.getSelectedPosition() == priceIndex) {
                    selectedPriceIndex = -1;
                }
                priceAdapter.setSelectedPosition(selectedPriceIndex);
                priceAdapter.notifyDataSetChanged();
                // Empty or blank input resets amount to 0 and disables the button, so deleting the
                // text also cancels the amount.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    amount = Double.parseDouble(s.toString().trim());
                    updatePayButton(amount > 0);
                } else {
                    amount = 0;
                    updatePayButton(false);
                }
                if (priceAdapter.getSelectedPosition() == priceIndex) {
                    selectedPriceIndex = -1;
                }
            }
        });
    }

    /**
     * Fetches the rebate rate with an empty encrypted parameter set and shows it as a whole
     * percent. The rate string is multiplied by 100 and truncated, so "0.125" becomes 12% and
     * "0.5" becomes 50%.
     */
    private void loadRechargeRate() {
        HashMap<String, Object> params = new HashMap<>();
        String paramsJson = new Gson().toJson(params);
        PostRequest postRequest = OkGo.post("https://app.rechargehub.example/pay/getCardRechargeActive")
                .params("par", CryptoUtil.encrypt(paramsJson));
        postRequest.execute(new DialogJsonCallback<ApiResponse<String>>(this, false) {
            @Override
            public void onSuccess(Response<ApiResponse<String>> response, String msg) {
                super.onSuccess(response, msg);
                try {
                    if (!TextUtils.isEmpty(response.body().data)) {
                        int num = (int) (Double.parseDouble(response.body().data) * 100);
                        // Nothing is shown when cardList is null or empty, and a class 5 card
                        // shows 0% whatever the rate.
                        if (cardList != null && cardList.size() > 0) {
                            if (cardList.get(0).getCARD_CLASS() == 5) {
                                returnPointText.setText("0%");
                            } else {
                                returnPointText.setText(num + "%");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a non-numeric rate string, shows 0%.
                    returnPointText.setText("0%");
                }
            }
        });

    }

    /**
     * Builds a PayOrder for the given card and amount, encrypts it as JSON and posts it. The type
     * of the reply's data picks the next step: a map is WeChat prepay parameters, a string is an
     * Alipay order string.
     */
    private void submitRechargeOrder(String cardCode, final double amount) {

        PayOrder rechargeOrder = new PayOrder();
        rechargeOrder.setAmount(amount);
        // Operator becomes "NAME-PHONE", or only the phone number when no custom name is stored.
        if (TextUtils.isEmpty(preManager.getcustomName())) {
            rechargeOrder.setOperator(preManager.gettelephoneNum());
        } else {
            rechargeOrder.setOperator(preManager.getcustomName() + "-" + preManager.gettelephoneNum());
        }
        rechargeOrder.setOperatorGroupID(preManager.getGroupID());
        // The stored custom id must be an integer string, otherwise parseInt throws here before
        // any request is sent.
        rechargeOrder.setOperatorID(Integer.parseInt(preManager.getCustomID()));
        HashMap<String, String> pars = new HashMap<>();
        pars.put("GROUP_NAME", preManager.getGroupName());
        pars.put("rechargeType", "1");
        pars.put("Trade_type", "APP");
        pars.put("clientIP", "192.168.1.0");
        rechargeOrder.setPars(pars);
        // Index 2 is the Alipay row. Any other index keeps the default pay type and a WeChat
        // description; confirmRecharge only calls this with index 0 or 2.
        if (selectedPayIndex == 2) {
            rechargeOrder.setPayType(44);
            rechargeOrder.setDesc("android支付宝充值");
        } else {
            rechargeOrder.setDesc("android微信充值");

        }
        rechargeOrder.setIncomeCard(cardCode);
        rechargeOrder.setTerminal(4);
        String orderJson = new Gson().toJson(rechargeOrder);
        PostRequest postRequest = OkGo.post("https://pay.rechargehub.example/third/wechatPay")
                .params("param", CryptoUtil.encrypt(orderJson));
        postRequest.execute(new DialogJsonCallback<ApiResponse<Object>>(this) {
            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ToastUtil.showToast(BDTRechargeActivity.this, msg);
            }

            @Override
            public void onSuccess(Response<ApiResponse<Object>> response, String msg) {
                super.onSuccess(response, msg);
                // Map data goes straight to forwardWxPayParams, which reads the prepay fields by
                // key.
                if (response.body().getData() instanceof Map) {
                    // Assumes the parsed object is a LinkedTreeMap; any other Map type fails this cast.
                    LinkedTreeMap<String, String> datas = (LinkedTreeMap<String, String>) response.body().getData();
                    forwardWxPayParams(datas);

                } else if (response.body().getData() instanceof String) {
                    // A string result is the Alipay order info. payV2 runs on a new thread, and
                    // its result map is sent to payHandler tagged with payResultWhat so the dialog
                    // or toast is shown from the handler.
                    String orderInfo = (String) response.body().getData();
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(BDTRechargeActivity.this);
                            // 调用支付接口，获取支付结果
                            Map<String, String> result = alipay.payV2(orderInfo,true);

                            Message msg = new Message();
                            msg.what = payResultWhat;
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<Object>> response, String msg) {
                // Success without data only shows the server message; no payment is started.
                super.onSuccessNotData(response, msg);
                ToastUtil.showToast(BDTRechargeActivity.this, msg);
            }
        });
    }

    /**
     * Built in a field initializer, so it binds to the looper of the thread that constructs the
     * activity; it turns the Alipay result map into UI.
     */
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, String> result = (Map<String, String>) msg.obj;
            String resultStatus = result.get("resultStatus");
            // "9000" is the only status treated as success. Any other status shows the memo text
            // in a long toast and leaves the screen open.
            if (resultStatus.equals("9000")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BDTRechargeActivity.this);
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
                        ARouter.getInstance().build("/home/NewBillActivity").navigation();
                        finish();
                    }
                });
                // The dialog cannot be cancelled, so the user leaves only through a button; both
                // buttons post Caption "0" to the default EventBus before finishing, and Event
                // answers that same text with finish().
                builder.setCancelable(false);
                builder.show();
            } else {
                // 判断resultStatus 为非"9000"则代表可能支付失败
                Toast.makeText(BDTRechargeActivity.this, result.get("memo"), Toast.LENGTH_LONG).show();
            }
            result.toString();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.bdt_recharge_layout;
    }

    /**
     * Binds views, then takes cards from the CARD_LIST extra. Views must be found before
     * initPriceInput and showCardInfo touch them, and cardList must be set before the reply to
     * loadRechargeRate reads it.
     */
    @Override
    public void initData() {
        // Overwritten below by the CARD_LIST extra, which may be null; the click and display paths
        // check for null or empty before reading it.
        cardList = new ArrayList<>();
        preManager = PreManagerCustom.instance(this);
        // Registered here and unregistered in onDestroy so Event can close the screen.
        EventBus.getDefault().register(this);
        toolbar = (CommonToolbar) findView(R.id.common_toolbar);
        payListView = (OverrideListView) findView(R.id.lv_recharge_choose);
        priceRecyclerView = (RecyclerView) findView(R.id.rv_choose_price);
        scrollView = (ScrollView) findView(R.id.scrollView);
        priceInput = (EditText) findView(R.id.et_recharge_price);
        payButton = (Button) findView(R.id.btn_go_pay);
        selectCardText = (TextView) findView(R.id.tv_select_card);
        rechargeSysLayout = (LinearLayout) findView(R.id.btn_recharge_sys);
        groupNameText = (TextView) findView(R.id.tv_cord_group_name);
        cardCodeText = (TextView) findView(R.id.tv_cord_code);
        bindCarText = (TextView) findView(R.id.btn_cord_car);
        cardBalanceText = (TextView) findView(R.id.tv_card_balance);
        cardBgLayout = (LinearLayout) findView(R.id.ll_card_bg);
        balanceText = (TextView) findView(R.id.tv_balance);
        returnPointText = (TextView) findView(R.id.tv_return_point);
        sysScanImage = (ImageView) findView(R.id.img_sys);
        rechargeImage = (ImageView) findView(R.id.img_recharge);
        sysText = (TextView) findView(R.id.tv_sys);

        initPriceInput();
        // The button starts disabled because there is no amount and no payment row yet.
        updatePayButton(false);
        // The WeChat API object is created and registered once here; confirmRecharge checks its
        // support level and forwardWxPayParams sends requests through it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        cardList = (List<KtCardCodeVo>) getIntent().getSerializableExtra("CARD_LIST");
        showCardInfo();
        loadRechargeRate();

        presenter = new PayPresenter(this, getCurrentUser(), this);
    }

    @Override
    public void onCardListLoaded(@NonNull ArrayList<KtCardCodeVo> cardList) {
        if (cardList != null && cardList.size() > 0) {
            if (this.cardList == null) {
                this.cardList = new ArrayList<>();
            }
            this.cardList.clear();
            this.cardList.addAll(cardList);
            showCardInfo();
        } else {
            ToastUtil.showToast(this, "未查出卡片信息");
        }

    }

    @Override
    public void onNotData(String hint, int code) {
        ToastUtil.showToast(this, "未查询到卡片信息");
    }

    /**
     * Paints the first card: images, rebate override, text colour and details. A class 14 card
     * closes the screen at once with a toast. Any exception is printed and stops painting
     * part-way; a bad colour code, for example, leaves the text fields unset.
     */
    private void showCardInfo() {
        try {
            if (cardList != null && cardList.size() > 0) {
                if (cardList.get(0).getCARD_CLASS() == 14) {
                    ToastUtil.showToast(this, "实名卡请到指定物流公司充值");
                    finish();
                    return;
                }

                GlideUtils.loadImageView(this, cardList.get(0).getCLASS_RECHARGE_IMG(), rechargeImage);
                GlideUtils.loadImageView(this, cardList.get(0).getCLASS_SCAN_IMG(), sysScanImage);
                if (cardList.get(0).getCARD_CLASS() == 5) {
                    returnPointText.setText("0%");
                }


                // White is the default; a stored colour is a hex string without the leading '#',
                // so "FF8800" becomes "#FF8800".
                int fontColor = Color.parseColor("#FFFFFF");
                if (!TextUtils.isEmpty(cardList.get(0).getCARD_CLASS_COLOR())) {
                    fontColor = Color.parseColor("#" + cardList.get(0).getCARD_CLASS_COLOR());
                }

                groupNameText.setTextColor(fontColor);
                cardCodeText.setTextColor(fontColor);
                bindCarText.setTextColor(fontColor);
                cardBalanceText.setTextColor(fontColor);
                balanceText.setTextColor(fontColor);

                groupNameText.setText(cardList.get(0).getGROUP_NAME32());
                cardCodeText.setText(cardList.get(0).getCARD_CODE());
                bindCarText.setText(cardList.get(0).getCARD_BIND_CAR());
                // The balance is prefixed with ¥ and formatted through BigDecimalUtil from its
                // string form.
                cardBalanceText.setText("¥" + BigDecimalUtil.getDoubleNumValue(cardList.get(0).getCARD_BALANCE_AMOUNT() + ""));

                selectCardText.setText("已选择" + cardList.get(0).getCARD_CODE() + "的卡片");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a confirm dialog built from cardCode and the price text, then acts on
     * selectedPayIndex. price is used only in the message; the order and the bank card screen take
     * the amount field.
     */
    private void confirmRecharge(String cardCode, String price) {

        String contentText = "请确认此次充值的卡号";

        // Classes 2 and 105 use a message with an HTML font tag that shows the wallet name in red.
        if (cardList.get(0).getCARD_CLASS() == 2 || cardList.get(0).getCARD_CLASS() == 105)
            contentText = "请确认充值ETC金额到<font color='#FF0000'>油气钱包</font>，卡号";

        CommonDialog commonDialog = new CommonDialog(BDTRechargeActivity.this, R.style.Dialog,
                contentText + cardCode + "，充值金额" + BigDecimalUtil.getDoubleNumValue(price) + "元", new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    //0-微信 1-银联 2-支付宝
                    if (selectedPayIndex == 0) {
                        // Below this support level the dialog stays open and no order is sent,
                        // because return skips dismiss.
                        if (wxApi.getWXAppSupportAPI() < 570425345) {
                            ToastUtil.showToast(BDTRechargeActivity.this, "您的手机未安装微信，或微信版本不支持APP支付");
                            return;
                        }
                        submitRechargeOrder(cardList.get(0).getCARD_CODE(), amount);
                        ToastUtil.showToast(BDTRechargeActivity.this, "微信支付");
                    } else if (selectedPayIndex == 1) {
                        // Bank card payment continues in BankCardListActivity with the card code
                        // and the amount as a double extra.
                        Intent intent = new Intent(BDTRechargeActivity.this, BankCardListActivity.class);
                        intent.putExtra("rcode", cardList.get(0).getCARD_CODE());
                        intent.putExtra("price", amount);
                        startActivity(intent);
                    } else if (selectedPayIndex == 2) {

                        submitRechargeOrder(cardList.get(0).getCARD_CODE(), amount);
                    }
                    dialog.dismiss();

                }
            }
        });
        commonDialog.show();
    }

    /**
     * Copies the server's WeChat prepay map into a PayReq and hands it to the WeChat API. The
     * package value is read from the key "package1", and a missing key leaves that field null.
     */
    private void forwardWxPayParams(LinkedTreeMap<String, String> datas) {

        PayReq request = new PayReq();
        request.appId = datas.get("appid");
        request.partnerId = datas.get("partnerid");
        request.prepayId = datas.get("prepayid");
        request.packageValue = datas.get("package1");
        request.nonceStr = datas.get("noncestr");
        request.timeStamp = datas.get("timestamp");
        request.sign = datas.get("sign");
        wxApi.sendReq(request);
    }

    /**
     * Any Caption with text "0", including the ones posted from the Alipay success dialog,
     * finishes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Caption caption) {
        if (caption.getText().equals("0")) {
            finish();
        }
    }

    @Override
    public void initWidgets() {
        payButton.setOnClickListener(this);
        selectCardText.setOnClickListener(this);
        rechargeSysLayout.setOnClickListener(this);
        toolbar.getBtnRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exceptions are swallowed, so an empty card list or a missing stored id does
                // nothing instead of crashing.
                try {
                    if (cardList != null) {
                        if (preManager.getCustomID().equals(cardList.get(0).getCUSTOM_ID())) {
                            ARouter.getInstance().build("/mine/CardDerailsNewActivity")
                                    .withSerializable("CARD_INFO", cardList.get(0)).navigation();
                        } else {
                            ToastUtil.showToast(BDTRechargeActivity.this, "该卡不是您绑定的卡片不能查看账单详情");
                        }
                    }

                } catch (Exception e) {

                }
            }
        });


    }

    /**
     * Enables the button and colours it blue only when canPay is true and a payment row is
     * selected, otherwise disables it and colours it grey. Enabled, clickable and background are
     * set together so look and behaviour match.
     */
    public void updatePayButton(boolean canPay) {
        if (canPay & selectedPayIndex != -1) {
            payButton.setEnabled(true);
            payButton.setClickable(true);
            payButton.setBackgroundResource(R.drawable.btn_frame_blue4);
        } else {
            payButton.setEnabled(false);
            payButton.setClickable(false);
            payButton.setBackgroundResource(R.drawable.btn_frame_gray4);
        }
    }

    /**
     * Builds a 3-column preset grid (six options, so two rows) with item spacing, then the payment
     * list. Nested scrolling is turned off so the grid scrolls with the enclosing ScrollView.
     */
    @Override
    public void initListeners() {
        AppConfig.selectedIndex = -1;
        priceRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
        priceAdapter = new PriceAdapter(priceOptions);
        priceAdapter.setOnItemClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        priceRecyclerView.setNestedScrollingEnabled(false);
        priceRecyclerView.setHasFixedSize(true);
        priceRecyclerView.setLayoutManager(layoutManager);
        priceRecyclerView.setAdapter(priceAdapter);
        initPayList();
    }

    @Override
    public void showMessage(@NonNull String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void onPriceItemClick(View view, int position) {
        scrollView.scrollTo(0, scrollView.getHeight());
        priceInput.clearFocus();
        // Clearing the text fires afterTextChanged, which zeroes amount; that runs first, so the
        // amount set below wins.
        if (!TextUtils.isEmpty(priceInput.getText().toString().trim())) {
            priceInput.setText("");
        }

        if (selectedPriceIndex == position) {
            selectedPriceIndex = -1;
        } else {
            selectedPriceIndex = position;
        }
        // Records the last tapped preset even when it was just deselected, so afterTextChanged can
        // tell whether the grid highlight belongs to it.
        priceIndex = position;
        priceAdapter.setSelectedPosition(selectedPriceIndex);
        priceAdapter.notifyDataSetChanged();

        if (selectedPriceIndex != -1) {
            amount = Double.parseDouble(priceOptions[position]);
        } else {
            amount = 0;
        }
        updatePayButton(amount > 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppConfig.isDebugMode = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (data != null) {
                String uuid = data.getStringExtra("uuid");
                if (!TextUtils.isEmpty(uuid)) {
                    presenter.loadCardInfo(true, uuid.toString().trim(), "");
                } else {
                    ToastUtil.showToast(this, "请重新扫卡充值");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_go_pay) {
            // Without a card there is nothing to charge.
            if (cardList == null || cardList.size() <= 0) {
                ToastUtil.showToast(this, "卡号有误，请重新选卡");
                return;
            }

            if (!TextUtils.isEmpty(cardList.get(0).getCARD_CODE())) {
                // Accepts 10 to 10000 inclusive: 9.5 or 10000.5 show the range toast, while 10 and
                // 10000 go to confirmation. amount + "" passes the double's text, for example
                // "500.0".
                if (!(amount < 10) && !(amount > 10000))
                    confirmRecharge(cardList.get(0).getCARD_CODE(), amount + "");
                else
                    ToastUtil.showToast(this, "请选择或者输入充值金额\n单张卡单次最多充值10000元,最少10元");
            } else {
                ToastUtil.showToast(this, "卡号有误，请重新选卡");
            }

        } else if (id == R.id.tv_select_card) {
            // The card selector only closes this screen.
            finish();
        } else if (id == R.id.btn_recharge_sys) {
            // Opens the scanner with request code 200, which onActivityResult matches.
            CaptureActivity.startCaptureWithAlter(this, 200, "请扫描充值卡片的二维码");

        }
    }
}
