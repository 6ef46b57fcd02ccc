/*
 * Lists the user's saved bank cards for a recharge and hands either the chosen card or a blank
 * form to ZHETCBindBankCardActivity. initData reads the recharge code and price, wires the
 * RecyclerView to the bankCards list and asks RecordListPresenter to load records. The presenter
 * answers through the RecordListContract.View2 methods. Records are appended to the list and
 * shown; when there are none, or the presenter reports a message, the screen goes straight to the
 * bind form. Every path to the bind form forwards rcode and price and finishes this screen, so
 * back from the form does not return here.
 */
package com.dorravio.app.recharge.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.recharge.R;

import app.adapter.BankCardAdapter;
import app.presenter5.RecordListPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.contract.RecordListContract;

@Route(path = "/recharge/ZHETCBankCardListActivity")
public class ZHETCBankCardListActivity extends BaseActivity implements
        View.OnClickListener, RecordListContract.View2 {

    public RecyclerView recyclerView;
    public RecordListPresenter presenter;
    /**
     * Handed to BankCardAdapter at construction and afterwards only changed in place, by appending
     * in showRecords.
     */
    public List<HashMap<String, String>> bankCards;
    public BankCardAdapter adapter;
    public RelativeLayout addCardLayout;
    public String rcode;
    /**
     * -1 is the getDoubleExtra default and marks a missing price. The item click checks for it
     * before going on.
     */
    public double price;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_card_list;
    }

    @Override
    public void initData() {
        initTitleBar();
        rcode = getIntent().getStringExtra("rcode");
        price = getIntent().getDoubleExtra("price", -1);
        addCardLayout = (RelativeLayout) findView(R.id.rl_add_bank_card);
        recyclerView = (RecyclerView) findView(R.id.rv_bank_card_list);
        bankCards = new ArrayList<>();
        adapter = new BankCardAdapter(this, bankCards);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        presenter = new RecordListPresenter(this);
        // The presenter answers later through showRecords, showNoData or showToast below.
        presenter.loadRecords();
    }

    private void initTitleBar() {
        getLeftLayout().setOnClickListener(backClickListener);
        getLeftText().setVisibility(View.GONE);
        getTitleText().setText("绑定银行卡");
        getRightText().setVisibility(View.GONE);
        getRightIcon().setVisibility(View.GONE);
    }

    @Override
    public void initWidgets() {
        // Uses addCardLayout and adapter, so initData must have created them first.
        addCardLayout.setOnClickListener(this);
        adapter.setOnItemClickListener(new BankCardAdapter.OnBankCardClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both extras must be present, otherwise the screen closes with a toast. For
                // example, opening the list without a "price" extra leaves price at -1, so any tap
                // shows the error and closes the list.
                if (!TextUtils.isEmpty(rcode) && price != -1) {
                    Intent intent = new Intent(ZHETCBankCardListActivity.this, ZHETCBindBankCardActivity.class);
                    intent.putExtra("rcode", rcode);
                    intent.putExtra("price", price);
                    // Values come from the record map by column key. A missing key gives a null
                    // extra, which the bind form's fillInputs treats as empty and skips.
                    intent.putExtra("bank_code", bankCards.get(position).get("BANK_ACCOUNT_CODE"));
                    intent.putExtra("name", bankCards.get(position).get("BANK_ACCOUNT_NAME"));
                    intent.putExtra("user_id", bankCards.get(position).get("BANK_IDENTIFICATION_NUM"));
                    intent.putExtra("tel", bankCards.get(position).get("BANK_ACCOUNT_PHONE"));
                    intent.putExtra("BANK_ID", bankCards.get(position).get("BANK_ID"));
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToast(ZHETCBankCardListActivity.this, "携带参数错误,请返回充值");
                    finish();
                }
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
        // Unlike the item click, this forwards rcode and price without checking them, so a missing
        // price reaches the bind form as -1.
        if (v.getId() == R.id.rl_add_bank_card) {
            Intent intent = new Intent(this, ZHETCBindBankCardActivity.class);
            intent.putExtra("rcode", rcode);
            intent.putExtra("price", price);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
    }

    /**
     * The presenter's message is not displayed here. The call is handled the same way as
     * showNoData: it opens an empty bind form and closes the list.
     */
    @Override
    public void showToast(String message) {
        Intent intent = new Intent(this, ZHETCBindBankCardActivity.class);
        intent.putExtra("rcode", rcode);
        intent.putExtra("price", price);
        startActivity(intent);
        finish();
    }

    @Override
    public void showRecords(List<HashMap<String, String>> statementList, int total) {
        // Appends rather than replaces, so each delivery adds to the cards already listed.
        // notifyDataSetChanged then redraws the whole list.
        bankCards.addAll(statementList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoData() {
        Intent intent = new Intent(this, ZHETCBindBankCardActivity.class);
        intent.putExtra("rcode", rcode);
        intent.putExtra("price", price);
        startActivity(intent);
        finish();
    }

    @Override
    public void dismissLoading() {

    }
}
