/*
 * Shows the details of a finished recharge. launch() passes a "data" string, initData hands it to
 * SearchPresenter.search, and the presenter's answer arrives through showRechargeInfo, which fills
 * the text fields from the first row. The save-all button only shows a not-supported toast, and
 * the bill button opens the bill screen and closes this one.
 */
package com.dorravio.app.recharge.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.recharge.R;

import app.contract.RechargeQueryContract;

import java.util.HashMap;
import java.util.List;

import app.presenter5.SearchPresenter;

import com.alibaba.android.arouter.launcher.ARouter;

public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener,
        RechargeQueryContract.RechargeQueryCallback {
    public Button btnSaveAll;
    public Button btnBill;
    public String data;
    public SearchPresenter presenter;
    public TextView priceText;
    public TextView totalText;
    public TextView cardCodeText;
    public TextView orderText;
    public TextView groupText;
    public TextView timeText;
    public TextView cardPriceText;

    /**
     * Entry point: data is the query key that initData passes to the presenter.
     */
    public static void launch(Context context, String data) {
        Intent intent = new Intent(context, RechargeSuccessActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * Hides every title-bar element except the title and the left area, and makes the left area
     * close the screen.
     */
    private void initTitleBar() {
        getLeftText().setVisibility(View.GONE);
        getTitleText().setText("充值详情");
        getRightText().setVisibility(View.GONE);
        getRightIcon().setVisibility(View.GONE);
        getLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initWidgets() {
        btnSaveAll.setOnClickListener(this);
        btnBill.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_success;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_recharge_quancun) {
            ToastUtil.showToast(this, "该卡不支持圈存");
        } else if (id == R.id.btn_recharge_zhangdan) {
            // Opens the bill screen without a card code, unlike the details screen, and finishes
            // so that Back does not return here.
            ARouter.getInstance().build("/home/NewBillActivity").navigation();
            finish();
        }
    }

    @Override
    public void initData() {
        presenter = new SearchPresenter(this);
        btnSaveAll = (Button) findView(R.id.btn_recharge_quancun);
        btnBill = (Button) findView(R.id.btn_recharge_zhangdan);
        priceText = (TextView) findView(R.id.tv_bdt_recharge_price);
        totalText = (TextView) findView(R.id.tv_bdt_recharge_total);
        cardCodeText = (TextView) findView(R.id.tv_bdt_recharge_code);
        orderText = (TextView) findView(R.id.tv_bdt_recharge_order);
        groupText = (TextView) findView(R.id.tv_bdt_recharge_group);
        timeText = (TextView) findView(R.id.tv_bdt_recharge_time);
        cardPriceText = (TextView) findView(R.id.tv_bdt_recharge_card_price);

        data = getIntent().getStringExtra("data");
        // With no data, no search runs and the fields keep the layout's text; the title bar is set
        // up either way.
        if (!TextUtils.isEmpty(data)) {
            presenter.search(data);
        }
        initTitleBar();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * The loading callbacks required by the contract do nothing, so no loading indicator appears
     * during the search.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showRechargeInfo(List<HashMap<String, String>> list) {
        priceText.setText("¥" + list.get(0).get("RECHAGER_AMOUNT"));
        totalText.setText("¥" + list.get(0).get("RECHAGRE_AFTER_BALANCE"));
        cardCodeText.setText(list.get(0).get("RECHARGE_CARD_CODE"));
        orderText.setText(list.get(0).get("RECHARGE_CODE"));
        groupText.setText(list.get(0).get("GROUP_NAME"));
        timeText.setText(TimeUtilJL.getBiaozhunTime(list.get(0).get("RECHARGE_TIME")));
        cardPriceText.setText("¥" + list.get(0).get("RECHAGER_TOTAL_AWARD"));
    }
}
