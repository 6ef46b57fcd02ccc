/*
 * Runs a cashier screen where a card is chosen, a goods type and either a quantity or an amount is
 * entered, an optional coupon is applied, and the purchase is paid from the card balance after a
 * pay-password check. When the balance falls short, it offers WeChat app payment, bank card
 * payment or card recharge instead. initData binds the views and starts the card-list query;
 * initListeners then reads the station and operator from the JSON "code" extra, asks
 * PaymentPresenter for goods types (handled by showGoodsTypes) and loads coupons (taken in by
 * onCouponsLoaded). The quantity and amount fields drive each other through text watchers, each
 * gated by its own focus flag, and every change recomputes totalAmount and refilters coupons
 * through refreshCoupons. queryCard sets the card balance, id, class and bound plate. Payment
 * outcomes set needReset, so resetCashier clears the screen on the next onResume; a Caption event
 * with text "0" clears it at once.
 */
package com.dorravio.app.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CouponsVo;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.AddCommaUtil;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.CashierInputFilter;
import com.dorravio.app.bdt_common.utils.DialogUtils;
import com.dorravio.app.bdt_common.utils.MyMath;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.PermissionsUtils2017;
import com.dorravio.app.bdt_common.utils.SetCashierInputFilter;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.RedActivityDialog;
import com.dorravio.app.bdt_common.view.keyview.OnPasswordInputFinish;
import com.dorravio.app.bdt_common.view.keyview.PopEnterPassword2;
import com.dorravio.app.exchange.activity.NewKtSelectCardActivity;
import com.dorravio.app.main.R;
import com.dorravio.app.recharge.activity.BankCardListActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import android.support.annotation.Nullable;
import model.ApiResponse;
import model.ResponseData;
import network.DialogJsonCallback;
import network.JsonCallback2;
import app.adapter.CouponSpinnerAdapter;
import app.cashier.GroupGoodsAdapter;
import app.cashier.NumberUtils;
import app.cashier.PlateKeyboard;
import app.constants.AppConfig;
import coupon.CouponModel;
import coupon.CouponRepository;
import app.net2.CryptoUtil;
import app.model.Caption;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;
import com.alibaba.android.arouter.launcher.ARouter;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;
import com.lzy.okgo.OkGo;
import app.request.OperateRequest;
import app.pay.Cart;
import app.pay.GoodItem;
import app.pay.PayOrder;
import app.presenter4.PaymentPresenter;
import app.presenter4.PaymentView;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 收银台界面
 */
@Route(path = "/main/CashierActivity")
public class CashierActivity extends BaseActivity implements PaymentView.PaymentCallback, PermissionsUtils2017.ApplyPermission, View.OnClickListener, CouponRepository.CouponListener {

    public static final String TAG = "CashierActivity";
    public CommonToolbar commonToolbar;//标题栏
    public ImageView stationImage;//gid对应的图标
    public TextView stationNameText;//gid对应的名称
    public TextView cashierCodeText;
    public TextView scanCardIcon;//扫卡
    public EditText carNumberInput;//车牌号
    public RecyclerView goodsTypeRecycler;//商品类型recyclerView
    public LinearLayoutManager goodsLayoutManager;//商品类型布局
    public EditText goodsCountInput;//数量
    public TextView goodsPriceText;//类型对应价格
    public TextView balanceText;//可用余额
    public EditText payPriceInput;//应付金额
    public TextView preferentialText;//优惠项
    public TextView payButton;//支付按钮

    /**
     * Goods type rows keyed by GOOD_SALES_PRICE, GOOD_COUPON_AMT, GOOD_NAME, GOOD_TYPE_ID and
     * PRICE_ID. The same list instance backs both the spinner adapter and the recycler adapter,
     * and showGoodsTypes appends to it, so it must not be replaced after setupGoodsSpinner has
     * handed it out.
     */
    public List<HashMap<String, String>> goodsList;//商品类型列表
    public GroupGoodsAdapter goodsAdapter;//商品类型列表适配器
    public PaymentPresenter presenter;//处理支付逻辑

    public IWXAPI wxApi;//微信API
    /**
     * True only while the amount field has focus; its text watcher acts only then, so programmatic
     * setText calls from the quantity watcher do not feed back into it.
     */
    public boolean payAmountFocus = false;

    /**
     * 后台扫卡功能
     */
    public TextView readBdtCardText;
    public TextView readEtcCardText;
    public LinearLayout readCardLayout;

    /**
     * Gross amount (unit price times quantity) before any coupon. Input changes and resets
     * recompute it, but a successful password check subtracts the coupon from it in place.
     */
    public double totalAmount;
    public RelativeLayout cashierLayout;
    public RedActivityDialog bandDialog;

    public PlateKeyboard carKeyboard;//车牌号键盘
    public RelativeLayout rootLayout;
    /**
     * List shown by the coupon spinner. Its first entry is always a placeholder whose
     * COUPON_AMOUNT is "0", meaning no coupon, followed by the coupons that meet the current
     * amount.
     */
    public List<CouponsVo> couponItems;
    public TextView cardDetailsText;
    public String cardCode; //卡号
    public TextView cardCodeText;//卡号文本
    public Spinner goodsSpinner;
    /**
     * Balance of the card chosen in queryCard, compared against the net amount in checkPayable.
     */
    public double cardBalance;//卡余额
    /**
     * Card id sent to the presenter and the WeChat order. It is set only from queryCard, so it
     * stays empty until a card query succeeds.
     */
    public String cardId;

    public SpinnerCashierAdapter goodsSpinnerAdapter;//商品类型下拉框
    public CommonDataSource commonDataSource;
    public String priceId;
    public String goodsTypeId;
    public String groupName; //gid对应站点名称
    public String userName; //获取登陆后选中历史站点user实体的名字
    public String userId;
    public String groupId; //获取登陆后选中历史站点user实体的gid
    public String boundCar;//绑定车牌号
    /**
     * Unit price in use, already reduced by GOOD_COUPON_AMT when the goods coupon applies (see the
     * spinner listener and queryCard).
     */
    public double goodsPrice = 0;
    public String goodsName;//商品类型
    /**
     * Cards of the customer from queryCardList. checkPayable reads only positions 0 and 1, in the
     * order the server returned them.
     */
    public List<HashMap<String, String>> cardList;//查询卡列表
    public PreManagerCustom preferenceManager;
    /**
     * Ids sent to the presenter as the coupons to use. It holds at most the single selected
     * coupon, added just before paying.
     */
    public List<Integer> selectedCouponIds = new ArrayList<>();
    public List<HashMap<String, String>> resultList;//staff查询结果


    public Spinner couponSpinner;
    public CouponSpinnerAdapter couponAdapter;
    /**
     * Quantity parsed from the count field, or derived from the amount field; zero means nothing
     * entered.
     */
    public double goodsCount = 0.0;
    /**
     * Focus flag for the count field; it plays the same role as payAmountFocus, in the other
     * direction.
     */
    public boolean goodsCountFocusable = false;
    /**
     * Face value of the selected coupon as a string. "0" means none, and checkPayable and
     * showPasswordPayDialog parse it with Double.parseDouble.
     */
    public String couponAmount;
    /**
     * Scratch list that refreshCoupons uses to put the placeholder in front of the matching
     * coupons.
     */
    public List<CouponsVo> couponSelectionList;
    /**
     * Every coupon loaded for the customer, before filtering by amount; refreshCoupons rebuilds
     * couponItems from it.
     */
    public List<CouponsVo> couponList;
    /**
     * Goods spinner position; queryCard uses it to re-price the selected goods once the card class
     * is known.
     */
    public int selectModelid = 0;

