/*
 * Payment form for a station with no payment logic of its own yet: it binds views from
 * activity_pay_station into public fields and attaches click listeners, and onClick and
 * initListeners do nothing. initData fills the toolbar and looks up the views, and initWidgets
 * then registers this activity on the three buttons. initWidgets must therefore run after
 * initData, because it reads button fields that only initData assigns.
 */
package com.dorravio.app.recharge.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.recharge.R;

@Route(path = "/recharge/PayStationActivity")
public class PayStationActivity extends BaseActivity implements View.OnClickListener {
    public TextView nameText;
    public TextView price1Text;
    public TextView price2Text;
    public TextView numText;
    public TextView onePriceText;
    public TextView youhuiText;
    public RadioButton oilRadio;
    public RadioButton lngRadio;
    public Spinner cardSpinner;
    public EditText totalPriceEdit;
    public Button cardCodeButton;
    public Button youhuiButton;
    public Button payButton;

    /**
     * Sets up the base class's toolbar. Tapping the left layout runs the inherited
     * backClickListener, and the title and right-hand text are fixed strings.
     */
    private void initButtonText() {
        getLeftLayout().setOnClickListener(backClickListener);
        getTitleText().setText("支付");
        getRightText().setText("清空");
    }

    @Override
    public void initWidgets() {
        cardCodeButton.setOnClickListener(this);
        youhuiButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_station;
    }

    @Override
    public void initData() {
        // The toolbar is filled before any lookup, so it is ready even if a lookup below fails.
        initButtonText();
        // Each findView assigns one public field from the layout. cardSpinner is the only view
        // field not assigned here, so it stays null.
        nameText = findView(R.id.tv_pay_station_name);
        price1Text = findView(R.id.tv_pay_station_price1);
        price2Text = findView(R.id.tv_pay_station_price2);
        numText = findView(R.id.tv_pay_station_num);
        onePriceText = findView(R.id.tv_pay_station_oneprice);
        youhuiText = findView(R.id.tv_pay_station_youhui);
        oilRadio = findView(R.id.rbtn_pay_station_oil);
        lngRadio = findView(R.id.rbtn_pay_station_lng);
        // These three buttons must be assigned here, before initWidgets registers listeners on
        // them, or that call fails on null.
        cardCodeButton = findView(R.id.btn_pay_station_card_code);
        youhuiButton = findView(R.id.btn_pay_station_youhui);
        payButton = findView(R.id.btn_pay_station_pay);
        totalPriceEdit = findView(R.id.ete_pay_station_total_price);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }
}
