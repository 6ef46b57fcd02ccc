/*
 * Runs a cashier screen that charges one or more stored-value cards for a quantity or an amount of
 * a priced good, with an optional coupon. On start it reads operator data from the "code" extra,
 * loads the group's prices and the user's coupons through OkGo, and takes the paying cards from
 * the "listBalance" extra, from a lookup of the saved default card code, or from the
 * card-selection screen. The quantity and amount dialogs keep each other in step through the
 * selected price, and each change rebuilds the usable coupon list against the new amount. Paying
 * checks card classes and balance, asks for the pay password, sends the order and resets the form
 * on success.
 */
package com.dorravio.app.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CashierPriceVo;
import com.dorravio.app.bdt_common.db.CouponsVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.DialogUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.RedActivityDialog;
import com.dorravio.app.bdt_common.view.keyview.OnPasswordInputFinish;
import com.dorravio.app.bdt_common.view.keyview.PopEnterPassword2;
import com.dorravio.app.main.R;

import app.adapter.CouponSpinnerAdapter;
import app.cashier.CardListAdapter;
import app.cashier.CashierGoodsAdapter;
import app.cashier.NumInputAdapter;
import app.cashier.NumberUtils;
import app.cashier.PlateKeyboard;
import app.cashier.PriceInputAdapter;
import coupon.CouponModel;
import coupon.CouponRepository;
import app.net2.CryptoUtil;
import com.google.gson.internal.LinkedTreeMap;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;
import network.DialogJsonCallback;
import network.JsonCallback2;
import app.pay.Cart;
import app.pay.GoodItem;
import app.pay.PayOrder;
import app.request.OperateRequest;
import model.ApiResponse;
import model.ResponseData;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.GetRequest;

/**
 * @Description: 收银台
 */
@Route(path = "/main/CashierManyCardActivity")
public class CashierManyCardActivity extends BaseActivity implements View.OnClickListener, NumInputAdapter.OnNumChangedListener, PriceInputAdapter.OnPriceChangedListener, CouponRepository.CouponListener {

    public ImageView imgGroupIcon;
    public TextView tvGroupName;
    /**
     * Price rows from loadGoodsPrices; the same list object is shown by goodsAdapter and by the
     * goods spinner, and a spinner position indexes straight into it.
     */
    public List<CashierPriceVo> priceList;
    public RecyclerView goodsRecycler;
    public LinearLayoutManager goodsLayoutManager;
    public CashierGoodsAdapter goodsAdapter;
    public RecyclerView cardRecycler;
    public CardListAdapter cardAdapter;
    /**
     * Paying cards as string maps; the code reads the keys CARD_ID, CARD_CLASS,
     * CARD_BALANCE_AMOUNT and CARD_BIND_CAR. onActivityResult replaces this reference, while
     * loadCardByCode and startWithBalances fill the existing list.
     */
    public List<HashMap<String, String>> selectedCards;
    public PreManagerCustom preManager;
    public Spinner goodsSpinner, couponSpinner;
    public EditText etCarCode, etInputNum, etInputBalance;
    public ImageView imgNumAdd, imgBalanceAdd;
    public TextView tvCountNum, tvPayBalance, tvCountBalance, tvSelectCard;
    public Button btnPay;
    /**
     * Operator data decoded from the "code" extra; groupName, groupID, userName and userID are
     * read from it.
     */
    public Map<String, String> userInfo;
    public NewSpinnerCashierAdapter spinnerAdapter;
    /**
     * Coupon chosen in the coupon spinner; the zero-amount placeholder stands for no coupon, and
     * doPay reads its amount, so it must be set before paying.
     */
    public CouponsVo selectedCoupon;
    /**
     * Each entry is a map with one "num" key holding the text of one input row; after
     * initialisation and after every confirm, the last entry is an empty row ready for typing.
     */
    public List<HashMap<String, String>> numList, balanceList;
    //优惠券优惠金额 (a double: coupon amounts such as "10.00" have decimals)
    public double couponAmount = 0;
    public TextView tvCouponBalance;
    public CouponSpinnerAdapter couponAdapter;
    public CouponModel couponPresenter;
    /**
     * allCoupons keeps everything the coupon loader returned; usableCoupons backs the coupon
     * spinner and always begins with the zero-amount placeholder at position 0.
     */
    public List<CouponsVo> allCoupons, usableCoupons;
    /**
     * Price used to convert between quantity and amount and to build the order item; it stays null
     * until prices load or the spinner picks one.
     */
    public CashierPriceVo selectedPrice;
    public RedActivityDialog bandDialog;
    /**
     * Holds at most one id, because every place that fills it clears it first and then adds only
     * the selected coupon's CUSTOM_COUPON_ID.
     */
    public List<Integer> couponIds = new ArrayList<>();

