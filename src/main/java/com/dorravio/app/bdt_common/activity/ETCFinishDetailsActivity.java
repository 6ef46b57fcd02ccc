/*
 * Lists the invoices of one finished ETC billing record that start passes in as a serializable
 * extra. initData finds the RecyclerView, and initListeners reads the extra back. It then shows
 * the record's invoices as a vertical list through WebPageAdapter.
 */
package com.dorravio.app.bdt_common.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.BillingFindVoiceVo;

import app.adapter.WebPageAdapter;

public class ETCFinishDetailsActivity extends BaseActivity {
    public RecyclerView invoiceRecycler;
    public WebPageAdapter invoiceAdapter;
    public BillingFindVoiceVo.InvoicedData invoicedData;

    public static void start(Activity activity, BillingFindVoiceVo.InvoicedData invoicedData) {
        Intent intent = new Intent(activity, ETCFinishDetailsActivity.class);
        intent.putExtra("InvoicedData", invoicedData);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.etc_finish_details_layout;
    }

    @Override
    public void initListeners() {
        // This uses the same key that start writes. If the extra is missing, no adapter or layout
        // manager is set, so the list stays empty.
        invoicedData = (BillingFindVoiceVo.InvoicedData) getIntent().getSerializableExtra("InvoicedData");
        if (invoicedData != null) {
            // invoiceRecycler comes from initData, so that method must have run before this one.
            invoiceAdapter = new WebPageAdapter(this, invoicedData.getInvoice());
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            invoiceRecycler.setLayoutManager(layoutManager);
            invoiceRecycler.setAdapter(invoiceAdapter);
        }
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void initData() {
        invoiceRecycler = (RecyclerView) findView(R.id.rv_invoice);
    }
}
