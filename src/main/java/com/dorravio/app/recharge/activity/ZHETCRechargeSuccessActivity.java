/*
 * Shows the receipt for one recharge order: start() passes the order number, and initData loads it
 * if present. loadOrderDetail queries the server for rows matching ORDER_NO and fills five text
 * views from the first row. The button opens the bill list and closes this screen.
 */
package com.dorravio.app.recharge.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.recharge.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import network.DialogJsonCallback;

import java.util.HashMap;
import java.util.List;

import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

import app.request.OperateRequest;

import model.ApiResponse;

public class ZHETCRechargeSuccessActivity extends BaseActivity implements View.OnClickListener {
    public String orderNo;
    public Button confirmButton;
    public TextView priceView, totalView, codeView, orderView, timeView;

    /**
     * The order number travels under the extra key "data", which initData reads back.
     */
    public static void start(Context ctx, String orderNo) {
        Intent starter = new Intent(ctx, ZHETCRechargeSuccessActivity.class);
        starter.putExtra("data", orderNo);
        ctx.startActivity(starter);
    }

    @Override
    public void initData() {
        confirmButton = (Button) findView(R.id.btn_recharge_zhangdan);

        priceView = (TextView) findView(R.id.tv_bdt_recharge_price);
        totalView = (TextView) findView(R.id.tv_bdt_recharge_total);
        codeView = (TextView) findView(R.id.tv_bdt_recharge_code);
        orderView = (TextView) findView(R.id.tv_bdt_recharge_order);
        timeView = (TextView) findView(R.id.tv_bdt_recharge_time);

        orderNo = getIntent().getStringExtra("data");
        // With no order number, no request is made and the fields keep their layout text.
        if (!TextUtils.isEmpty(orderNo)) {//加载数据
            loadOrderDetail();
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initWidgets() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zh_etc_recharge_success;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_recharge_zhangdan) {
            ARouter.getInstance().build("/home/NewBillActivity").withInt("page", 2).navigation();
            finish();
        }
    }

    private void loadOrderDetail() {
        try {
            DataTableRequest dataTableRequest = new DataTableRequest();
            dataTableRequest.addData("ORDER_NO", this.orderNo);
            // The request asks for the first page with one row, filtered on ORDER_NO, and is
            // posted as the form field "par" built by getNewUrl.
            OperateRequest request = new OperateRequest<>(this, 86
                    , OperationType.Select.intValue(), 0, 1, dataTableRequest);
            PostRequest<ApiResponse<ModelData<HashMap<String, String>>>> postRequest = OkGo.<ApiResponse<ModelData<HashMap<String, String>>>>post("https://app.recharge.example/app/doOperate")
                    .params("par", request.getNewUrl());
            postRequest.execute(new DialogJsonCallback<ApiResponse<ModelData<HashMap<String, String>>>>(this) {
                @Override
                public void onFail(int code, String errorMsg) {
                    ToastUtil.showToast(ZHETCRechargeSuccessActivity.this, errorMsg);
                }

                @Override
                public void onSuccess(Response<ApiResponse<ModelData<HashMap<String, String>>>> responseObj, String msg) {
                    // An empty row list or any null throws into the empty catch, so the screen
                    // simply stays unfilled instead of crashing.
                    try {
                        List<HashMap<String, String>> rowList = responseObj.body().getData().getRowList();
                        priceView.setText("¥" + rowList.get(0).get("ORDER_AMOUNT"));
                        totalView.setText("¥" + rowList.get(0).get("CARD_BALANCE"));
                        codeView.setText(rowList.get(0).get("CARD_NUM"));
                        orderView.setText(rowList.get(0).get("ORDER_NO"));
                        // ORDER_TIME is converted by TimeUtilJL before display; the other fields
                        // are shown as received, with "¥" added to both amounts.
                        timeView.setText(TimeUtilJL.getBiaozhunTime(rowList.get(0).get("ORDER_TIME")));
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