    public String selectedCouponId; //选中的优惠券ID
    /**
     * Coupon spinner position. refreshCoupons reads it as an index into the rebuilt list, and the
     * input watchers set it to 0 before calling refreshCoupons.
     */
    public int selectedCouponPosition;
    public CouponModel dataLoader;
    /**
     * Guard for resetCashier. It is raised by payment results, card-query failures and the reset
     * event, so that onResume only clears the screen after one of them.
     */
    public boolean needReset;
    /**
     * CARD_CLASS of the queried card. It starts empty, so the goods coupon deduction never applies
     * before a card is queried.
     */
    public String cardClass = "";//当前卡类别
    /**
     * Raised by checkCouponGoods when its query succeeds. Together with cardClass "13", it enables
     * the GOOD_COUPON_AMT deduction from the unit price.
     */
    public boolean isShowGoodsCouPon = false;//是否显示商品券分摊
    /**
     * False when the queried card has no CARD_BIND_CAR. bindCarToCard upserts the entered plate
     * onto the card only in that case.
     */
    public boolean carBandFlag = true; //绑定车牌号
    /**
     * Holds the "pk" of the card row from queryCard; bindCarToCard uses it to address the card
     * record.
     */
    public String payOrderIdText = "";
    public String cardPassword; //支付密码


    @Override
    public int getLayoutId() {
        return R.layout.activity_cashier;
    }

