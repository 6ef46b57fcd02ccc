/*
 * Shows the details of one consumption bill, passed in through the Intent as a serializable
 * OrderBillBean. launch() is the entry point: it stores the bean under the key "OrderBillBean",
 * and initListeners reads it back with the same key. initData binds every view first, then
 * initListeners fills them from the bean and attaches a list built from the bean's map list. When
 * the screen is destroyed, a plain String event is posted on the default EventBus so that
 * subscribers can react to it closing.
 */
package com.dorravio.app.bdt_common.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.OrderBillBean;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;

import org.greenrobot.eventbus.EventBus;

import app.adapter.CardDescAdapter;

public class NewDZConsumeDetailsActivity extends BaseActivity {
    public TextView orderNumText;
    public TextView groupNameText;
    public TextView aliasNameText;
    public TextView payTypeText;
    public TextView projectInfoText;
    public TextView countInfoText;
    public TextView payTimeText;
    public TextView carCodeText;
    public TextView cardCodeText;
    public TextView payCouponText;
    public TextView payMoneyText;
    public TextView moneyText;
    public TextView allPriceText;
    public TextView priceInfoText;
    public LinearLayout customAliasLayout;
    public RecyclerView cardListView;

    /**
     * The extra key must match the one read in initListeners. Because that method reads it with
     * getSerializableExtra, the bean must be Serializable.
     */
    public static void launch(Activity activity, OrderBillBean bean){
        Intent intent = new Intent(activity, NewDZConsumeDetailsActivity.class);
        intent.putExtra("OrderBillBean",bean);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_dz_bill;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscribers receive only this fixed String, with no bill data, so they must match on its
        // value.
        EventBus.getDefault().post("NewDZConsumeDetailsActivity");
    }

    @Override
    public void initListeners() {
        // A single try covers all the filling, so any exception stops the remaining views from
        // being set. The exception is only printed.
        try {
            OrderBillBean items = (OrderBillBean)getIntent().getSerializableExtra("OrderBillBean");
            // With no bean in the Intent, every view keeps its layout default.
            if (items != null) {
                orderNumText.setText(items.getCONSUME_BILL_CODE());
                groupNameText.setText(items.getGROUP_NAME());
                aliasNameText.setText(items.getSHOP_SALES_NAME());
                // The alias row is shown only when the sales name is non-empty. A null or "" name
                // hides the whole row, including aliasNameText.
                if (TextUtils.isEmpty(items.getSHOP_SALES_NAME())) {
                    customAliasLayout.setVisibility(View.GONE);
                }else {
                    customAliasLayout.setVisibility(View.VISIBLE);
                }
                payTypeText.setText(items.getPAY_TYPE_NAME());
                projectInfoText.setText(items.getGood_name());
                // Count and unit are joined with no space. For example, nums "3" and unit "L" show
                // "3L".
                countInfoText.setText(items.getGood_nums()+items.getUnit());
                priceInfoText.setText("¥"+items.getGood_price());
                // Both the total price line and the money line show CONSUME_BILL_AMOUNT. The paid
                // amount shown below comes from a separate field.
                allPriceText.setText("¥"+items.getCONSUME_BILL_AMOUNT());
                moneyText.setText("¥"+items.getCONSUME_BILL_AMOUNT());
                payMoneyText.setText("¥"+items.getCONSUME_PAY_AMOUNT());
                cardCodeText.setText(items.getCONSUME_CARD_CODE());
                carCodeText.setText(items.getCONSUME_CAR_CODE());

                CardDescAdapter adapter=new CardDescAdapter(context,items.getMapList());
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(RecyclerView.VERTICAL);
                cardListView.setLayoutManager(manager);
                cardListView.setAdapter(adapter);

                // CONSUME_TIME is parsed with Long.valueOf and passed to TimeUtilJL, and a fixed
                // label is put in front of the result. A non-numeric time throws
                // NumberFormatException into the catch below. Since this is the last step, every
                // other view has already been filled by then.
                payTimeText.setText("消费时间："+ TimeUtilJL.getQuwantime(Long.valueOf(items.getCONSUME_TIME())));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // These views must be bound before initListeners runs, because it writes to them without
        // null checks.
        orderNumText = (TextView) findView(R.id.bill_order_num);
        groupNameText = (TextView) findView(R.id.bill_group_name);
        aliasNameText = (TextView) findView(R.id.bill_custom_alias_name);
        payTypeText = (TextView) findView(R.id.bill_recharge_type);
        projectInfoText = (TextView) findView(R.id.tv_bill_project_info);
        countInfoText = (TextView) findView(R.id.tv_bill_count_info);
        priceInfoText = (TextView) findView(R.id.tv_bill_price_info);
        allPriceText = (TextView) findView(R.id.tv_bill_allprice_info);
        moneyText = (TextView) findView(R.id.bill_money);
        payMoneyText = (TextView) findView(R.id.bill_pay_money);
        payCouponText = (TextView) findView(R.id.bill_pay_coupon);
        cardCodeText = (TextView) findView(R.id.tv_card_code);
        carCodeText = (TextView) findView(R.id.bill_car_code);
        payTimeText = (TextView) findView(R.id.bill_pay_time);
        customAliasLayout = (LinearLayout) findView(R.id.ll_custom_alias);
        cardListView=(RecyclerView)findView(R.id.rv_card_list);
    }

    @Override
    public void initWidgets() {

    }
}
