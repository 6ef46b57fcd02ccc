/*
 * Shows a read-only detail screen for a cancelled waybill. start puts a WayBillVo into the Intent
 * under the key "WayBillVo", and initListeners reads it back to fill the views that initData
 * binds. initData also registers the screen with EventBus, and onDestroy unregisters it. The
 * screen closes itself when the String event "WayBillDetailsActivity" is posted.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.WayBillVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.logistics.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：已取消运单详情
 */
public class WayBillCancelDetailsActivity extends BaseActivity {


    public LinearLayout mapLayout;//地图

    public ImageView statusImage;//状态图片

    public TextView statusName;//运单状态名称

    public TextView statusDesc;// 运单状态描述

    public TextView statusTime;// 状态时间

    public TextView planOrderNum;//运单号

    public TextView orderGoodsName;//货物名称

    public TextView carCode;// 车牌号

    public TextView driverName;//司机姓名

    public TextView driverTel;// 司机电话

    public TextView typeName;//车型载重

    public TextView loadTime;// 装货时间

    public TextView desc; //取消描述

    public PreManagerCustom preManager; //数据持久化

    public WayBillVo wayBill;//运单VO

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }
    /**
     * (explain)展示dialog提示框
     * @param message
     */
    private void showTipDialog(String message) {
        // Builds a one-button modal from an inflated layout that supplies the title, message and
        // confirm button. Because setCancelable(false) is set, back presses and outside taps do
        // not close it; only the confirm button's listener dismisses it.
        final RelativeLayout nullView = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.layout_question_group, null, false);
        final CustomDialog.Builder builder = new CustomDialog.Builder(this,6);
        ((TextView)nullView.findViewById(R.id.tv_title_dialog)).setText("提示");
        ((TextView)nullView.findViewById(R.id.tv_message_dialog)).setText(message);
        builder.setCancelable(false);
        final Dialog dialog = builder.setGridView(nullView).create();
        dialog.show();
        nullView.findViewById(R.id.but_sure_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * The bill travels as a Serializable extra, and its key must match the one that initListeners
     * reads back.
     */
    public static void start(Activity activity, WayBillVo wayBill) {
        Intent intent = new Intent(activity, WayBillCancelDetailsActivity.class);
        intent.putExtra("WayBillVo", wayBill);
        activity.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String msg) {
        // Only the exact text "WayBillDetailsActivity" finishes this screen. The details screen
        // below uses the same check, so one post of that string closes both screens.
        if (msg.equals("WayBillDetailsActivity")) {
            finish();
        }
    }
    @Override
    public int getLayoutId() {
        return com.dorravio.app.home.R.layout.way_bill_cancel_details;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData; without it, EventBus would keep delivering
        // events to the destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initWidgets() {
    }

    @Override
    public void initListeners() {
        try {
            // If the extra is missing, wayBill is null and the first setText throws. The catch
            // then leaves every later view with its layout text.
            wayBill = (WayBillVo) getIntent().getSerializableExtra("WayBillVo");

            desc.setText(wayBill.getCancel_desc());
            statusName.setText(wayBill.getStatus_name());
            planOrderNum.setText(wayBill.getPlan_order_num());
            // Goods name rules: only one of the two names present shows that name; both present
            // shows them joined, so type "A" and name "B" give "AB"; both empty leaves the layout
            // text.
            if (!TextUtils.isEmpty(wayBill.getGoods_type_name())) {
                orderGoodsName.setText(wayBill.getGoods_type_name());
            }
            if (!TextUtils.isEmpty(wayBill.getOrder_goods_name())) {
                orderGoodsName.setText(wayBill.getOrder_goods_name());
            }
            if (!TextUtils.isEmpty(wayBill.getGoods_type_name()) && !TextUtils.isEmpty(wayBill.getOrder_goods_name())) {
                orderGoodsName.setText(wayBill.getGoods_type_name() + wayBill.getOrder_goods_name());
            }
            carCode.setText(wayBill.getCAR_CODE());
            driverName.setText(wayBill.getName());
            driverTel.setText(wayBill.getDriver_tel());
            typeName.setText(wayBill.getCar_type_name());
            // The load-time row shows the bill's creation time, and the status time further down
            // shows its cancel time.
            loadTime.setText(wayBill.getCreate_time());
            statusImage.setImageResource(com.dorravio.app.home.R.mipmap.car_icons);
            // The status description is fixed text; it is not read from the bill.
            statusDesc.setText("【运单已取消】");
            statusTime.setText(wayBill.getCancel_time());
        } catch (Exception e) {

        }
    }

    @Override
    public void initData() {
        // Registration happens here, so Event can only finish the screen after initData has run.
        EventBus.getDefault().register(this);
        mapLayout=(LinearLayout)findView(com.dorravio.app.home.R.id.ll_way_map);
        statusName = (TextView) findView(com.dorravio.app.home.R.id.tv_status_name);
        statusImage = (ImageView) findView(com.dorravio.app.home.R.id.img_status);
        statusDesc = (TextView) findView(com.dorravio.app.home.R.id.tv_status_desc);
        statusTime = (TextView) findView(com.dorravio.app.home.R.id.tv_status_time);
        planOrderNum = (TextView) findView(com.dorravio.app.home.R.id.tv_plan_order_num);
        orderGoodsName = (TextView) findView(com.dorravio.app.home.R.id.tv_order_goods_name);
        carCode = (TextView) findView(com.dorravio.app.home.R.id.tv_car_code);
        driverName = (TextView) findView(com.dorravio.app.home.R.id.tv_driver_name);
        driverTel = (TextView) findView(com.dorravio.app.home.R.id.tv_driver_tel);
        typeName = (TextView) findView(com.dorravio.app.home.R.id.tv_type_name);
        loadTime = (TextView) findView(com.dorravio.app.home.R.id.tv_load_time);
        desc = (TextView) findView(com.dorravio.app.home.R.id.tv_desc);
        preManager = PreManagerCustom.instance(WayBillCancelDetailsActivity.this);
    }
}