    /**
     * Custom plate keyboard for etCarCode, created in initPlateInput and re-created on touch if it
     * is null.
     */
    public PlateKeyboard keyboardHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cashier_many_card;
    }

    @Override
    public void initWidgets() {
        tvSelectCard.setOnClickListener(this);
        etInputNum.setOnClickListener(this);
        imgNumAdd.setOnClickListener(this);
        imgBalanceAdd.setOnClickListener(this);
        etInputBalance.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Opens the card-selection screen with the current cards; request code 10000 is what
        // onActivityResult checks to read the chosen cards back.
        if (v.getId() == R.id.tv_select_card) {
            //切换支付卡片
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mall_exchange/SelectCardMoveManyActivity")
                    .withSerializable("cardList", (Serializable) selectedCards)
                    .navigation(this, 10000);
            return;
        }
        if (v.getId() == R.id.et_input_num) {
            //输入数量
            showNumDialog();
            return;
        }
        if (v.getId() == R.id.img_num_add) {
            //新增多个数量
            showNumDialog();
            return;
        }
        if (v.getId() == R.id.img_balance_add) {
            //新增多个金额
            showBalanceDialog();
            return;
        }
        if (v.getId() == R.id.et_input_balance) {
            //输入金额
            showBalanceDialog();
            return;
        }
        if (v.getId() == R.id.btn_pay) {
            // doPay runs only when checkPayValid accepts the cards, the quantity and the balance.
            if (checkPayValid()) {
                doPay();
            }
            return;
        }
    }



    /**
     * 优惠券列表回调
     */
    @Override
    public void onCouponsLoaded(List<CouponsVo> coupons) {
        // Replaces the contents in place rather than the reference, then filters the new list
        // against the current pay amount.
        allCoupons.clear();
        allCoupons.addAll(coupons);
        refreshCouponList();
    }

    /**
     * 刷新可用优惠券列表
     */
    private void refreshCouponList() {
        // Rebuilds usableCoupons from allCoupons against the amount now in tvPayBalance, and
        // clears couponIds because the previous choice may no longer qualify.
        couponIds.clear();
        usableCoupons.clear();
        // A fresh placeholder with amount "0" goes first, so spinner position 0 always means "no
        // coupon".
        CouponsVo couponsVo = new CouponsVo();
        couponsVo.setCOUPON_AMOUNT("0");
        usableCoupons.add(couponsVo);
        if (allCoupons.size() > 0) {
            //循环判断优惠券
            for (int i = 0; i < allCoupons.size(); i++) {
                // A coupon with an empty minimum amount is never listed.
                if (!TextUtils.isEmpty(allCoupons.get(i).getCOUPON_MINIMUM_AMOUNT())) {
                    // tvPayBalance must hold a parsable number here, or the parse throws.
                    double balance = Double.parseDouble(tvPayBalance.getText().toString());
                    double minimumAmount = Double.parseDouble(allCoupons.get(i).getCOUPON_MINIMUM_AMOUNT());
                    // The amount must be strictly above the minimum: with a pay amount of 100 a
                    // coupon with minimum 100 is left out, while one with minimum 99.99 is listed.
                    if (balance > minimumAmount) {
                        usableCoupons.add(allCoupons.get(i));
                    }
                }
            }
        }
        // After the list changes the choice falls back to the placeholder, so any coupon picked
        // before an amount change is dropped and its discount cleared.
        couponAdapter.notifyDataSetChanged();
        selectedCoupon = couponsVo;
        couponAmount = 0;
        tvCouponBalance.setText("");
        couponSpinner.setSelection(0);
    }

    private void initCouponSpinner() {
        // The placeholder has to be in usableCoupons before the adapter is built so the spinner
        // opens on "no coupon"; refreshCouponList uses couponAdapter, so coupon results must
        // arrive after this method has run.
        CouponsVo couponsVo = new CouponsVo();
        couponsVo.setCOUPON_AMOUNT("0");
        usableCoupons.add(couponsVo);
        couponAdapter = new CouponSpinnerAdapter(this, android.R.layout.simple_spinner_item, usableCoupons);
        couponSpinner.setAdapter(couponAdapter);
        couponSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes usableCoupons, which is the list this adapter shows.
                selectedCoupon = usableCoupons.get(position);
                couponIds.clear();
                // The string "0" marks the placeholder; any other amount is parsed, shown and
                // later subtracted from the pay amount.
                if (!selectedCoupon.getCOUPON_AMOUNT().equals("0")) {
                    // CUSTOM_COUPON_ID must be an integer string, since it goes into the order
                    // item's coupon list.
                    couponIds.add(Integer.parseInt(selectedCoupon.getCUSTOM_COUPON_ID()));
                    tvCouponBalance.setText("优惠" + selectedCoupon.getCOUPON_AMOUNT() + "元");
                    couponAmount = Double.parseDouble(selectedCoupon.getCOUPON_AMOUNT());
                } else {
                    couponAmount = 0;
                    tvCouponBalance.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initGoodsSpinner() {
        // The adapter gets its rows later through setGoods, once loadGoodsPrices succeeds.
        spinnerAdapter = new NewSpinnerCashierAdapter(this);
        goodsSpinner.setAdapter(spinnerAdapter);
        goodsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // On a price change, whichever side already has a value is kept and the other
                    // side is recomputed with the new unit price; any parse or index failure is
                    // swallowed and leaves the fields as they were.
                    selectedPrice = priceList.get(position);
                    //按数量重新计算金额,否则按金额重新计算数量
                    if (!TextUtils.isEmpty(tvCountNum.getText().toString())) {
                        double payBalance = Double.parseDouble(tvCountNum.getText().toString())
                                * selectedPrice.getGOOD_SALES_PRICE();
                        tvPayBalance.setText(NumberUtils.formatMoney(payBalance));
                        etInputBalance.setText(NumberUtils.formatMoney(payBalance));
                    } else if (!TextUtils.isEmpty(tvPayBalance.getText().toString())) {
                        double payNum = Double.parseDouble(tvPayBalance.getText().toString())
                                / selectedPrice.getGOOD_SALES_PRICE();
                        etInputNum.setText(NumberUtils.formatMoney(payNum));
                        tvCountNum.setText(NumberUtils.formatMoney(payNum));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void loadGoodsPrices() {
        try {
            // Asks model 53 for rows whose GOOD_GROUP equals the operator's groupID and whose
            // DELETE_FLAG is 1, first 10 rows only, returning just the listed fields; groupID must
            // be an integer string.
            Query query = Query.create(53, getCurrentUser()).
                    where("GOOD_GROUP").
                    equal(Integer.parseInt(userInfo.get("groupID"))).
                    and("DELETE_FLAG").
                    equal(1).
                    setStart(0).
                    setLength(10).
                    recField("GOOD_TYPE_NAME").
                    recField("GOOD_NAME").
                    recField("GOOD_TYPE_ID").
                    recField("GOOD_PRICE").
                    recField("GOOD_SALES_PRICE").
                    recField("GOOD_REBATE").
                    recField("GOOD_ID").
                    recField("PRICE_ID").
                    setClient(4).
                    setVersion(VersionUtils.getVersionName(this));
            // The query goes out as Gson JSON passed through CryptoUtil.encrypt, sent in the "par"
            // form field.
            String json = new com.google.gson.Gson().toJson(query);
            String newJson = CryptoUtil.encrypt(json);
            PostRequest postRequest = (PostRequest) OkGo.post("https://app.cardpay.example/app/query").params("par", newJson, new boolean[0]);
            postRequest.execute(new JsonCallback2<ResponseData<List<CashierPriceVo>>>(this, false, null) {
                @Override
                public void onFail(int errcode, String msg) {
                    super.onFail(errcode, msg);
                    ToastUtil.showToast(CashierManyCardActivity.this, msg);
                }

                @Override
                public void onSuccess(Response<ResponseData<List<CashierPriceVo>>> response, String msg) {
                    // On success the first row becomes the selected price and all rows are
                    // appended to priceList; an empty result changes neither.
                    List<CashierPriceVo> newList = response.body().data;
                    if (newList.size() > 0) {
                        //初始化选择价格
                        selectedPrice = newList.get(0);
                        priceList.addAll(newList);
                        spinnerAdapter.setGoods(priceList);
                        // Only goodsAdapter is notified here; the spinner is refreshed through
                        // setGoods on the line before.
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        // Passes this activity as the coupon listener, which is how onCouponsLoaded gets called.
        couponPresenter = new CouponModel(this, this, statusView);
        allCoupons = new ArrayList<>();
        usableCoupons = new ArrayList<>();
        //初始化数据
        numList = new ArrayList<>();
        balanceList = new ArrayList<>();
        HashMap<String, String> numParam = new HashMap<>();
        numParam.put("num", "");
        numList.add(numParam);
        HashMap<String, String> balanceParam = new HashMap<>();
        balanceParam.put("num", "");
        balanceList.add(balanceParam);

        preManager = PreManagerCustom.instance(CashierManyCardActivity.this);

        //初始化已选中卡片
        selectedCards = new ArrayList<>();

        com.google.gson.Gson mGson = new com.google.gson.Gson();
        HashMap<String, String> map = new HashMap<>();
        // The "code" extra is JSON decoded into a map; a missing or malformed extra leaves
        // userInfo unusable and the next line depends on it.
        Map<String, String> userInfoJson = mGson.fromJson(getIntent().getStringExtra("code"), map.getClass());
        userInfo = userInfoJson;
        tvGroupName.setText(userInfo.get("groupName"));

        //初始化车牌输入框
        initPlateInput();
        goodsLayoutManager = new LinearLayoutManager(this);
        goodsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        goodsRecycler.setLayoutManager(goodsLayoutManager);
        // initGoodsSpinner and loadGoodsPrices below read spinnerAdapter, goodsAdapter and
        // priceList, so those must exist before the load is started.
        priceList = new ArrayList<>();
        goodsAdapter = new CashierGoodsAdapter(this, priceList);
        goodsRecycler.setAdapter(goodsAdapter);

        //初始化价格选择
        initGoodsSpinner();
        //加载价格
        loadGoodsPrices();
        //加载所有优惠券
        loadCoupons();
        //初始化优惠券
        initCouponSpinner();

        //接受上个页面发过来的卡片信息
        List<HashMap<String, String>> cards = (List<HashMap<String, String>>) getIntent().getSerializableExtra("listBalance");
        // Cards passed in by startWithBalances win; otherwise the saved default card code, if any,
        // is looked up on the server.
        if (cards != null) {
            //传入了卡片信息,直接选择
            selectedCards.clear();
            selectedCards.addAll(cards);
            refreshSelectedCards();

        } else {
            //默认使用之前选择过的卡片
            if (!TextUtils.isEmpty(preManager.getDefaultCardCode())) {
                loadCardByCode(preManager.getDefaultCardCode());
            }
        }


    }

    private void initPlateInput() {
        // Builds the plate keyboard for etCarCode with a fixed first character.
        keyboardHelper = new PlateKeyboard(this, etCarCode, "冀");
        etCarCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Re-creates the keyboard if it is null, and in both branches turns off the system
                // keyboard before showing the custom one.
                if (keyboardHelper == null){
                    keyboardHelper = new PlateKeyboard(CashierManyCardActivity.this, etCarCode, "冀");
                    keyboardHelper.disableSystemKeyboard();
                    keyboardHelper.showKeyboard();
                } else {
                    keyboardHelper.disableSystemKeyboard();
                    keyboardHelper.showKeyboard();
                }
                etCarCode.setFocusable(true);
                etCarCode.setFocusableInTouchMode(true);
                // Moves the cursor to the end of the existing plate text so typed characters are
                // appended.
                if (!TextUtils.isEmpty(etCarCode.getText().toString())){
                    etCarCode.setSelection(etCarCode.getText().toString().length());
                }
                // Returning false lets the EditText still handle the touch itself.
                return false;
            }
        });
        //监听添加字符
        etCarCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint appears only while the field is empty.
                if (s.length() > 0) {
                    etCarCode.setHint("");
                    String sMobval = s.toString().trim();
                } else {
                    etCarCode.setHint("请输入车牌号");
                }
                //输入完成后
                if (s.length() == 7) {
                    // Reaching 7 characters hides the custom keyboard if it is open.
                    if (keyboardHelper != null && keyboardHelper.isKeyboardVisible()) {
                        keyboardHelper.hideKeyboard();
                    }

                }
            }
        });
    }


    /**
     * 显示切换数量的弹窗
     */
    private void showNumDialog() {
        // Shows the stored quantity rows in a dialog; row edits go straight into numList through
        // onNumChanged, and the confirm button sums them.
        View view = LayoutInflater.from(this).inflate(R.layout.cashier_many_dialog_layout, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_num);
        TextView tvDialogNo = view.findViewById(R.id.tv_dialog_no);
        TextView tvDialogYes = view.findViewById(R.id.tv_dialog_yes);
        ImageView imgAddIcon = view.findViewById(R.id.img_add_icon);
        LinearLayoutManager nLayoutManager = new LinearLayoutManager(this);
        nLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(nLayoutManager);
        NumInputAdapter adapter = new NumInputAdapter(this, numList, this);
        recyclerView.setAdapter(adapter);
        //滑动到底部
        smoothScrollToItem(recyclerView, numList.size() - 1);
        // The dialog cannot be cancelled from outside, so only the confirm and cancel buttons
        // close it.
        CustomDialog.Builder mCustomDialogBuilder = new CustomDialog.Builder(this, 6);
        mCustomDialogBuilder.setCancelable(false);
        final Dialog dialog = mCustomDialogBuilder.setGridView(view).create();
        dialog.show();
        tvDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the non-empty rows with "+" and adds them: rows "2", "" and "3" give the
                // text "2+3" and a total of 5; at a price of 7.5 the amount becomes 37.5.
                String payNum = "";
                double allPayNum = 0;
                List<HashMap<String, String>> effectList = new ArrayList<>();
                // Empty rows are dropped, so numList is left with only the rows that hold values.
                for (int i = 0; i < numList.size(); i++) {
                    if (!TextUtils.isEmpty(numList.get(i).get("num"))) {
                        payNum += numList.get(i).get("num") + "+";
                        // Each non-empty row has to parse as a number, otherwise the whole confirm
                        // stops with an exception.
                        allPayNum += Double.parseDouble(numList.get(i).get("num"));
                        effectList.add(numList.get(i));
                    }
                }
                //显示有效的数量
                numList.clear();
                numList.addAll(effectList);
                //去掉+号显示
                if (payNum.contains("+")) {
                    // Strips the trailing "+"; with no rows at all the text stays empty.
                    etInputNum.setText(payNum.substring(0, payNum.length() - 1));
                } else {
                    etInputNum.setText(payNum);
                }
                tvCountNum.setText(NumberUtils.formatMoney(allPayNum));
                // selectedPrice must be set here, since the amount is total quantity times its
                // sales price.
                allPayNum = allPayNum * selectedPrice.getGOOD_SALES_PRICE();
                tvPayBalance.setText(BigDecimalUtil.getDoubleNumValue(allPayNum + ""));
                etInputBalance.setText(BigDecimalUtil.getDoubleNumValue(allPayNum + ""));

                // Adds a new empty row after the kept ones so the next opening has a free row at
                // the end.
                HashMap<String, String> numParam = new HashMap<>();
                numParam.put("num", "");
                numList.add(numParam);
                dialog.dismiss();

                // The amount has just changed, so the coupon list is rebuilt against the new
                // tvPayBalance.
                notifyCouponsChanged(CashierManyCardActivity.this);

            }
        });
        // Adds an empty row and scrolls to it so the new input is visible.
        imgAddIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> numParam = new HashMap<>();
                numParam.put("num", "");
                numList.add(numParam);
                adapter.notifyDataSetChanged();
                //滑动到底部
                smoothScrollToItem(recyclerView, numList.size() - 1);
            }
        });
        // Cancel only closes the dialog; edits already written into numList through onNumChanged
        // are not undone.
        tvDialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Static wrapper that lets the dialog listeners rebuild the instance's coupon list.
     */
    public static void notifyCouponsChanged(CashierManyCardActivity instance) {
        instance.refreshCouponList();
    }

    /**
     * Static wrapper around the instance's scroll helper.
     */
    public static void scrollToPosition(CashierManyCardActivity instance, RecyclerView recyclerView, int position) {
        instance.smoothScrollToItem(recyclerView, position);
    }

    /**
     * 显示切换金额的弹窗
     */
    private void showBalanceDialog() {
        // Mirror of showNumDialog for amounts: rows live in balanceList, edits arrive through
        // onPriceChanged, and the quantity is derived from the total amount.
        View view = LayoutInflater.from(this).inflate(R.layout.cashier_many_price_dialog_layout, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_num);
        TextView tvDialogNo = view.findViewById(R.id.tv_dialog_no);
        TextView tvDialogYes = view.findViewById(R.id.tv_dialog_yes);
        ImageView imgAddIcon = view.findViewById(R.id.img_add_icon);
        LinearLayoutManager nLayoutManager = new LinearLayoutManager(this);
        nLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(nLayoutManager);
        PriceInputAdapter adapter = new PriceInputAdapter(this, balanceList, this);
        recyclerView.setAdapter(adapter);
        //滑动到底部
        smoothScrollToItem(recyclerView, balanceList.size() - 1);
        CustomDialog.Builder mCustomDialogBuilder = new CustomDialog.Builder(this, 6);
        mCustomDialogBuilder.setCancelable(false);
        final Dialog dialog = mCustomDialogBuilder.setGridView(view).create();
        dialog.show();
        // Rows "50" and "25" show as "50+25" with a total of 75.
        tvDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String payBalance = "";
                double allPayBalance = 0;
                List<HashMap<String, String>> effectList = new ArrayList<>();
                for (int i = 0; i < balanceList.size(); i++) {
                    if (!TextUtils.isEmpty(balanceList.get(i).get("num"))) {
                        payBalance += balanceList.get(i).get("num") + "+";
                        allPayBalance += Double.parseDouble(balanceList.get(i).get("num"));
                        effectList.add(balanceList.get(i));
                    }
                }
                //显示有效的金额
                balanceList.clear();
                balanceList.addAll(effectList);
                //去掉+号显示
                if (payBalance.contains("+")) {
                    etInputBalance.setText(payBalance.substring(0, payBalance.length() - 1));
                } else {
                    etInputBalance.setText(payBalance);
                }
                tvPayBalance.setText(NumberUtils.formatMoney(allPayBalance));
                // The quantity is amount divided by unit price: 75 at 7.5 gives 10; a price that
                // does not divide evenly leaves a fraction that goes through
                // NumberUtils.formatMoney.
                double payNum = allPayBalance / selectedPrice.getGOOD_SALES_PRICE();
                tvCountNum.setText(NumberUtils.formatMoney(payNum));
                etInputNum.setText(NumberUtils.formatMoney(payNum));

                HashMap<String, String> numParam = new HashMap<>();
                numParam.put("num", "");
                // As in the quantity dialog, an empty row goes back at the end of the kept
                // entries.
                balanceList.add(numParam);

                dialog.dismiss();
                // Rebuilds the coupons against the new amount, which also resets the chosen coupon
                // to the placeholder.
                notifyCouponsChanged(CashierManyCardActivity.this);
            }
        });
        imgAddIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> numParam = new HashMap<>();
                numParam.put("num", "");
                balanceList.add(numParam);
                adapter.notifyDataSetChanged();
                //滑动到底部
                smoothScrollToItem(recyclerView, balanceList.size() - 1);
            }
        });
        tvDialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 刷新选中的卡片,并计算合计金额
     */
    private void refreshSelectedCards() {
        // Sums the balances of all cards and shows them; every card must carry a parsable
        // CARD_BALANCE_AMOUNT.
        tvSelectCard.setText("已选择" + selectedCards.size() + "张卡片");
        double allBalance = 0;
        //卡片绑定了车牌时,显示车牌号
        for (int i = 0; i < selectedCards.size(); i++) {
            // Cards holding 50.5 and 20 give a total of 70.5.
            allBalance += Double.parseDouble(selectedCards.get(i).get("CARD_BALANCE_AMOUNT"));

            // Each card with a bound plate overwrites the plate field, so the last such card in
            // the list wins.
            if (!TextUtils.isEmpty(selectedCards.get(i).get("CARD_BIND_CAR"))) {
                //赋值车牌号码
                etCarCode.setText(selectedCards.get(i).get("CARD_BIND_CAR"));
            }
        }
        tvCountBalance.setText(BigDecimalUtil.getDoubleNumValue(allBalance + ""));
        // A new adapter is created on every call so it points at the current selectedCards object,
        // which onActivityResult may have replaced.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cardRecycler.setLayoutManager(layoutManager);
        cardAdapter = new CardListAdapter(this, selectedCards);
        cardRecycler.setAdapter(cardAdapter);
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // Looks up every view this screen uses; the other init methods depend on these fields
        // being set.
        imgGroupIcon = (ImageView) findView(R.id.img_group_icon);
        tvGroupName = (TextView) findView(R.id.tv_group_name);
        goodsRecycler = (RecyclerView) findView(R.id.rly_group_price);
        tvSelectCard = (TextView) findView(R.id.tv_select_card);
        cardRecycler = (RecyclerView) findView(R.id.rv_select_card_list);
        goodsSpinner = (Spinner) findView(R.id.sp_cashier_goods_choice);
        etCarCode = (EditText) findView(R.id.et_car_code);
        etInputNum = (EditText) findView(R.id.et_input_num);
        imgNumAdd = (ImageView) findView(R.id.img_num_add);
        etInputBalance = (EditText) findView(R.id.et_input_balance);
        imgBalanceAdd = (ImageView) findView(R.id.img_balance_add);
        couponSpinner = (Spinner) findView(R.id.sp_cashier_coupons);
        tvCountNum = (TextView) findView(R.id.tv_count_num);
        tvPayBalance = (TextView) findView(R.id.tv_pay_balance);
        tvCountBalance = (TextView) findView(R.id.tv_count_balance);
        btnPay = (Button) findView(R.id.btn_pay);
        tvCouponBalance = (TextView) findView(R.id.tv_coupon_balance);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the card-selection request started in onClick is handled.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            //获取已选择的卡片
            List<HashMap<String, String>> cards = (List<HashMap<String, String>>) data.getSerializableExtra("SELECT_CARD");
            // The returned list replaces the reference, and refreshSelectedCards then rebinds a
            // new adapter to it.
            selectedCards = cards;
            refreshSelectedCards();
        }
    }

    /**
     * 输入框数量变化
     */
    @Override
    public void onNumChanged(String newNum, int position) {
        // The adapter reports row edits by position, and they are written into the same maps the
        // confirm handler reads.
        numList.get(position).put("num", newNum);
    }

    /**
     * 输入框金额变化
     */
    @Override
    public void onPriceChanged(String newPrice, int position) {
        // Amount rows use the same "num" key as quantity rows.
        balanceList.get(position).put("num", newPrice);
    }

    /**
     * 支付有效性检查
     */
    public boolean checkPayValid() {
        // Rejects an empty selection, mixed card classes, a missing quantity and a balance too
        // small for the amount after the coupon.
        if (selectedCards.size() == 0) {
            ToastUtil.showToast(this, "请选择支付卡片");
            return false;
        }
        //如果选中了多张卡片
        if (selectedCards.size() > 1) {
            // Every card is compared with the first; when the classes differ and either is 5, 6 or
            // 7 the set is rejected, so classes 1 and 5 fail while 5 and 5, or 1 and 2, pass.
            int card1 = Integer.parseInt(selectedCards.get(0).get("CARD_CLASS"));
            for (int i = 1; i < selectedCards.size(); i++) {
                int card2 = Integer.parseInt(selectedCards.get(i).get("CARD_CLASS"));
                //类型不同时,类型为5、6、7的卡片不能混用
                if (card1 != card2) {
                    if (card1 == 5 || card2 == 5) {
                        ToastUtil.showToast(this, "选择的卡片类型不一致");
                        return false;
                    }
                    if (card1 == 6 || card2 == 6) {
                        ToastUtil.showToast(this, "选择的卡片类型不一致");
                        return false;
                    }
                    if (card1 == 7 || card2 == 7) {
                        ToastUtil.showToast(this, "选择的卡片类型不一致");
                        return false;
                    }
                }
            }
        }
        // Only the quantity text is checked for emptiness; the amount is read from tvPayBalance
        // below.
        if (TextUtils.isEmpty(etInputNum.getText().toString())) {
            ToastUtil.showToast(this, "请输入数量");
            return false;
        }

        // Both totals are parsed from the screen text, so these fields must hold plain numbers.
        double countBalance = Double.parseDouble(tvCountBalance.getText().toString());
        double payBalance = Double.parseDouble(tvPayBalance.getText().toString());
        // The coupon lowers the amount needed: balance 80, pay 100 and coupon 20 gives 80 < 80,
        // which is false, so payment is allowed.
        if (countBalance < payBalance - couponAmount) {
            ToastUtil.showToast(this, "余额不足");
            return false;
        }
        return true;
    }

    /**
     * Starts this screen with the operator JSON in the "code" extra, which initListeners decodes.
     */
    public static void start(Activity context, String json) {
        Intent intent = new Intent(context, CashierManyCardActivity.class);
        intent.putExtra("code", json);
        context.startActivity(intent);
    }

    /**
     * Also passes preselected cards in "listBalance", which initListeners uses instead of the
     * default card lookup.
     */
    public static void startWithBalances(Activity context, String json, List<HashMap<String, String>> carArray) {
        Intent intent = new Intent(context, CashierManyCardActivity.class);
        intent.putExtra("code", json);
        intent.putExtra("listBalance", (Serializable) carArray);
        context.startActivity(intent);
    }

    /**
     * Works out the first and last visible adapter positions from the first and last child views,
     * then picks a scroll that brings the target into view.
     */
    private void smoothScrollToItem(RecyclerView recyclerView, int position) {
        int firstVisiblePosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastVisiblePosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // A target above the visible range is handled by the RecyclerView's own smooth scroll.
        if (position < firstVisiblePosition) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastVisiblePosition) {
            // 目标项已在可见范围内,滚动到该项的顶部位置
            int top = position - firstVisiblePosition;
            // For a visible target, the child at index position minus first is scrolled by its top
            // offset so it lines up with the top: with first visible 3 and target 5, child 2 with
            // top 240 scrolls by 240 pixels.
            if (top >= 0 && top < recyclerView.getChildCount()) {
                View view = recyclerView.getChildAt(top);
                int scrollOffset = view.getTop();
                recyclerView.smoothScrollBy(0, scrollOffset);
            }
        } else {
            // A target below the visible range also uses the built-in smooth scroll.
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * 显示设置支付密码的提示弹框
     */
    private void showBindDialog(String tips, String btnClose, String btnBand, boolean wechat, String url) {
        // Builds a dialog that cannot be cancelled and prompts for a pay password; wechat chooses
        // which of the two layouts is shown.
        bandDialog = new RedActivityDialog(this);
        bandDialog.btnClose.setText(btnClose);
        bandDialog.btnBand.setText(btnBand);
        bandDialog.setCancelable(false);
        bandDialog.tvBandAlterTow.setVisibility(View.VISIBLE);
        bandDialog.tvBandAlterTow.setText("为保障您的个人财产安全,截至5月中旬,APP支付将统一使用支付密码");
        if (wechat) {
            bandDialog.llWxNotBand.setVisibility(View.GONE);
            bandDialog.llWxBand.setVisibility(View.VISIBLE);
        } else {
            bandDialog.llWxNotBand.setVisibility(View.VISIBLE);
            bandDialog.llWxBand.setVisibility(View.GONE);
        }
        bandDialog.tvBandAlter.setText(tips);
        // The button labelled by btnClose opens the change-password screen and then closes this
        // dialog.
        bandDialog.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到设置支付密码的界面
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/ChangePayPwdActivity").navigation();
                bandDialog.dismiss();
            }
        });
        bandDialog.show();

    }


    /**
     * 刷新优惠券列表
     */
    public void loadCoupons() {
        // Requests coupons by state; the result comes back through onCouponsLoaded.
        couponPresenter.loadCouponsByState(new int[]{1});
    }


    /**
     * 根据code查找卡片信息
     */
    public void loadCardByCode(String filterCode) {
        // Both branches send CUSTOM_ID; CARD_CODE is added only when a code is given.
        DataTableRequest tblRequest = new DataTableRequest();
        if (TextUtils.isEmpty(filterCode)) {
            tblRequest.addData("CUSTOM_ID", preManager.getCustomID());
        } else {
            tblRequest.addData("CUSTOM_ID", preManager.getCustomID());
            tblRequest.addData("CARD_CODE", filterCode);
        }
        // A select operation on model 52 with arguments 0 and 1, packed into the request string by
        // getNewUrl and sent in the "par" field.
        OperateRequest<DataTableRequest> request = new OperateRequest<>(this,
                52,
                OperationType.Select.intValue(),
                0, 1,
                tblRequest);
        String objJson = request.getNewUrl();
        PostRequest postRequest = (PostRequest) OkGo.post("https://app.cardpay.example/app/doOperate").params("par", objJson, new boolean[0]);
        postRequest.execute(new DialogJsonCallback<ApiResponse<ModelData<HashMap<String, String>>>>(this) {

            @Override
            public void onSuccess(Response<ApiResponse<ModelData<HashMap<String, String>>>> response, String msg) {
                super.onSuccess(response, msg);
                // Returned rows are appended to selectedCards without clearing it first.
                selectedCards.addAll(response.body().getData().getRowList());
                tvSelectCard.setText("已选择" + selectedCards.size() + "张卡片");
                double allBalance = 0;
                for (int i = 0; i < selectedCards.size(); i++) {
                    allBalance += Double.parseDouble(selectedCards.get(i).get("CARD_BALANCE_AMOUNT"));
                    if (!TextUtils.isEmpty(selectedCards.get(i).get("CARD_BIND_CAR"))) {
                        //赋值车牌号码
                        etCarCode.setText(selectedCards.get(i).get("CARD_BIND_CAR"));
                    }
                }
                // Same totals and plate filling as refreshSelectedCards, but the total is
                // formatted by NumberUtils.formatMoney.
                tvCountBalance.setText(NumberUtils.formatMoney(allBalance));
                LinearLayoutManager layoutManager = new LinearLayoutManager(CashierManyCardActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                cardRecycler.setLayoutManager(layoutManager);
                cardAdapter = new CardListAdapter( CashierManyCardActivity.this, selectedCards);
                cardRecycler.setAdapter(cardAdapter);
                cardAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * 发起支付
     */
    public void doPay() {
        // With no stored pay password the bind dialog is shown and no payment is attempted.
        if (TextUtils.isEmpty(preManager.getCustomPayPwd())) {
            //未设置支付密码,提示去设置
            showBindDialog("您还未设置支付密码,请先设置支付密码", "去设置", "暂不设置", true, null);
        } else {
            //输入密码并支付
            final PopEnterPassword2 popEnterPassword = new PopEnterPassword2(this);
            // The password popup is anchored to the bottom centre of the root view.
            popEnterPassword.showAtLocation((View) findViewById(R.id.activity_cashier), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popEnterPassword.getTvBalanceMoney().setText("可用金额: ¥" + tvCountBalance.getText().toString());
            // The payable shown is the amount minus the coupon: 100 with a coupon of 20 shows 80.
            if (!selectedCoupon.getCOUPON_AMOUNT().equals("0")) {
                double payBalance = Double.parseDouble(tvPayBalance.getText().toString()) - Double.parseDouble(selectedCoupon.getCOUPON_AMOUNT());
                popEnterPassword.getTvPayMoney().setText("应付金额: ¥" + BigDecimalUtil.getDoubleNumValue(payBalance+""));
            } else {
                popEnterPassword.getTvPayMoney().setText("应付金额: ¥" + tvPayBalance.getText().toString());
            }
            popEnterPassword.getPasswordView().setOnFinishInput(new OnPasswordInputFinish() {

                @Override
                public void inputFinish(String password) {
                    // The typed password is compared with the one stored in preferences; only on a
                    // match is the order built and sent.
                    if (password.equals(preManager.getCustomPayPwd())) {
                        // Builds a comma list of card ids: ids 11 and 12 give "11,12," and the
                        // trailing comma is removed when the list goes into payCards.
                        String card = "";
                        for (int i = 0; i < selectedCards.size(); i++) {
                            card += selectedCards.get(i).get("CARD_ID") + ",";
                        }
                        PayOrder order = new PayOrder();
                        // The order amount is the amount before the coupon; the discount is
                        // carried by the coupon ids on the item.
                        order.setAmount(Double.parseDouble(tvPayBalance.getText().toString()));
                        // The first selected card is the order's pay card and also its coupon
                        // card.
                        order.setPayCard(selectedCards.get(0).get("CARD_ID"));
                        order.setPayType(10);
                        order.setDesc("android扫卡多卡消费");
                        order.setConsumeType(28);
                        // A missing operator name stops the payment before any request is made;
                        // the popup stays open.
                        if (TextUtils.isEmpty(userInfo.get("userName"))) {
                            ToastUtil.showToast(CashierManyCardActivity.this, "油气站加油员真实姓名为空无法充值，请填写后重试");
                            return;
                        }
                        order.setOperator(userInfo.get("userName"));
                        order.setOperatorID(Integer.valueOf(userInfo.get("userID")));
                        order.setOperatorGroupID(Integer.valueOf(userInfo.get("groupID")));
                        order.setTerminal(4);
                        GoodItem item = new GoodItem();
                        item.setModelID(53);
                        item.setId(selectedPrice.getPRICE_ID());
                        item.setNum(Double.parseDouble(tvCountNum.getText().toString()));
                        item.setCouponIds(couponIds);
                        List<GoodItem> list = new ArrayList<>();
                        list.add(item);
                        Cart cart = new Cart();
                        cart.setGoodList(list);
                        order.setCart(cart);
                        HashMap<String, Object> cashierArray = new HashMap<String, Object>();
                        cashierArray.put("carNum", etCarCode.getText().toString());
                        cashierArray.put("oilGunID", 1);
                        // Goods type 100 sends CONSUME_TYPE "1", every other type sends "2".
                        if (selectedPrice.getGOOD_TYPE_ID() == 100) {
                            cashierArray.put("CONSUME_TYPE", "1");
                        } else {
                            cashierArray.put("CONSUME_TYPE", "2");
                        }
                        cashierArray.put("gunNums", tvCountNum.getText().toString());
                        cashierArray.put("carNum", etCarCode.getText().toString());
                        cashierArray.put("oilGunID", 1);
                        cashierArray.put("payCards", card.substring(0, card.length() - 1));
                        cashierArray.put("clientIp", "203.0.113.180");
                        cashierArray.put("couponCard", selectedCards.get(0).get("CARD_ID"));
                        cashierArray.put("gunIDs", "1");
                        // The extra map travels with the order; putting carNum and oilGunID a
                        // second time keeps the same values.
                        order.setPars((HashMap) cashierArray);
                        String orderJson = "CashierManyCardActivity =" + new com.google.gson.Gson().toJson(order);
                        // The order is sent as Gson JSON in the "param" query parameter of a GET
                        // request.
                        GetRequest postRequest = (GetRequest) OkGo.get("https://pay.cardpay.example/pay/doAppConsume").
                                params("param", new com.google.gson.Gson().toJson(order), new boolean[0]);
                        postRequest.execute(new DialogJsonCallback<ApiResponse>(CashierManyCardActivity.this, true) {
                            @Override
                            public void onSuccess(Response<ApiResponse> response, String msg) {
                                // Reads the list under key "1" of the map under key "74" in the
                                // response data; a differently shaped response throws a cast or
                                // null error here.
                                List<?> ids = (List<?>) ((LinkedTreeMap) ((LinkedTreeMap) response.body().getData()).get("74")).get("1");
                                List<Integer> idInts = new ArrayList<>();
                                for (int i = 0; i < ids.size(); i++) {
                                    // Gson delivers these numbers as doubles, so they are
                                    // formatted with no decimals and parsed back: 123.0 becomes
                                    // "123" and then 123.
                                    DecimalFormat df = new DecimalFormat("0");
                                    Integer id = Integer.valueOf(df.format(ids.get(i)));
                                    idInts.add(id);
                                }
                                //清空数据,重新加载页面
                                resetAfterPay(CashierManyCardActivity.this);
                                // The form is cleared before the success screen opens with the
                                // returned ids.
                                CashierManyCardSuccessActivity.start(CashierManyCardActivity.this, idInts);
                            }

                            @Override
                            public void onSuccessNotData(Response<ApiResponse> response, String msg) {
                                ToastUtil.showToast(CashierManyCardActivity.this, msg);
                            }

                            // A failure shows the message and also opens the error screen with it.
                            @Override
                            public void onFail(String msg) {
                                ToastUtil.showToast(CashierManyCardActivity.this, msg);
                                CashierErrorActivity.launch(CashierManyCardActivity.this, msg);
                            }
                        });
                        // The popup closes as soon as the request is sent, before any response
                        // arrives.
                        popEnterPassword.dismiss();
                    } else {
                        // A wrong password only shows a dialog; the popup stays open for another
                        // try.
                        DialogUtils.showDialog(CashierManyCardActivity.this, "密码错误", "账号支付密码错误，请重新输入", "我知道了", "忘记密码");
                    }
                }
            });
        }
    }

    private void resetForm() {
        // Returns the screen to its empty state so another payment can be made.
        etInputNum.setText("");
        tvCountNum.setText("0");
        tvCountBalance.setText("0");
        tvPayBalance.setText("0");
        etInputBalance.setText("");
        // The card adapter is notified after clearing, so it must already exist from an earlier
        // card load.
        selectedCards.clear();
        cardAdapter.notifyDataSetChanged();
        numList.clear();
        balanceList.clear();
        HashMap<String, String> numParam = new HashMap<>();
        numParam.put("num", "");
        numList.add(numParam);
        HashMap<String, String> balanceParam = new HashMap<>();
        balanceParam.put("num", "");
        balanceList.add(balanceParam);
        // Reloading coupons ends in refreshCouponList with a pay amount of "0", so only coupons
        // whose minimum is below zero could be listed.
        loadCoupons();
        tvSelectCard.setText("请选择卡片");
        tvCouponBalance.setText("");
    }

    /**
     * Static wrapper the payment callback uses to reset the instance.
     */
    public static void resetAfterPay(CashierManyCardActivity instance) {
        instance.resetForm();
    }
}
