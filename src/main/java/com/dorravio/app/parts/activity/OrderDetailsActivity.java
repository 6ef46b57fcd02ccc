/*
 * Shows the details of one parts-mall order from a list of item maps passed in the launching
 * Intent, and lets the user confirm receipt or contact customer service. initData binds the views
 * and initListeners then fills them, so initData must run first. The order total and item count
 * are summed over all items, while order-level fields such as number, address, invoice and pay
 * time come from the first map only. Confirming receipt goes through a non-cancelable dialog to
 * FieldUpdatePresenter, and the presenter's onStatusUpdated callback posts an OrderUpdateEvent and
 * routes to the order list.
 */
package com.dorravio.app.parts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.ScrollListView;
import com.dorravio.app.parts.R;

import app.contract.RouteContract;
import event.OrderUpdateEvent;
import app.mall.OrderDetailAdapter;
import app.presenter3.FieldUpdatePresenter;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

@Route(path = "/mall_parts/OrderDetailsActivity")
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener, RouteContract.RouteView {


    /**
     * One map per order line, read from the "hashMaps" extra in initListeners; the code needs at
     * least one entry because get(0) supplies the order-wide fields.
     */
    public List<HashMap<String, String>> orderItems;
    public OrderDetailAdapter orderAdapter;
    public ScrollListView orderListView;
    public TextView orderStateText;//订单状态
    public TextView orderIdText;//订单号
    public TextView orderDateText;//订单日期
    public TextView orderLogisticsText;//订单备注
    public TextView sendeeText;//收货人
    public TextView addressText;//地址
    public TextView totalText;//商品总额
    public TextView couponText;//优惠券
    public TextView integralText;
    public TextView totalPriceText;//实付款
    public TextView invoiceText;//发票信息
    public TextView saveMoneyText;//节约金额
    public LinearLayout signLayout;//待签收布局

    public TextView confirmOrderButton;//确认收货
    public TextView confirmServiceButton;//联系客服
    public TextView goodsCountText;
    /**
     * Set only when the first item has a non-empty ORDER_NUM; otherwise it stays null and the
     * customer-service button just shows a toast.
     */
    public String orderNum;
    public FieldUpdatePresenter presenter;


    /**
     * The list is cast to Serializable, so callers must pass a serializable List such as
     * ArrayList; orderState "1" and "2" get fixed labels, any other value is shown as is.
     */
    public static void start(Activity activity, List<HashMap<String, String>> hashMaps, String orderState) {
        Intent intent = new Intent(activity, OrderDetailsActivity.class);
        intent.putExtra("hashMaps", (Serializable) hashMaps);
        intent.putExtra("orderState", orderState);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The customer-service screen is opened with the ORDER_NUM value, not the "pk" key used
        // for the status update.
        if (id == R.id.tv_confirm_service) {
            if (!TextUtils.isEmpty(orderNum)) {
                CustomerServiceActivity.startWithOrderId(this, orderNum);
            } else {
                ToastUtil.showToast(this, "请稍后再试");
            }
        } else if (id == R.id.tv_confirm_order) {

            // Only opens the dialog; the status change happens in its positive-button listener.
            showConfirmDialog("提示", "您确定确认收货吗", "确定", "取消", this);
        }
    }

    /**
     * The activity argument is not read; both dialog buttons are built on this activity.
     */
    private void showConfirmDialog(String title, String msg, String sureStr, String cancelStr, Activity activity) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 0);
        builder.setTitle(title);
        builder.setMessage(msg);
        //设置不能隐藏对话框
        builder.setCancelable(false);
        //设置确定键
        builder.setPositiveButton(sureStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //更新订单状态
                String orderNum = getOrderItems(OrderDetailsActivity.this).get(0).get("pk");
                presenter.updateStatus(orderNum,
                        66,
                        "ORDER_STATUS");

            }
        });
        //设置取消键
        builder.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Static accessor used by the anonymous dialog listener to reach orderItems on the outer
     * instance.
     */
    public static List<HashMap<String, String>> getOrderItems(OrderDetailsActivity orderDetailsActivity) {
        return orderDetailsActivity.orderItems;
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void initListeners() {
        presenter = new FieldUpdatePresenter(this);
        // Requires the "hashMaps" extra; start() is the method that puts it there.
        orderItems = (List<HashMap<String, String>>) getIntent().getSerializableExtra("hashMaps");
        orderAdapter = new OrderDetailAdapter(orderItems, this);
        orderListView.setAdapter(orderAdapter);
        // Example: items {price "12.5", num "2"} and {price "3", num "1"} give allPrice 12.5*2 +
        // 3*1 = 28.0 and number_all 3.
        double allPrice = 0;
        int number_all = 0;
        for (HashMap<String, String> hashMap : orderItems) {
            allPrice = allPrice + Double.valueOf(hashMap.get("GOOD_SALES_PRICE")) * Double.valueOf(hashMap.get("GOOD_NUM")); //商品总额
            // GOOD_NUM must be an integer string, since Integer.parseInt throws
            // NumberFormatException on values like "2.0" that Double.valueOf accepts above.
            number_all = number_all + Integer.parseInt(hashMap.get("GOOD_NUM")); //商品数
        }
        // totalText and totalPriceText get the same sum; nothing from the coupon or integral
        // fields is subtracted here.
        totalText.setText(new StringBuffer("¥")
                .append(BigDecimalUtil.getNumber_2(String.valueOf((allPrice)))));
        totalPriceText.setText(new StringBuffer("¥")
                .append(BigDecimalUtil.getNumber_2(String.valueOf((allPrice)))));
        goodsCountText.setText(new StringBuffer("共")
                .append(number_all)
                .append("件商品"));
        //订单状态 1待收货 2交易成功
        if ("1".equals(getIntent().getStringExtra("orderState"))) {
            orderStateText.setText("待收货");
        } else if ("2".equals(getIntent().getStringExtra("orderState"))) {
            orderStateText.setText("交易成功");
            // Completed orders lose the pending-receipt layout, so receipt can be confirmed only
            // for state "1" or unknown states.
            signLayout.setVisibility(View.GONE);
        } else {
            orderStateText.setText(getIntent().getStringExtra("orderState"));
        }
        // Falls back to a placeholder text when ORDER_NUM is null or empty.
        orderIdText.setText(TextUtils.isEmpty(orderItems.get(0).get("ORDER_NUM")) ? "暂无订单编号" : orderItems.get(0).get("ORDER_NUM"));
        if (!TextUtils.isEmpty(orderItems.get(0).get("ORDER_NUM"))) {
            orderNum = orderItems.get(0).get("ORDER_NUM");
        }
        invoiceText.setText(TextUtils.isEmpty(orderItems.get(0).get("BILL_TITLE")) ? "暂无信息" : orderItems.get(0).get("BILL_TITLE"));
        orderDateText.setText(TimeUtilJL.getBiaozhunTime(orderItems.get(0).get("PAY_TIME")));
        orderLogisticsText.setText(TextUtils.isEmpty(orderItems.get(0).get("ORDER_DESC")) ? "备注：暂无" : "备注：" + orderItems.get(0).get("ORDER_DESC"));
        sendeeText.setText(orderItems.get(0).get("ORDER_USER_NAME") + " " + orderItems.get(0).get("ORDER_TEL"));
        addressText.setText(orderItems.get(0).get("ORDER_ADDRESS"));
        // With no ORDER_AWARD_AMOUNT the saving is shown as a fixed ¥0.00.
        if (!TextUtils.isEmpty(orderItems.get(0).get("ORDER_AWARD_AMOUNT")))
            saveMoneyText.setText("（节省金额：¥" + orderItems.get(0).get("ORDER_AWARD_AMOUNT") + "）");
        else
            saveMoneyText.setText("（节省金额：¥0.00）");
        if (!TextUtils.isEmpty(orderItems.get(0).get("BILL_TITLE"))) {
            invoiceText.setText(orderItems.get(0).get("BILL_TITLE"));
        }


    }


    @Override
    public void initData() {
        // Every view field used by initListeners is assigned here; the ListView is bound last but
        // before initListeners sets its adapter.
        signLayout = (LinearLayout) findView(R.id.tv_confirm_sign);
        signLayout.setOnClickListener(this);
        orderStateText = (TextView) findView(R.id.tv_order_state);
        confirmOrderButton = (TextView) findView(R.id.tv_confirm_order);
        confirmOrderButton.setOnClickListener(this);
        confirmServiceButton = (TextView) findView(R.id.tv_confirm_service);
        confirmServiceButton.setOnClickListener(this);
        orderIdText = (TextView) findView(R.id.tv_order_id);
        orderDateText = (TextView) findView(R.id.tv_order_date);
        orderLogisticsText = (TextView) findView(R.id.tv_order_logistics);
        sendeeText = (TextView) findView(R.id.tv_send_ee);
        addressText = (TextView) findView(R.id.tv_address);
        totalText = (TextView) findView(R.id.tv_total);
        integralText = (TextView) findView(R.id.tv_integral);
        totalPriceText = (TextView) findView(R.id.tv_totals);
        couponText = (TextView) findView(R.id.tv_coupon);
        invoiceText = (TextView) findView(R.id.tv_invoice);
        saveMoneyText = (TextView) findView(R.id.tv_save_money);
        goodsCountText = (TextView) findView(R.id.tv_commodity_count);
        getTitleText().setText("订单详情");
        getLeftLayout().setOnClickListener(backClickListener);
        getLeftText().setVisibility(View.GONE);
        getRightIcon().setVisibility(View.GONE);
        getRightText().setVisibility(View.GONE);
        orderListView = (ScrollListView) findView(R.id.slv2);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Called by the presenter after a successful update: toasts, tells subscribers of
     * OrderUpdateEvent with "0", then navigates to the MyOrderActivity route.
     */
    @Override
    public void onStatusUpdated() {
        ToastUtil.showToast(this, "确认收货成功");
        EventBus.getDefault().post(new OrderUpdateEvent("0"));
        ARouter.getInstance().build("/mall_parts/MyOrderActivity").navigation();
    }
}