    @Override
    public void initListeners() {
        try {
            String stringExtra = getIntent().getStringExtra("code");
            HashMap hashMap = new HashMap();
            Gson gson = new Gson();
            // The extra is parsed into a raw HashMap. Its values must be JSON strings, because a
            // numeric value would arrive as a Double, the String casts below would throw, and the
            // catch would report initialization failure.
            hashMap = gson.fromJson(stringExtra, hashMap.getClass());
            String message = "initData: " + hashMap;
            userName = (String) hashMap.get("userName");
            userId = (String) hashMap.get("userID");
            groupId = (String) hashMap.get("groupID");
            groupName = (String) hashMap.get("groupName");
            // Asynchronous, so isShowGoodsCouPon may turn true only after goods prices are first
            // shown; the price is then recomputed on the next goods selection or card query.
            checkCouponGoods();

            commonDataSource = new CommonDataSource(this);
            // Must be created before setupGoodsSpinner, which immediately calls
            // presenter.queryGoodsTypes.
            presenter = new PaymentPresenter(this, this);
            // Created before setupCouponSpinner and before any queryCard callback, since both
            // paths call refreshCoupons, which reads couponList.
            couponList = new ArrayList<>();
            SpannableString ss = new SpannableString("请输入应支付金额");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#EBF8FF"));//设置颜色
            StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.NORMAL);//设置字体
            //设置提示字体
            ss.setSpan(new AbsoluteSizeSpan(24, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(foregroundColorSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(styleSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannedString ssp = new SpannedString(ss);
            payPriceInput.setHint(ssp);

            // One filter array is shared by both fields. The spinner listener later replaces the
            // count field's filters with a per-price limit.
            InputFilter[] filters = new InputFilter[]{new CashierInputFilter()};
            payPriceInput.setFilters(filters);
            goodsCountInput.setFilters(filters);
            // The pay button starts disabled and is enabled only once a card code exists and
            // totalAmount is positive.
            setPayButtonEnabled(false);
            setupGoodsSpinner();
            bindInputListeners();
            stationNameText.setText(groupName);
            //处理多券情况
            setupCouponSpinner();
            // A stored default card is shown and queried immediately, so its balance and bound
            // plate load without the user picking a card.
            if (!TextUtils.isEmpty(preferenceManager.getDefaultCardCode())) {
                cardCodeText.setText(preferenceManager.getDefaultCardCode());
                cardCode = preferenceManager.getDefaultCardCode();
                queryCard(preferenceManager.getDefaultCardCode());
            }
            if (!TextUtils.isEmpty(preferenceManager.getDefaultCarNum())) {
                carNumberInput.setText(preferenceManager.getDefaultCarNum());
            }

            // Loads coupons in state 1 for this customer; resetCashier repeats the same load after
            // a reset.
            dataLoader = new CouponModel(this, this, statusView);
            dataLoader.loadCouponsByState(new int[]{1});
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "页面初始化失败");
        }
    }

    /**
     * Posts a query (model 332) filtered by this station's GROUP_ID and CARD_CLASS_ID 13. Any
     * successful response, whatever its data, enables the goods coupon deduction. A groupId that
     * is not an integer throws inside the try and leaves the flag false.
     */
    public void checkCouponGoods() {
        try {
            Query query = Query.create(332, getCurrentUser()).where("GROUP_ID")
                    .equal(Integer.parseInt(groupId))
                    .and("CARD_CLASS_ID").equal(13)
                    .setVersion(VersionUtils.getVersionName(this))
                    .setClient(4);
            String json = new Gson().toJson(query);
            ((PostRequest) OkGo.post("https://app.service.example/app/query")
                    .params("par", json)).execute(new JsonCallback2<ResponseData<Object>>(this) {
                @Override
                public void onSuccess(Response<ResponseData<Object>> response, String s) {
                    super.onSuccess(response, s);
                    isShowGoodsCouPon = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
        // Binds views and click handlers, sets up the WeChat API and event bus, creates
        // preferenceManager and starts the card-list query. preferenceManager has to be assigned
        // before queryCardList, which reads the customer id from it.
        commonToolbar = (CommonToolbar) findView(R.id.common_toolbar);
        // The toolbar's right button opens the multi-card cashier, passing on the same "code"
        // extra that this screen was launched with.
        commonToolbar.getBtnRight().setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                String stringExtra = getIntent().getStringExtra("code");
                CashierManyCardActivity.start(CashierActivity.this, stringExtra);
            }
        });
        initWxApi();
        preferenceManager = PreManagerCustom.instance(this);
        queryCardList();
        couponSelectionList = new ArrayList<>();
        couponAmount = "0";
        stationImage = (ImageView) findView(R.id.iv_cashier_station_img);
        stationNameText = (TextView) findView(R.id.txt_cashier_station_name);
        carNumberInput = (EditText) findView(R.id.ed_cashier_car_code);
        goodsTypeRecycler = (RecyclerView) findView(R.id.rly_cashier_type_price);
        cashierCodeText = (TextView) findView(R.id.txt_cashier_code);
        scanCardIcon = (TextView) findView(R.id.iv_cashier_scan);
        // Request code 7777 is matched in onActivityResult, which reads the selected card from the
        // "mSelectCard" extra.
        scanCardIcon.setOnClickListener(v -> NewKtSelectCardActivity.Companion.start(CashierActivity.this, 7777));//扫卡
        goodsCountInput = (EditText) findView(R.id.ed_cashier_goods_count);

        goodsPriceText = (TextView) findView(R.id.ed_cashier_goods_price);
        balanceText = (TextView) findView(R.id.txt_cashier_balance);
        payPriceInput = (EditText) findView(R.id.ed_cashier_pay_price);
        preferentialText = (TextView) findView(R.id.txt_cashier_preferential);
        payButton = (TextView) findView(R.id.txt_cashier_pay_to);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // checkPayable shows its own toasts or dialogs on failure, so startPay runs only
                // when a card, a quantity and enough balance are present.
                if (checkPayable()) {
                    startPay();
                }
            }
        });
        cardCodeText = (TextView) findView(R.id.tv_cashier_carcode);
        goodsSpinner = (Spinner) findView(R.id.sp_cashier_goods_choice);
        cardDetailsText = (TextView) findView(R.id.tv_cashier_card_details);
        couponSpinner = (Spinner) findView(R.id.sp_cashier_coupons);
        cashierLayout = (RelativeLayout) findView(R.id.rl_cashier);

        //后台扫卡
        readBdtCardText = (TextView) findView(R.id.tv_read_bdt_card);
        readEtcCardText = (TextView) findView(R.id.tv_read_etc_card);
        readCardLayout = (LinearLayout) findView(R.id.ll_read_Layout);
        rootLayout = (RelativeLayout) findView(R.id.activity_cashier);
        // Plate keyboard bound to the car number field, with the given default prefix character;
        // the touch listener recreates it if it is ever null.
        carKeyboard = new PlateKeyboard(this, carNumberInput, "冀");
        // Each touch replaces the system keyboard with the plate keyboard and moves the cursor to
        // the end of any existing text.
        carNumberInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (carKeyboard == null) {
                    carKeyboard = new PlateKeyboard(CashierActivity.this, carNumberInput, "冀");
                    carKeyboard.disableSystemKeyboard();
                    carKeyboard.showKeyboard();
                } else {
                    carKeyboard.disableSystemKeyboard();
                    carKeyboard.showKeyboard();
                }
                carNumberInput.setFocusable(true);
                carNumberInput.setFocusableInTouchMode(true);
                if (!TextUtils.isEmpty(carNumberInput.getText().toString())) {
                    carNumberInput.setSelection(carNumberInput.getText().toString().length());
                }
                // Returning false leaves the touch to the EditText, so it still takes focus
                // normally.
                return false;
            }
        });

        carNumberInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint is cleared while text exists and restored when the field is emptied.
                if (s.length() > 0) {
                    carNumberInput.setHint("");
                    s.toString().trim();
                } else {
                    carNumberInput.setHint("请输入车牌号");
                }
                // The keyboard closes by itself once seven characters are entered.
                if (s.length() == 7) {
                    if (carKeyboard != null && carKeyboard.isKeyboardVisible()) {
                        carKeyboard.hideKeyboard();
                    }

                }
            }
        });
    }


    /**
     * Loads the customer's cards into cardList for the low-balance dialogs in checkPayable. The
     * list is created empty before the request, so checkPayable sees zero cards until the response
     * arrives.
     */
    public void queryCardList() {
        cardList = new ArrayList<>();
        DataTableRequest dataTableRequest = new DataTableRequest();
        dataTableRequest.addData("CUSTOM_ID", preferenceManager.getCustomID());
        dataTableRequest.addData("CARD_BALANCE_AMOUNT", "", -1);
        dataTableRequest.addData("CARD_CLASS", "!5");
        OperateRequest<DataTableRequest> request =
                new OperateRequest<>(this, 52, OperationType.Select.intValue(), 0, 2, dataTableRequest);
        String op = request.getNewUrl();

        String url = "https://app.service.example/app/doOperate";
        ((PostRequest) OkGo.post(url).params("par", op)).execute(new DialogJsonCallback<ApiResponse<ModelData<HashMap<String, String>>>>(this) {
                    @Override
                    public void onSuccess(Response<ApiResponse<ModelData<HashMap<String, String>>>> response, String s) {
                        super.onSuccess(response, s);
                        try {
                            cardList.clear();
                            // The list contents are swapped rather than the list replaced; if the
                            // response lacks rows, the exception is printed and the list stays
                            // empty.
                            cardList.addAll(response.body().getData().getRowList());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Requests goods types for this station and wires the spinner and recycler to goodsList. The
     * presenter answers later through showGoodsTypes, which fills goodsList and sets the first
     * item as the default.
     */
    private void setupGoodsSpinner() {
        DataTableRequest dataTableRequest = new DataTableRequest();
        dataTableRequest.addData("GOOD_GROUP", groupId);
        dataTableRequest.addData("DELETE_FLAG", "1");
        presenter.queryGoodsTypes(dataTableRequest);
        goodsList = new ArrayList<>();
        goodsSpinnerAdapter = new SpinnerCashierAdapter(this);
        goodsSpinner.setAdapter(goodsSpinnerAdapter);
        goodsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The index is kept so that queryCard can re-price this item when the card
                    // class changes.
                    selectModelid = position;
                    Double price;
                    // The deduction applies only when the coupon query succeeded, the card class
                    // is "13" and the row has a GOOD_COUPON_AMT. For example, a sales price of
                    // 7.50 with a coupon amount of 0.50 gives 7.00; otherwise the plain sales
                    // price is used.
                    if (isShowGoodsCouPon && cardClass.equals("13") && !TextUtils.isEmpty(goodsList.get(position).get("GOOD_COUPON_AMT"))) {
                        price = Double.parseDouble(goodsList.get(position).get("GOOD_SALES_PRICE")) - Double.parseDouble(goodsList.get(position).get("GOOD_COUPON_AMT"));
                    } else {
                        price = Double.parseDouble(goodsList.get(position).get("GOOD_SALES_PRICE"));
                    }
                    // 数量上限，保证应付金额不超过int范围
                    int maxCount = (int) Math.floor(2.147483647E9 / price);
                    InputFilter[] filters = {new SetCashierInputFilter(CashierActivity.this, maxCount, 1)};
                    goodsCountInput.setFilters(filters);
                    goodsPriceText.setText("¥" + BigDecimalUtil.getNumber_1("" + price));
                    goodsPrice = price;
                    goodsName = goodsList.get(position).get("GOOD_NAME");
                    goodsTypeId = goodsList.get(position).get("GOOD_TYPE_ID");
                    priceId = goodsList.get(position).get("PRICE_ID");
                    // If a quantity is already entered, the amount is recomputed at the new price.
                    // Example: 4 units at 7.00 give 28.00.
                    if (goodsCount > 0) {
                        totalAmount = goodsPrice * goodsCount;
                        payPriceInput.setText(NumberUtils.formatMoney(goodsPrice * goodsCount));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Horizontal list over the same goodsList instance, so it is refreshed by the notify call
        // in showGoodsTypes.
        goodsLayoutManager = new LinearLayoutManager(this);
        goodsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        goodsTypeRecycler.setLayoutManager(goodsLayoutManager);
        goodsAdapter = new GroupGoodsAdapter(this, goodsList);
        goodsTypeRecycler.setAdapter(goodsAdapter);
    }

    /**
     * Starts the coupon spinner with only the "0" placeholder. A selection sets couponAmount,
     * selectedCouponId and the discount label.
     */
    private void setupCouponSpinner() {
        couponItems = new ArrayList<>();
        CouponsVo couponsVo = new CouponsVo();
        couponsVo.setCOUPON_AMOUNT("0");
        couponItems.add(couponsVo);
        couponAdapter = new CouponSpinnerAdapter(this, android.R.layout.simple_spinner_item, couponItems);
        couponSpinner.setAdapter(couponAdapter);
        couponSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCouponPosition = position;
                // This local variable shadows the field, which is why the field is assigned
                // through CashierActivity.this below.
                String couponAmount = couponItems.get(position).getCOUPON_AMOUNT();
                selectedCouponId = "";
                // The placeholder means no coupon: the label is cleared and the field is reset to
                // "0", and selectedCouponId stays empty.
                if (couponAmount.equals("0")) {
                    preferentialText.setText("");
                    CashierActivity.this.couponAmount = "0";
                } else {
                    if (couponAmount.equals("0")) {
                        preferentialText.setText("");
                    } else {
                        // A real coupon stores its CUSTOM_COUPON_ID, which is later sent as the
                        // single entry of selectedCouponIds.
                        selectedCouponId = couponItems.get(selectedCouponPosition).getCUSTOM_COUPON_ID();
                        preferentialText.setText("优惠" + couponAmount + "元");
                    }
                    CashierActivity.this.couponAmount = couponAmount;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 注册事件总线并初始化微信支付
     */
    private void initWxApi() {
        // Registers this activity for the Caption reset event; onDestroy unregisters it. The
        // WeChat API object created below is used by sendWxPay and by the version check in
        // showRechargeDialog.
        EventBus.getDefault().register(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Links the count and amount fields in both directions. Each watcher acts only while its own
     * field has focus, so a setText on the other field does not start a loop.
     */
    private void bindInputListeners() {
        goodsCountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    goodsCountFocusable = true;
                } else {
                    goodsCountFocusable = false;
                }
            }
        });
        goodsCountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing a quantity rewrites the amount field, but that field's watcher ignores
                // the change because payAmountFocus is false.
                if (goodsCountFocusable) {

                    int length = s.length();
                    if (length > 0) {
                        try {
                            String goodsCounts = s.toString().trim();

                            goodsCount = Double.parseDouble(goodsCounts);
                            // Example: price 7.5 and count 4 give an amount of 30 (formatted by
                            // NumberUtils.formatMoney) and a totalAmount of 30.0. The coupon list
                            // is then refiltered from the placeholder.
                            if (goodsCount >= 1) {

                                payPriceInput.setText(NumberUtils.formatMoney(goodsPrice * goodsCount));
                                totalAmount = goodsPrice * goodsCount;
                                selectedCouponPosition = 0;
                                refreshCoupons();
                                // The button is enabled only when a card code is present and the
                                // total is positive.
                                if (TextUtils.isEmpty(cardCode)) {
                                    setPayButtonEnabled(false);
                                } else {
                                    setPayButtonEnabled(totalAmount > 0);
                                }
                            } else {
                                // A count below 1, for example "0.5", and unparseable text both
                                // clear the field. That setText re-enters this watcher with empty
                                // text while focus is held, which runs the reset branch below.
                                goodsCountInput.setText("");
                            }
                        } catch (Exception e) {
                            goodsCountInput.setText("");
                        }
                    } else {
                        // An empty field zeros the quantity and total, clears the amount and
                        // leaves only the "0" coupon placeholder.
                        goodsCount = 0;
                        payPriceInput.setText("");
                        totalAmount = 0;
                        couponItems.clear();
                        CouponsVo couponsVo = new CouponsVo();
                        couponsVo.setCOUPON_AMOUNT("0");
                        couponItems.add(couponsVo);
                        couponAdapter.notifyDataSetChanged();
                        setPayButtonEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        payPriceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    payAmountFocus = true;
                } else {
                    payAmountFocus = false;
                }
            }
        });
        payPriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing an amount derives the quantity. Example: 30 at a price of 7.5 gives 4,
                // which is then read back from the formatted count text into goodsCount.
                if (payAmountFocus) {
                    int length = s.length();
                    if (length > 0) {
                        try {
                            if (Double.parseDouble(s.toString()) >= 1) {
                                goodsCountInput.setText(NumberUtils.formatMoney(Double.parseDouble(s.toString()) / goodsPrice));
                                goodsCount = Double.parseDouble(goodsCountInput.getText().toString());
                                totalAmount = Double.parseDouble(s.toString());
                                selectedCouponPosition = 0;
                                refreshCoupons();
                                if (TextUtils.isEmpty(cardCode)) {
                                    setPayButtonEnabled(false);
                                } else {
                                    setPayButtonEnabled(totalAmount > 0);
                                }
                            } else {

                                // Amounts below 1, and unparseable ones, are cleared. That
                                // triggers the empty branch, which zeros the quantity and total
                                // and resets the coupons.
                                payPriceInput.setText("");
                            }
                        } catch (Exception e) {

                            payPriceInput.setText("");
                        }
                    } else {

                        goodsCount = 0;
                        totalAmount = 0;
                        goodsCountInput.setText("");
                        couponItems.clear();
                        CouponsVo couponsVo = new CouponsVo();
                        couponsVo.setCOUPON_AMOUNT("0");
                        couponItems.add(couponsVo);
                        couponAdapter.notifyDataSetChanged();
                        setPayButtonEnabled(false);
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 按当前应付金额筛选可用优惠券
     */
    private void refreshCoupons() {
        // Rebuilds couponItems from couponList. A coupon is kept only when totalAmount is strictly
        // greater than its COUPON_MINIMUM_AMOUNT; coupons with an empty minimum are dropped.
        // Example: with a total of 100, a minimum of 100 is excluded and a minimum of 99.99 is
        // kept.
        selectedCouponIds.clear();
        selectedCouponId = "";
        couponItems.clear();
        if (couponList.size() > 0) {
            for (int i = 0; i < couponList.size(); i++) {
                String couponmax = couponList.get(i).getCOUPON_MINIMUM_AMOUNT();
                if (!TextUtils.isEmpty(couponmax)) {
                    double s = Double.valueOf(couponmax);
                    if (totalAmount > s) {
                        couponItems.add(couponList.get(i));
                    }
                }
            }
        }
        // With no matches, the list is just the placeholder and the discount is cleared.
        if (couponItems.size() == 0) {
            CouponsVo couponsVo = new CouponsVo();
            couponsVo.setCOUPON_AMOUNT("0");
            couponItems.add(couponsVo);
            preferentialText.setText("");
            couponAmount = "0";
        } else {
            // The placeholder is put first, so position 0 always means no coupon, and the matches
            // follow in couponList order.
            couponSelectionList.clear();
            CouponsVo couponsVo = new CouponsVo();
            couponsVo.setCOUPON_AMOUNT("0");
            couponSelectionList.add(couponsVo);
            couponSelectionList.addAll(couponItems);
            couponItems.clear();
            couponItems.addAll(couponSelectionList);
            // The coupon at selectedCouponPosition becomes the applied one. The input watchers
            // pass 0 here, so a change in amount always drops back to no coupon.
            String couponAmount = couponItems.get(selectedCouponPosition).getCOUPON_AMOUNT();
            if (couponAmount.equals("0")) {
                selectedCouponId = "";
                preferentialText.setText("");
            } else {
                selectedCouponId = couponItems.get(selectedCouponPosition).getCUSTOM_COUPON_ID();
                preferentialText.setText("优惠" + couponAmount + "元");
            }
            this.couponAmount = couponAmount;
        }
        // The adapter holds couponItems itself, so the spinner only needs this notify and no new
        // adapter.
        couponAdapter.notifyDataSetChanged();
    }

    /**
     * 重置收银台
     */
    private void resetCashier() {
        // Runs only when needReset is set, so the usual onResume does not wipe a half-entered
        // sale. It clears the card, inputs, totals and coupon selection, then reloads coupons.
        if (needReset) {
            needReset = false;
            cardCodeText.setText("请选择卡片或扫卡消费");
            goodsCountInput.setText("");
            balanceText.setText("");
            payPriceInput.setText("");
            cardDetailsText.setVisibility(View.GONE);
            totalAmount = 0;
            goodsCount = 0;
            selectedCouponIds.clear();
            preferentialText.setText("");
            couponAmount = "0";
            selectedCouponId = "";
            boundCar = ("");
            cardCode = "";
            dataLoader.loadCouponsByState(new int[]{1});
        }
    }


    /**
     * Sets enabled and clickable state together and swaps the blue or gray background, so the
     * button's look always matches whether it accepts clicks.
     */
    public void setPayButtonEnabled(boolean enabled) {
        if (enabled) {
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
     * 展示账号支付密码弹出框
     */
    private void showPasswordPayDialog() {
        // Shows the password pop-up with the card balance and the net payable amount. Example: an
        // amount field of 80 with a coupon of "10" shows 70.
        final PopEnterPassword2 popEnterPassword = new PopEnterPassword2(this);
        popEnterPassword.showAtLocation((View) findViewById(R.id.activity_cashier), 81, 0, 0);

        double payMoney = TextUtils.isEmpty(couponAmount) ?
                Double.parseDouble(payPriceInput.getText().toString()) :
                (Double.parseDouble(payPriceInput.getText().toString()) -
                        Double.valueOf(couponAmount));
        popEnterPassword.getTvBalanceMoney().setText("可用金额: ¥" + NumberUtils.formatMoney(cardBalance));
        popEnterPassword.getTvPayMoney().setText("应付金额: ¥" + NumberUtils.formatMoney(payMoney));
        popEnterPassword.getPasswordView().setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String password) {
                String realPwd = preferenceManager.getCustomPayPwd();//支付密码
                // Compares the entry with the pay password stored in preferences. On a match it
                // pays; otherwise it clears the input and shows the wrong-password dialog.
                if (password.equals(realPwd)) {
                    //密码正确
                    if (!TextUtils.isEmpty(selectedCouponId)) {
                        selectedCouponIds.clear();
                        selectedCouponIds.add(Integer.valueOf(selectedCouponId));
                    }
                    try {
                        if (!TextUtils.isEmpty(couponAmount)) {
                            double couponValue = Double.parseDouble(couponAmount);
                            if (couponValue > 0) {
                                // totalAmount becomes the net amount here. The next input change
                                // or reset recomputes it from the price and quantity.
                                totalAmount -= couponValue;//减去优惠后应付
                            }
                        }

                    } catch (Exception e) {
                        ToastUtil.showToast(CashierActivity.this, "优惠券信息错误");
                    }
                    // Sends the net total, card id, price and goods-type ids, quantity, coupon
                    // ids, plate, and operator and station. Success or failure comes back through
                    // showPayResult or showPayError.
                    presenter.pay(false, totalAmount, cardId, 3, Integer.parseInt(priceId), goodsCount, selectedCouponIds, carNumberInput.getText().toString(), "1", false, Integer.parseInt(goodsTypeId), userName, userId, groupId);
                    hideLoading(true);
                    popEnterPassword.dismiss();
                } else {
                    popEnterPassword.getPasswordView().getClean();
                    DialogUtils.showDialog(CashierActivity.this, "密码错误", "账号支付密码错误，请重新输入", "我知道了", "忘记密码");


                }
            }
        });
    }

    /**
     * 点击购买按钮
     */
    public void startPay() {
        // Without a stored pay password, the user is sent to the set-password prompt instead of
        // the payment dialog.
        if (TextUtils.isEmpty(preferenceManager.getCustomPayPwd())) {
            showBindPasswordDialog("您还未设置支付密码,请先设置支付密码", "去设置", "暂不设置", true, null);
        } else {
            showPasswordPayDialog();
        }
    }

    /**
     * Builds the set-password prompt. btnClose, labelled with closeText, navigates to the
     * change-password screen. btnBand only dismisses, and isWXLoginAlter chooses which of the two
     * layouts is visible.
     */
    private void showBindPasswordDialog(String alterText, String closeText, String bandText, boolean isWXLoginAlter, String wxImgUrl) {
        bandDialog = new RedActivityDialog(this);
        bandDialog.btnClose.setText(closeText);
        bandDialog.setCancelable(false);
        bandDialog.tvBandAlterTow.setVisibility(View.VISIBLE);
        bandDialog.tvBandAlterTow.setText("为保障您的个人财产安全,截至5月中旬,APP支付将统一使用支付密码");
        bandDialog.btnBand.setText(bandText);
        if (isWXLoginAlter) {
            bandDialog.llWxNotBand.setVisibility(View.GONE);
            bandDialog.llWxBand.setVisibility(View.VISIBLE);
        } else {
            bandDialog.llWxNotBand.setVisibility(View.VISIBLE);
            bandDialog.llWxBand.setVisibility(View.GONE);
        }
        bandDialog.tvBandAlter.setText(alterText);
        bandDialog.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/ChangePayPwdActivity").navigation();
                bandDialog.dismiss();
            }
        });
        bandDialog.btnBand.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                bandDialog.dismiss();
            }
        });
        bandDialog.show();
    }


    /**
     * 收到重置通知时清空收银台
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Caption event) {
        // Only the text "0" triggers a reset. needReset is raised first because resetCashier does
        // nothing without it.
        if (event.getText().equals("0")) {
            needReset = true;
            resetCashier();
        }
    }

    @Override
    public void showGoodsTypes(List<HashMap<String, String>> data) {

        // Appends the returned rows, then uses the first row as the default selection, deducting
        // GOOD_COUPON_AMT under the same rule as the spinner listener.
        goodsList.addAll(data);
        goodsSpinnerAdapter.setData(goodsList, "1");
        Double price = null;
        if (isShowGoodsCouPon && cardClass.equals("13") && !TextUtils.isEmpty(data.get(0).get("GOOD_COUPON_AMT"))) {
            price = Double.parseDouble(data.get(0).get("GOOD_SALES_PRICE")) - Double.parseDouble(data.get(0).get("GOOD_COUPON_AMT"));
        } else {
            price =  Double.parseDouble(data.get(0).get("GOOD_SALES_PRICE"));
        }

        goodsPriceText.setText("¥" + BigDecimalUtil.getNumber_1("" + price));
        goodsPrice = price;
        // The price id and goods type id of this default are what presenter.pay and payByCard send
        // if the spinner is never changed.
        priceId = data.get(0).get("PRICE_ID");
        goodsName = goodsList.get(0).get("GOOD_NAME");
        goodsTypeId = data.get(0).get("GOOD_TYPE_ID");
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String error) {
        String message = "getGoodsTypeFailed: " + error;
        // Shows the server message, or a generic goods-loading failure text when it is empty.
        ToastUtil.showToast(this, TextUtils.isEmpty(error) ? "获取商品信息失败" : error);
    }


    /**
     * 发起微信支付请求
     *
     * @param data
     */
    public void sendWxPay(HashMap<String, String> data) {
        // Copies the server's prepay fields into a WeChat PayReq and hands it to the WeChat app.
        PayReq request = new PayReq();
        request.appId = data.get("appid");
        request.partnerId = data.get("partnerid");
        request.prepayId = data.get("prepayid");
        // The server supplies the package value under the key "package1".
        request.packageValue = data.get("package1");
        request.nonceStr = data.get("noncestr");
        request.timeStamp = data.get("timestamp");
        request.sign = data.get("sign");
        wxApi.sendReq(request);
    }

    @Override
    public void showPayResult(String result, String orderId) {
        try {
            // needReset makes onResume clear the screen after the success screen closes. The
            // success screen gets the card, goods name, quantity, unit price and station.
            needReset = true;
            CashierSuccessActivity.launch(this, orderId, cardCode,
                    goodsName, NumberUtils.formatMoney(goodsCount),
                    NumberUtils.formatMoney(goodsPrice), groupId);
            hideLoading(false);
            ToastUtil.showToast(this, "支付成功");
            // Runs after the success screen is launched. It binds the entered plate only when the
            // card had no bound plate, and the plate is then stored as the default.
            bindCarToCard(payOrderIdText, carNumberInput.getText().toString());
            if (!TextUtils.isEmpty(carNumberInput.getText().toString())) {
                preferenceManager.setDefaultCarNum(carNumberInput.getText().toString());
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void showPayError(String error) {
        // Shows the error and opens the error screen; needReset clears the cashier on return.
        hideLoading(false);
        ToastUtil.showToast(this, error);
        needReset = true;
        CashierErrorActivity.launch(this, error);
    }

    @Override
    public void showStaff(List<HashMap<String, String>> data) {
        // Adds the current quantity, price and goods name to the first staff row and keeps a copy
        // in resultList.
        data.get(0).put("GOODS_COUNT", NumberUtils.formatMoney(goodsCount));
        data.get(0).put("GOODS_PRICE", NumberUtils.formatMoney(goodsPrice));
        data.get(0).put("GOODS_TYPE", goodsName);
        resultList = new ArrayList<>();
        resultList.addAll(data);
    }

    @Override
    public void showStaffError(String error) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void doSuccess(int modelId) {

    }

    @Override
    public void doFailed(int modelId) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 200 returns a card code in "uuid", and request 7777 returns a KtCardCodeVo. Both
        // store the code, enable the button only if a positive total is already entered, hide the
        // card details and query the card.
        if (resultCode == RESULT_OK && requestCode == 200) {
            String uuid = data.getStringExtra("uuid");
            if (!TextUtils.isEmpty(uuid)) {
                cardCode = uuid.toString();
                if (TextUtils.isEmpty(cardCode)) {
                    setPayButtonEnabled(false);
                } else {
                    setPayButtonEnabled(totalAmount > 0);
                }
                cardCodeText.setText(uuid.toString());
                cardDetailsText.setVisibility(View.GONE);
                queryCard(uuid.toString());
            }
        } else if (requestCode == 7777 && resultCode == RESULT_OK) {
            KtCardCodeVo mSelectCard = (KtCardCodeVo) data.getSerializableExtra("mSelectCard");
            if (!TextUtils.isEmpty(mSelectCard.getCARD_CODE())) {
                cardCode = mSelectCard.getCARD_CODE();
                if (TextUtils.isEmpty(cardCode)) {
                    setPayButtonEnabled(false);
                } else {
                    setPayButtonEnabled(totalAmount > 0);
                }
                cardCodeText.setText(cardCode);
                cardDetailsText.setVisibility(View.GONE);
                queryCard(cardCode);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Same check-then-pay sequence as the pay button's own listener.
        if (view.getId() == R.id.txt_cashier_pay_to && checkPayable()) {
            startPay();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // 注销事件总线
        super.onDestroy();
        // Paired with the registration in initWxApi, so that no further reset events reach this
        // activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a visible plate keyboard. Otherwise it cancels all OkGo requests
        // before finishing, so pending callbacks do not update this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 显示键盘时，返回键只收起键盘
            if (carKeyboard != null && carKeyboard.isKeyboardVisible()) {
                carKeyboard.hideKeyboard();
                return false;
            } else {
                OkGo.getInstance().cancelAll();
                finish();
                return false;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        // Clears the screen if a payment result, reset event or failed card query set needReset
        // while this screen was away.
        super.onResume();
        resetCashier();
    }

    /**
     * Checks in order: card code, then quantity, then balance against the net amount (totalAmount
     * minus couponAmount). Example: a balance of 50, a total of 80 and a coupon of 10 give 50 <
     * 70, so the sale is refused.
     */
    public boolean checkPayable() {
        if (TextUtils.isEmpty(cardCode)) {
            ToastUtil.showToast(this, "请扫卡或输入卡号");
            return false;
        }
        if (goodsCount <= 0) {
            ToastUtil.showToast(this, "请输入数量");
            return false;
        }
        // When the balance is short, the alternatives are compared with the gross totalAmount, not
        // the net amount.
        if (cardBalance < (totalAmount - Double.parseDouble(couponAmount))) {
            if (cardList.size() > 0) {
                double balance = Double.parseDouble(cardList.get(0).get("CARD_BALANCE_AMOUNT"));
                // Example with a total of 80: if card 0 holds 100, the single-card dialog is
                // shown. If card 0 holds 30 and card 1 holds 60, their sum of 90 offers multi-card
                // payment; otherwise the recharge dialog opens.
                if (balance >= totalAmount) {
                    showCardSelectDialog("该卡片余额不足  请选择下方卡片支付", 1);
                } else if (cardList.size() >= 2) {
                    if (Double.parseDouble(cardList.get(1).get("CARD_BALANCE_AMOUNT")) + balance >= totalAmount) {
                        showCardSelectDialog("单张卡片余额不足  请多卡支付", 2);
                    } else {
                        showRechargeDialog(this);//充值对话框
                    }
                } else {
                    showRechargeDialog(this);//充值对话框
                }
            }
            // This toast and the false result follow every short-balance case, whether or not a
            // dialog was shown.
            ToastUtil.showToast(this, "余额不足请先充值或选择其他方式");
            return false;
        }
        return true;
    }

    /**
     * 查询卡信息
     *
     * @param cardCode
     */
    public void queryCard(String cardCode) {
        // Looks up the customer's card. Because the callback captures this parameter, which
        // shadows the field, an empty code sends a query without CARD_CODE and skips the balance
        // and plate fields below.
        carBandFlag = true;
        DataTableRequest dataTableRequest = new DataTableRequest();
        dataTableRequest.addData("CUSTOM_ID", preferenceManager.getCustomID());
        if (!TextUtils.isEmpty(cardCode)) {
            dataTableRequest.addData("CARD_CODE", cardCode);
        }
        OperateRequest<DataTableRequest> request =
                new OperateRequest<>(this, 52, OperationType.Select.intValue(), 0, -1, dataTableRequest);
        String op = request.getNewUrl();

        String url = "https://app.service.example/app/doOperate";
        ((PostRequest) OkGo.post(url).params("par", op)).execute(new DialogJsonCallback<ApiResponse<ModelData<HashMap<String, String>>>>(this) {
                                                                        // A failure or an empty result clears the coupons
                                                                        // and forces a full reset, so no stale card stays
                                                                        // selectable.
                                                                        @Override
                                                                        public void onFail(String s) {
                                                                            super.onFail(s);
                                                                            couponList.clear();
                                                                            refreshCoupons();
                                                                            needReset = true;
                                                                            resetCashier();
                                                                            ToastUtil.showToast(CashierActivity.this, s);
                                                                        }

                                                                        @Override
                                                                        public void onSuccessNotData(Response<ApiResponse<ModelData<HashMap<String, String>>>> response, String s) {
                                                                            super.onSuccessNotData(response, s);
                                                                            couponList.clear();
                                                                            refreshCoupons();
                                                                            needReset = true;
                                                                            resetCashier();
                                                                            ToastUtil.showToast(CashierActivity.this, "未查出卡片信息,或者您未绑定卡片,请先去绑定");
                                                                        }

                                                                        @Override
                                                                        public void onSuccess(Response<ApiResponse<ModelData<HashMap<String, String>>>> response, String s) {
                                                                            super.onSuccess(response, s);
                                                                            try {
                                                                                List<HashMap<String, String>> rowList = response.body().getData().getRowList();
                                                                                if (rowList != null && rowList.size() > 0) {
                                                                                    // For a named card, the first row supplies the
                                                                                    // balance label, password, bound plate and pk. The
                                                                                    // plate field is overwritten with the bound plate or
                                                                                    // cleared.
                                                                                    if (!TextUtils.isEmpty(cardCode)) {
                                                                                        balanceText.setText(AddCommaUtil.addComma(rowList.get(0).get("CARD_BALANCE_AMOUNT")) + "元");
                                                                                        cardPassword = rowList.get(0).get("CARD_PASSWORD");
                                                                                        boundCar = rowList.get(0).get("CARD_BIND_CAR");
                                                                                        payOrderIdText = rowList.get(0).get("pk");
                                                                                        if (!TextUtils.isEmpty(boundCar)) {
                                                                                            carBandFlag = true;
                                                                                            carNumberInput.setText(boundCar);
                                                                                        } else {
                                                                                            carBandFlag = false;
                                                                                            carNumberInput.setText("");
                                                                                        }
                                                                                        cardBalance = Double.parseDouble(rowList.get(0).get("CARD_BALANCE_AMOUNT"));

                                                                                        cardId = rowList.get(0).get("CARD_ID");
                                                                                    }
                                                                                    // A single row also sets balance and id when no code
                                                                                    // was given.
                                                                                    if (rowList.size() == 1) {
                                                                                        cardBalance = Double.parseDouble(rowList.get(0).get("CARD_BALANCE_AMOUNT"));
                                                                                        cardId = rowList.get(0).get("CARD_ID");
                                                                                    }
                                                                                    // The card class decides whether the selected goods
                                                                                    // (at selectModelid) is re-priced with the goods
                                                                                    // coupon deducted. An empty goodsList throws here
                                                                                    // and is caught below.
                                                                                    cardClass = rowList.get(0).get("CARD_CLASS");
                                                                                    if (cardClass.equals("13") && isShowGoodsCouPon && !TextUtils.isEmpty(goodsList.get(selectModelid).get("GOOD_COUPON_AMT"))){
                                                                                        Double price = Double.parseDouble(goodsList.get(selectModelid).get("GOOD_SALES_PRICE")) - Double.parseDouble(goodsList.get(selectModelid).get("GOOD_COUPON_AMT"));
                                                                                        goodsPriceText.setText("¥" + BigDecimalUtil.getNumber_1("" + price));
                                                                                        goodsPrice = price;

                                                                                    } else {
                                                                                        Double price = Double.parseDouble(goodsList.get(selectModelid).get("GOOD_SALES_PRICE"));
                                                                                        goodsPriceText.setText("¥" + BigDecimalUtil.getNumber_1("" + price));
                                                                                        goodsPrice = price;


                                                                                    }
                                                                                    // Under the goods coupon mode, the inputs are
                                                                                    // cleared, so the amount is re-entered at the new
                                                                                    // price.
                                                                                    if (isShowGoodsCouPon) {
                                                                                        payPriceInput.setText("");
                                                                                        goodsCountInput.setText("");
                                                                                    }



                                                                                }
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }
        );
    }


    /**
     * 余额不足弹出对话框
     */
    private void showRechargeDialog(final Activity context) {
        // Offers three ways out of a short balance: WeChat app payment of the full amount through
        // payByCard, bank card payment, or opening the card recharge list.
        View alarmView = LayoutInflater.from(context).inflate(R.layout.dialog_cashier, null);
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context, 6);
        customBuilder.setCancelable(true);
        TextView dialogPromptView = (TextView) alarmView.findViewById(R.id.tv_desc);
        dialogPromptView.setText("请先充值再支付 或微信支付（无返点）");
        final Dialog mRechargeDialog = customBuilder.setGridView(alarmView).create();
        mRechargeDialog.show();


        alarmView.findViewById(R.id.tv_dialog_bdt_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户未安装微信，或微信版本不支持APP支付
                if (wxApi.getWXAppSupportAPI() < 0x22000001) {
                    ToastUtil.showToast(CashierActivity.this, "您的手机未安装微信，或微信版本不支持APP支付");
                    return;
                }
                AppConfig.debugModel = false;
                if (goodsCount <= 0) {
                    ToastUtil.showToast(CashierActivity.this, "请输入数量");
                    return;
                }
                // The dialog is dismissed only after the WeChat order request has been sent.
                payByCard();
                mRechargeDialog.dismiss();
            }
        });
        alarmView.findViewById(R.id.tv_dialog_etc_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.debugModel = false;
                if (goodsCount <= 0) {
                    ToastUtil.showToast(CashierActivity.this, "请输入数量");
                    return;
                }

                String mUserId = CashierActivity.this.userId;
                String mGroupId = CashierActivity.this.groupId;
                // The amount field text is passed as the total, so an empty field throws here.
                double totalAmount = Double.parseDouble(payPriceInput.getText().toString());
                String mPriceId = priceId;
                String mGoodsTypeId = goodsTypeId;
                String goodsCount = goodsCountInput.getText().toString();
                String operator = userName;
                BankCardListActivity.startBankCardList(context, mUserId, mGroupId, totalAmount, mPriceId, mGoodsTypeId, goodsCount,
                        operator, cardId, groupName, BankCardListActivity.class);
                mRechargeDialog.dismiss();

            }
        });
        // Opens the recharge card list through its ARouter path.
        alarmView.findViewById(R.id.tv_dialog_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/recharge/RechargeCardListActivity").navigation();
                mRechargeDialog.dismiss();
            }
        });
    }

    /**
     * 多卡支付选择对话框
     */
    private void showCardSelectDialog(String desc, final int cardNum) {
        // cardNum 1 shows only the first card of cardList; 2 shows the first two. Any failure is
        // printed and no dialog appears.
        try {
            View alarmView = LayoutInflater.from(this).inflate(R.layout.dialog_card_cashier, null);
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(this, 6);
            customBuilder.setCancelable(false);
            TextView title = (TextView) alarmView.findViewById(R.id.tv_title_dialog);
            title.setText(desc);
            TextView tv_card_code_one = (TextView) alarmView.findViewById(R.id.tv_card_code_one);
            TextView tv_card_balance_one = (TextView) alarmView.findViewById(R.id.tv_card_balance_one);
            TextView tv_card_code = (TextView) alarmView.findViewById(R.id.tv_card_code);
            TextView tv_card_balance = (TextView) alarmView.findViewById(R.id.tv_card_balance);
            LinearLayout linearLayout = (LinearLayout) alarmView.findViewById(R.id.ll_layout);
            tv_card_code_one.setText(cardList.get(0).get("CARD_CODE"));
            tv_card_balance_one.setText("¥" + cardList.get(0).get("CARD_BALANCE_AMOUNT"));
            if (cardNum == 1) {
                linearLayout.setVisibility(View.GONE);
            } else {
                tv_card_code.setText(cardList.get(1).get("CARD_CODE"));
                tv_card_balance.setText("¥" + cardList.get(1).get("CARD_BALANCE_AMOUNT"));
                linearLayout.setVisibility(View.VISIBLE);
            }
            final Dialog mRechargeDialog = customBuilder.setGridView(alarmView).create();
            mRechargeDialog.show();
            alarmView.findViewById(R.id.but_quxiao_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRechargeDialog.dismiss();
                }
            });
            alarmView.findViewById(R.id.but_sure_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming switches to the first card and re-queries it, or, for 2, opens
                    // the multi-card cashier with cardList and the original "code" extra.
                    if (cardNum == 1) {
                        cardCodeText.setText(cardList.get(0).get("CARD_CODE"));
                        queryCard(cardList.get(0).get("CARD_CODE"));
                    } else if (cardNum == 2) {
                        String intent = getIntent().getStringExtra("code");
                        CashierManyCardActivity.startWithBalances(CashierActivity.this, intent, cardList);
                    }
                    mRechargeDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拉起支付接口
     */
    public void payByCard() {
        // Builds a WeChat consume order for one goods line, using the amount field's value rounded
        // to 2 decimals and the count field's quantity.
        double amount = Double.parseDouble(payPriceInput.getText().toString());
        PayOrder order = new PayOrder();
        order.setAmount(MyMath.round(amount, 2));//支付的价格
        order.setBatchRecharge(0);//0
        order.setDesc("android微信消费");
        GoodItem goodItem = new GoodItem();
        goodItem.setModelID(53);
        goodItem.setId(Integer.parseInt(priceId));
        goodItem.setGoodType(Integer.parseInt(goodsTypeId));
        goodItem.setNum(Double.parseDouble(goodsCountInput.getText().toString()));
        List<GoodItem> goodItemList = new ArrayList<>();
        goodItemList.add(goodItem);
        Cart cart = new Cart();
        cart.setGoodList(goodItemList);
        order.setCart(cart);
        order.setConsumeType(19);
        order.setDealClass(0);//0
        order.setDealType(0);//0
        order.setOperator(userName);//操作员，用户名
        order.setOperatorGroupID(Integer.parseInt(groupId));
        order.setOperatorID(Integer.parseInt(userId));
        // The request is sent only with a known cardId; without one, a toast is shown and nothing
        // is posted.
        if (TextUtils.isEmpty(cardId)) {
            ToastUtil.showToast(this, "卡片ID为空");
            return;
        }
        order.setPayCard(cardId);
        order.setPayType(1);
        order.setTerminal(4);
        order.setUseScore(false);
        HashMap<String, String> pars = new HashMap<>();
        pars.put("GROUP_NAME", groupName);//群组名称
        pars.put("Trade_type", "APP");
        pars.put("PAY_WAY", "1");
        pars.put("clientIP", "127.0.0.1");
        order.setPars(pars);

        String url = "https://pay.service.example/pay/doAppConsume";
        Gson gson = new Gson();
        // The order JSON is encrypted by CryptoUtil and posted as "param". A response with data is
        // passed straight to sendWxPay.
        String json = gson.toJson(order);
        ((PostRequest) OkGo.post(url).params("param", CryptoUtil.encrypt(json))).execute(new DialogJsonCallback<ApiResponse<HashMap<String, String>>>(this) {

            @Override
            public void onFail(String message) {
                super.onFail(message);
                ToastUtil.showToast(CashierActivity.this, message);
            }

            @Override
            public void onSuccess(Response<ApiResponse<HashMap<String, String>>> response, String msg) {
                super.onSuccess(response, msg);

                HashMap<String, String> map = response.body().getData();
                sendWxPay(map);
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<HashMap<String, String>>> response, String s) {
                super.onSuccessNotData(response, s);
                ToastUtil.showToast(CashierActivity.this, s);
            }
        });
    }

    @Override
    public void onCouponsLoaded(List<CouponsVo> coupons) {
        if (coupons != null) {
            if (coupons.size() > 0) {
                selectedCouponIds.clear();
                couponList.clear();
                couponList.addAll(coupons);
                refreshCoupons();
            } else {
                couponList.clear();
                refreshCoupons();
            }
        } else {
            couponList.clear();
            refreshCoupons();
        }

    }

    /**
     * Starts this screen with the JSON that initListeners parses for the user and station fields.
     */
    public static void launch(Activity context, String mData) {
        Intent intent = new Intent(context, CashierActivity.class);
        intent.putExtra("code", mData);
        context.startActivity(intent);
    }

    /**
     * Writes the plate to CARD_BIND_CAR of the card addressed by pk (model 52). This happens only
     * when both values are non-empty and queryCard found no plate already bound.
     */
    private void bindCarToCard(String pk, String boundCar) {
        try {
            if (!TextUtils.isEmpty(pk) && !TextUtils.isEmpty(boundCar)) {
                if (!carBandFlag) {
                    //卡片未绑定车牌时，将当前车牌号绑定到卡片
                    Query query = Query.create(52, getCurrentUser())
                            .where("pk").equal(StringUtil.getTransformationHashMapPK(pk))
                            .upSert("CARD_BIND_CAR", boundCar)
                            .setVersion(VersionUtils.getVersionName(this))
                            .setClient(4);
                    String json = new Gson().toJson(query);
                    ((PostRequest) OkGo.post("https://app.service.example/app/upsert")
                            .params("par", json)).execute(new JsonCallback2<ResponseData<Object>>(this, false) {
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initWidgets() {

    }
}
