/*
 * Lets the user file an after-sales request for one order. The order id comes in through the
 * intent extra set by startWithOrderId, and onClick requires both text fields to be non-empty
 * before passing them to FeedbackPresenter. The presenter reports back through onSubmitSuccess or
 * showSubmitError, and both of them close the screen.
 */
package com.dorravio.app.parts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.parts.R;

import app.presenter2.FeedbackPresenter;
import guide.view.PayView;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener, PayView.PayResultView {

    public EditText descriptionEdit, detailsEdit;
    public TextView submitText;
    public FeedbackPresenter presenter;

    public String orderId;

    /**
     * Starting this screen any other way leaves the intent without extras, and initListeners then
     * fails on getExtras().
     */
    public static void startWithOrderId(Activity activity, String orderId) {
        Intent intent = new Intent(activity, CustomerServiceActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    public void showSubmitError(String message) {
        // The screen closes after the error toast, so whatever was typed is discarded.
        ToastUtil.showToast(this, message);
        finish();
    }

    @Override
    public void showLoading() {
        hideLoading(true);
    }

    @Override
    public void dismissLoading() {
        hideLoading(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void initListeners() {
        getTitleText().setText("申请售后");
        getLeftLayout().setOnClickListener(backClickListener);
        orderId = getIntent().getExtras().getString("orderId");

    }

    @Override
    public void initData() {
        presenter = new FeedbackPresenter(this);
        descriptionEdit = (EditText) findView(R.id.et_service_explain);
        detailsEdit = (EditText) findView(R.id.et_service_explain_details);
        submitText = (TextView) findView(R.id.tv_confirm_customer_service);
        // The click listener is attached here, in initData, so the submit button is the only view
        // routed to onClick.
        submitText.setOnClickListener(this);
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void onClick(View v) {
        // The fields are checked in order. TextUtils.isEmpty only tests length, so text made only
        // of spaces passes.
        if (TextUtils.isEmpty(descriptionEdit.getText().toString())) {
            ToastUtil.showToast(this, "请输入说明");
            return;
        }
        if (TextUtils.isEmpty(detailsEdit.getText().toString())) {
            ToastUtil.showToast(this, "请输入补充说明～");
            return;
        }
        ToastUtil.showToast(this, "提交");
        // The presenter's result arrives through onSubmitSuccess or showSubmitError.
        presenter.submit(2, descriptionEdit.getText().toString(), detailsEdit.getText().toString(), orderId);
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtil.showToast(this, "售后服务申请成功");
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
