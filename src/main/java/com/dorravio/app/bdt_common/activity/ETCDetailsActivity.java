/*
 * Shows the details of one invoice application that the caller hands over through start. The data
 * travels as a serializable intent extra under the key "ApplicationInvoiceData". initData looks up
 * the five text views, and initListeners then reads the extra back and copies the waybill number,
 * company name, plate number, apply date and taxpayer code into them.
 */
package com.dorravio.app.bdt_common.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.BillingFindVoiceVo;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;

public class ETCDetailsActivity extends BaseActivity {
    public TextView waybillNumText;
    public TextView companyNameText;
    public TextView plateNumText;
    public TextView applyDateText;
    public TextView taxpayerCodeText;
    public BillingFindVoiceVo.ApplicationInvoiceData applicationInvoiceData;

    /**
     * Use this method to open the screen, so that the extra key matches the one read back in
     * initListeners.
     */
    public static void start(Activity activity, BillingFindVoiceVo.ApplicationInvoiceData applicationInvoiceData) {
        Intent intent = new Intent(activity, ETCDetailsActivity.class);
        intent.putExtra("ApplicationInvoiceData", applicationInvoiceData);
        activity.startActivity(intent);
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.etc_details_layout;
    }

    @Override
    public void initListeners() {
        // The key must match the one written by start. The views used below are assigned in
        // initData, so this relies on initData having run first. Without the extra, every field
        // keeps the text the layout gives it.
        applicationInvoiceData = (BillingFindVoiceVo.ApplicationInvoiceData) getIntent().getSerializableExtra("ApplicationInvoiceData");
        if (applicationInvoiceData != null) {
            waybillNumText.setText(applicationInvoiceData.getWaybillNum());
            companyNameText.setText(applicationInvoiceData.getCompanyName());
            plateNumText.setText(applicationInvoiceData.getPlateNum());
            applyDateText.setText(applicationInvoiceData.getApplyDate());
            taxpayerCodeText.setText(applicationInvoiceData.getTaxpayerCode());
        }
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void initData() {
        waybillNumText = (TextView) findView(R.id.tv_waybillNum);
        companyNameText = (TextView) findView(R.id.tv_companyName);
        plateNumText = (TextView) findView(R.id.tv_plateNum);
        applyDateText = (TextView) findView(R.id.tv_applyDate);
        taxpayerCodeText = (TextView) findView(R.id.tv_taxpayerCode);
    }
}
