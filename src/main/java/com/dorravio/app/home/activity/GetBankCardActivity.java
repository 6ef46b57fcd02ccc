/*
 * One amount-entry screen serves both bank-card withdrawal and balance top-up, chosen by the
 * intent's int extra "flag": 1 selects withdrawal, 2 selects top-up. initData looks up the views,
 * then fills the title, label, hint, limit text and button text for the chosen mode.
 */
package com.dorravio.app.home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.home.R;

public class GetBankCardActivity extends BaseActivity {

    public TextView amountTitleText;
    public TextView limitText;
    public EditText moneyEdit;
    public Button confirmButton;
    /**
     * 1 for withdrawal, 2 for top-up; it is 0 when the extra is missing, and then no text is
     * changed from the layout's own.
     */
    public int mode;

    @Override
    public void initData() {
        amountTitleText = (TextView) findView(R.id.tv_wallet_money);
        limitText = (TextView) findView(R.id.tv_wallet_max_money);
        moneyEdit = (EditText) findView(R.id.et_wallet_money);
        confirmButton = (Button) findView(R.id.btn_wallet_go);

        // Must run before the branch below because it is what reads mode from the intent; without
        // it, mode stays 0 and neither branch sets any text.
        setupView();

        if (mode == 1) {
            moneyEdit.setHint("请输入提现金额");
            amountTitleText.setText("提现金额");
            // The limit amounts in both branches are fixed strings, not values computed from an
            // account.
            limitText.setText("可提现金额：¥50,000.00");
            confirmButton.setText("立即提现");
        } else if (mode == 2) {
            amountTitleText.setText("充值金额");
            moneyEdit.setHint("请输入充值金额");
            limitText.setText("该卡本次最多可充值¥10,000.00元");
            confirmButton.setText("立即充值");
        }
    }

    /**
     * Sets up the base title bar: the left area goes back through backClickListener, the left text
     * and right items are hidden, and the title depends on mode.
     */
    private void setupView() {
        mode = getIntent().getIntExtra("flag", 0);
        getLeftLayout().setOnClickListener(backClickListener);
        getLeftText().setVisibility(View.GONE);

        if (mode == 1) {
            getTitleText().setText("银行卡提现");
        } else if (mode == 2) {
            getTitleText().setText("余额充值");
        }

        getRightText().setVisibility(View.GONE);
        getRightIcon().setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {}

    @Override
    public void initWidgets() {}

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_bankcard;
    }
}
