/*
 * Computes a truck loan plan. The user picks a car, either through the CarTypeActivity result or
 * from intent extras, then a down-payment percentage and a term from two tag flows. Tapping
 * calculate turns the price into a loan amount in 万 and passes it to loanPresenter. showData fills
 * the total, monthly payment, interest and principal views and redraws the ring chart. The fields
 * carPriceText, paymentText/paymentPercent and termText/termMonths hold the current selection:
 * initData, the tag listeners and onActivityResult write them, and the calculation reads them. In
 * details mode initData preselects both flows from the extras and calculates at once, and leaving
 * the screen returns the selection as a result.
 */
package com.dorravio.app.sell_truck.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.GalraLinListVo;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.bdt_common.view.RingView;
import com.dorravio.app.sell_truck.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.home.contract.SearchView;
import com.google.gson.internal.LinkedTreeMap;
import app.home.SearchPresenter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * 贷款计算器
 */
public class DaikuanjisuanActivity extends BaseActivity implements View.OnClickListener, SearchView.SearchCallback {

    /**
     * Must stay distinct from the 0x3E8 request code that startWithCar starts this screen with.
     */
    public static final int REQUEST_CODE_CAR_TYPE = 0x3E9;//车辆选择的RequestCode
    /**
     * Read from the "isDetails" extra in initData. It decides whether tags are preselected,
     * whether the calculation runs at once, and whether a result is set on exit.
     */
    public boolean isDetails;//是否是查看详情
    public TextView selectInfoView, cardPriceView, brandView, totalView, interestView, firstMonthReturnView, loanAmountView, monthPayView, downPreView, loanMonthNumView, calcButton;
    public TagFlowLayout paymentFlow, termFlow;
    /**
     * An empty string means nothing has been chosen yet, and onClick checks each one with
     * TextUtils.isEmpty before calculating. carPriceText keeps the price in 万 as a decimal string,
     * because the calculation parses it with Double.parseDouble.
     */
    public String paymentText = "", termText = "", carPriceText = "", salePriceText = "";
    public RingView ringView;
    /**
     * paymentPercent is the number in the chosen down-payment tag, so "30%" gives 30. termIndex
     * and paymentIndex are positions in termItems and paymentItems, used only to preselect tags in
     * details mode.
     */
    public int paymentPercent, termIndex, paymentIndex;
    /**
     * The term tag without its trailing 期, so "24期" gives "24". It stays null until a term is
     * chosen or passed in.
     */
    public String termMonths;
    /**
     * firstPay and downPaymentAmount are in yuan, while loanMoney ends up in 万 because it is sent
     * as the money parameter.
     */
    public double firstPay = 0, loanMoney = 0, downPaymentAmount = 0;

    public SearchPresenter loanPresenter;//贷款计算
    public GalraLinListVo selectedCar;
    /**
     * Each label is parsed by dropping its last character, so every entry must be a number
     * followed by exactly one suffix character.
     */
    public String[] termItems = {"12期", "24期", "48期", "60期", "72期"};
    public String[] paymentItems = {"0%", "10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%"};

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DaikuanjisuanActivity.class);
        activity.startActivity(intent);
    }

    /**
     * carPrice is the price in 万 as a decimal string. month is the number of periods without 期,
     * and paymentVal is a percent that matches a paymentItems entry so its tag can be preselected.
     * Starting for result lets the caller receive the selection this screen returns on exit.
     */
    public static void startWithCar(Activity activity, String carName, String carPrice, boolean isDetails, String month, int paymentVal) {
        Intent intent = new Intent(activity, DaikuanjisuanActivity.class);
        intent.putExtra("carName", carName);
        intent.putExtra("carPrice", carPrice);
        intent.putExtra("month", month);
        intent.putExtra("isDetails", isDetails);
        intent.putExtra("paymentVal", paymentVal);
        activity.startActivityForResult(intent, 0x3E8);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daikuanjisuan;
    }

    @Override
    public void initWidgets() {
        // Uses views, isDetails, termIndex and paymentIndex that initData sets, so this must run
        // after initData.
        brandView.setOnClickListener(this);
        calcButton.setOnClickListener(this);
        final LayoutInflater inflater = LayoutInflater.from(this);
        // 期限的标签（流式布局）
        TagAdapter<String> termAdapter = new TagAdapter<String>(termItems) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) inflater.inflate(R.layout.flow_item_tv, termFlow, false);
                tv.setText(o.toString());
                return tv;
            }
        };
        termFlow.setAdapter(termAdapter);
        if (isDetails) {
            // If no entry matched the passed month, termIndex keeps its default 0, so the first
            // tag ("12期") is shown as selected.
            termAdapter.setSelectedList(termIndex);
        }
        // 首付的标签（流式布局）
        TagAdapter<String> paymentAdapter = new TagAdapter<String>(paymentItems) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) inflater.inflate(R.layout.flow_item_tv, paymentFlow, false);
                tv.setText(o.toString());
                return tv;
            }
        };
        paymentFlow.setAdapter(paymentAdapter);
        if (isDetails) {
            paymentAdapter.setSelectedList(paymentIndex);
        }
        // The loop keeps the last position in the set. If the set is empty because a tag was
        // deselected, the loop does nothing and the previous paymentText and paymentPercent
        // remain.
        paymentFlow.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                for (Integer position : selectPosSet) {
                    paymentText = paymentItems[position];
                    // Strips the % sign and parses the rest, so position 3, "30%", gives 30.
                    paymentPercent = Integer.parseInt(paymentText.substring(0, paymentText.length() - 1));
                }
                downPreView.setText("（车价*" + paymentText + "）");
                selectInfoView.setText("车辆报价¥" + cardPriceView.getText().toString() + " 首付"
                        + paymentText + "  " + termText);
            }
        });
        termFlow.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                for (Integer position : selectPosSet) {
                    termText = termItems[position];
                    // Drops the trailing 期, so "48期" gives "48".
                    termMonths = termText.substring(0, termText.length() - 1);
                }
                selectInfoView.setText("车辆报价¥" + cardPriceView.getText().toString() + " 首付"
                        + paymentText + "  " + termText);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the car picker is handled, matched by
        // REQUEST_CODE_CAR_TYPE.
        if (requestCode == REQUEST_CODE_CAR_TYPE && resultCode == Activity.RESULT_OK && data != null) {
            selectedCar = (GalraLinListVo) data.getSerializableExtra("cartypemessage");//获取返回selectedCar
            //服务器接口拿出来的selectedCar.getSALE_PRICE()  ----是 以万 为单位的 字符串
            carPriceText = selectedCar.getSALE_PRICE();
            salePriceText = Verdicts.isEmptys(selectedCar.getSALE_PRICE()) + "万";
            cardPriceView.setText(salePriceText);

            brandView.setText(Verdicts.isEmptys(selectedCar.getBRAND_NAME()) + " " + Verdicts.isEmptys(selectedCar.getCAR_NAME())
                    + " " + Verdicts.isEmptys(selectedCar.getCAR_TYPE()) + " " + Verdicts.isEmptys(selectedCar.getTYPE_NAME())
            );

            selectInfoView.setText("车辆报价¥" + salePriceText + "首付" + paymentText + "  " + termText);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_card_brand) {
            // Opens the car picker; its choice arrives in onActivityResult.
            CarTypeActivity.start(this, REQUEST_CODE_CAR_TYPE);
        }

        if (v.getId() == R.id.tv_calculation) {
            // The checks run in the order car, down payment, term, and the first missing one shows
            // a toast and stops the calculation.
            if (TextUtils.isEmpty(carPriceText)) {
                ToastUtil.showToast(DaikuanjisuanActivity.this, "请选择车辆品牌类型");
                return;
            }
            if (TextUtils.isEmpty(paymentText)) {
                ToastUtil.showToast(DaikuanjisuanActivity.this, "请选首付类型");
                return;
            }
            if (TextUtils.isEmpty(termText)) {
                ToastUtil.showToast(DaikuanjisuanActivity.this, "请选择贷款期限");
                return;
            }
            // At 0% there is no down payment, so the whole price in 万 is sent as the loan and the
            // down payment shows "0".
            if (paymentPercent > 0) {
                // Converts 万 to yuan. Example: "20.4" at 30% gives 204000, downRatio "0.30", a down
                // payment of 61200, 142800 yuan remaining, and 14.28 万 sent.
                loanMoney = Double.parseDouble(carPriceText) * 10000;
                DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                // The Locale.US symbols make the formatted ratio always use '.', so
                // Double.parseDouble can read it on any device locale. For example, 30 / 100 gives
                // "0.30".
                String downRatio = df.format((float) paymentPercent / 100);
                downPaymentAmount = loanMoney * Double.parseDouble(downRatio);
                loanMoney = loanMoney - downPaymentAmount;
                loanMoney = loanMoney / 10000;
                // Recomputes the same down payment as downPaymentAmount, 61200 in the example
                // above, for the ring chart and the returned result.
                firstPay = Double.parseDouble(carPriceText) * 10000 * Double.parseDouble(downRatio);
                firstMonthReturnView.setText("¥" + BigDecimalUtil.getNumber_2(df.format((Double.parseDouble(carPriceText) * 10000) * Double.parseDouble(downRatio))));
            } else {
                // With "20.4" and 0%, money is sent as 20.4.
                loanMoney = Double.parseDouble(carPriceText);
                firstMonthReturnView.setText("0");
                firstPay = 0;
            }
            //请求参数：money 为贷款金额（万），months 为贷款期数
            HashMap<String, String> map = new HashMap<>();
            map.put("money", loanMoney + "");
            // The same digits as termMonths, for example "60" from "60期".
            map.put("months", termText.substring(0, termText.length() - 1));

            // The results are displayed by showData.
            loanPresenter.calculate(map);
        }
    }

    @Override
    public void showData(LinkedTreeMap<String, String> calculatorOnResult) {
        // yellow collects interest and blue principal. Any key missing from the reply leaves its
        // value at 0 in the chart.
        double yellow = 0;
        double blue = 0;
        Iterator iterator = calculatorOnResult.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            if (key.equals("totalMoney")) {
                // Adds the down payment in yuan to the returned totalMoney, so "150000" plus 61200
                // is shown as "211200.00".
                BigDecimal totalMoney = new BigDecimal(Double.parseDouble(calculatorOnResult.get(key)));
                BigDecimal downPayment = new BigDecimal(downPaymentAmount);
                DecimalFormat df = new DecimalFormat("0.00");
                double result = (totalMoney.add(downPayment)).doubleValue();
                totalView.setText(df.format(result));
            }

            if (key.equals("preLoan")) {
                monthPayView.setText("¥" + calculatorOnResult.get(key));//本息（月供）
            }

            if (key.equals("months")) {
                loanMonthNumView.setText("*" + calculatorOnResult.get(key) + "期");
            }

            if (key.equals("interest")) {
                yellow = Double.parseDouble(calculatorOnResult.get(key));
                interestView.setText("¥" + BigDecimalUtil.getNumber_2(calculatorOnResult.get(key)));//利息
            }

            if (key.equals("principal")) {
                blue = Double.parseDouble(calculatorOnResult.get(key));
                loanAmountView.setText("¥" + BigDecimalUtil.getNumber_2(calculatorOnResult.get(key)));//本金（贷款金额）
            }
        }

        // The three values pair by position with the three colors set in initData: down payment,
        // principal, interest. The int casts drop any fraction.
        ringView.setValues(new int[]{(int) firstPay, (int) blue, (int) yellow});
        ringView.startDraw();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only in details mode is a result set. Otherwise the back key just closes the screen.
            if (isDetails) {
                // These extras mirror what startWithCar takes (month, paymentVal), so the caller can reopen
                // the screen with the same selection. The left icon in initData returns the same
                // set.
                Intent intent = new Intent();
                intent.putExtra("mTermValItem", termText);
                intent.putExtra("firstPay", firstPay);
                intent.putExtra("month", termMonths);
                intent.putExtra("paymentVal", paymentPercent);
                intent.putExtra("mMonthPay", monthPayView.getText().toString());//月供
                setResult(RESULT_OK, intent);
            }
            finish();
            // super.onKeyDown is not called for the back key, because finish() has already been
            // requested here.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        // Every view is looked up before the rest of initData and initWidgets touch them.
        totalView = (TextView) findView(R.id.tv_Total);//总额
        monthPayView = (TextView) findView(R.id.tv_month_pay);//月供
        downPreView = (TextView) findView(R.id.tv_down_pre);//首付（动态显示）
        loanMonthNumView = (TextView) findView(R.id.tv_loan_month_num);//贷款期数
        interestView = (TextView) findView(R.id.tv_interest);//利息
        firstMonthReturnView = (TextView) findView(R.id.tv_first_month_return);//首月返款：0
        loanAmountView = (TextView) findView(R.id.tv_loan_amount);//贷款金额（本金）
        selectInfoView = (TextView) findView(R.id.tv_select_info);//选择提示：车辆报价¥*万 首付*%  期数
        cardPriceView = (TextView) findView(R.id.tv_card_price);//报价（*万）
        paymentFlow = (TagFlowLayout) findView(R.id.payment_flow);//首付方式流式布局
        termFlow = (TagFlowLayout) findView(R.id.term_flow);//贷款期限流式布局
        calcButton = (TextView) findView(R.id.tv_calculation);//计算
        brandView = (TextView) findView(R.id.tv_card_brand);//车辆品牌
        ringView = (RingView) findView(R.id.ring);//饼状图
        //饼状图初始化数据
        ringView.setColors(new int[]{Color.parseColor("#1392D7"), Color.parseColor("#EC6941"), Color.parseColor("#FDF18A")});
        // The placeholder values 100000000, 1 and 1 let the first segment fill almost the whole
        // ring until real results arrive.
        ringView.setValues(new int[]{100000000, 1, 1});
        ringView.startDraw();

        getTitleText().setText("贷款计算器");
        getLeftLayout().setOnClickListener(backClickListener);
        getLeftText().setVisibility(View.GONE);
        getRightText().setVisibility(View.GONE);

        isDetails = getIntent().getBooleanExtra("isDetails", false);//是否是查看详情
        loanPresenter = new SearchPresenter(this);
        Intent intent = getIntent();
        // When opened through start() these extras are absent, so the user must choose a car
        // through the brand view.
        if (!TextUtils.isEmpty(intent.getStringExtra("carName"))) {
            brandView.setText(intent.getStringExtra("carName"));//判断不为空的车辆品牌
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("carPrice"))) {
            carPriceText = intent.getStringExtra("carPrice");//接受判断不为空的车辆报价
            cardPriceView.setText(intent.getStringExtra("carPrice") + "万");

            //车辆报价¥20.4万 首付0%  0期
            selectInfoView.setText("车辆报价¥" + carPriceText + "万 首付0%  0期");
        }

        if (isDetails) {//计算
            // Bundle.getInt returns 0 for a missing key, so without paymentVal this check passes
            // and 0% is assumed. A negative value skips it.
            if (intent.getExtras().getInt("paymentVal") >= 0) {
                paymentPercent = intent.getExtras().getInt("paymentVal");//首付比例
                String selectedPayment = paymentPercent + "%";
                paymentText = selectedPayment;
                // If no entry matches, paymentIndex stays 0.
                for (int i = 0; i < paymentItems.length; i++) {
                    if (paymentItems[i].equals(selectedPayment)) {
                        paymentIndex = i;
                    }
                }
            }
            if (!TextUtils.isEmpty(intent.getExtras().getString("month"))) {
                termMonths = intent.getExtras().getString("month");//期数
                String selectedTerm = termMonths + "期";
                termText = selectedTerm;
                for (int i = 0; i < termItems.length; i++) {
                    if (termItems[i].equals(selectedTerm)) {
                        termIndex = i;
                    }
                }
            }
            // Repeats onClick's calculation without its empty checks. carPriceText must therefore
            // hold a parsable price here, or Double.parseDouble throws.
            if (paymentPercent >= 0 && termMonths != null) {
                if (paymentPercent > 0) {
                    loanMoney = Double.parseDouble(carPriceText) * 10000;
                    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    String downRatio = df.format((float) paymentPercent / 100);
                    downPaymentAmount = loanMoney * Double.parseDouble(downRatio);
                    loanMoney = loanMoney - downPaymentAmount;
                    loanMoney = loanMoney / 10000;
                    firstPay = Double.parseDouble(carPriceText) * 10000 * Double.parseDouble(downRatio);
                    firstMonthReturnView.setText("¥" + BigDecimalUtil.getNumber_2(df.format((Double.parseDouble(carPriceText) * 10000) * Double.parseDouble(downRatio))));
                } else {
                    loanMoney = Double.parseDouble(carPriceText);
                    firstMonthReturnView.setText("0");
                    firstPay = 0;
                }
                selectInfoView.setText("车辆报价¥" + cardPriceView.getText().toString() + " 首付"
                        + paymentPercent + "%  " + termMonths + "期");

                //请求参数：money 为贷款金额（万），months 为贷款期数
                HashMap<String, String> map = new HashMap<>();
                map.put("money", loanMoney + "");
                map.put("months", termMonths);
                loanPresenter.calculate(map);
            }
        }

        // The title bar's back icon returns the same extras as the back key, so both exits give
        // the caller one result shape.
        getLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDetails) {
                    Intent intent = new Intent();
                    intent.putExtra("mTermValItem", termText);
                    intent.putExtra("firstPay", firstPay);
                    intent.putExtra("month", termMonths);
                    intent.putExtra("mMonthPay", monthPayView.getText().toString());
                    intent.putExtra("paymentVal", paymentPercent);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void showMessage(String message) {
    }

    /**
     * The activity itself serves as the Context for SearchView callers.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
