/*
 * Shows a completed or pending-settlement waybill and lets the user ask for an ETC invoice for it.
 * start sends a WayBillVo as a Serializable extra. initData binds every view and registers with
 * EventBus, and initListeners reads the bill and fills the views, amounts and photos from it.
 * initWidgets wires the map, confirm and ETC buttons to the same wayBill field, so those clicks
 * rely on initListeners having stored it. The ETC button looks at billing_flag and either shows a
 * tip or posts the plate number to a billing endpoint; the reply decides whether the ETC ticket
 * screen opens.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.WayBillVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.logistics.R;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import model.ApiResponse;

import com.google.gson.internal.LinkedTreeMap;

import network.DialogJsonCallback;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：运单详情
 */
public class WayBillDetailsActivity extends BaseActivity {

    public Button wayMapButton; //运输地图Button

    public LinearLayout wayMapLayout;// 运输地图ll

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

    public TextView createTime;// 运单生成时间

    public TextView unloadTime;// 卸货时间

    public PreManagerCustom preManager; //数据持久化

    public WayBillVo wayBill;//运单VO

    public ImageView loadAddressImage;// 装货地址照片

    public ImageView loadIdImage;// 装货票据照片

    public ImageView unloadAddressImage;// 卸货地址照片

    public ImageView unloadIdImage;// 卸货票据照片

    public TextView cardPrice;//运费卡面值

    public TextView cashPrice;//充值现金

    public TextView orderCardCode;//运费卡卡号

    public TextView bankSerialNum;//银行流水号

    public TextView totalPrice; // 运费付款金额

    public Button confirmButton;//确认Button

    public Button etcOpenButton;//ETC开票Button

    public LinearLayout settlementLayout;//已完成ll

    public LinearLayout settlementInfoLayout;//已完成ll

    public TextView etcCardPrice;//ETC卡金额

    public TextView etcCardCode;//ETC卡号

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }
    /**
     * (explain)展示dialog提示框
     * @param message
     */
    private void showTipDialog(String message) {
        // Same one-button modal as on the cancelled screen: it cannot be cancelled from outside,
        // and only its confirm button dismisses it.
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
    public static void start(Activity activity, WayBillVo wayBill) {
        Intent intent = new Intent(activity, WayBillDetailsActivity.class);
        intent.putExtra("WayBillVo", wayBill);
        activity.startActivity(intent);
    }

    /**
     * Sends the plate number as a JSON object in the single form field "par", for example
     * {"plateNum":"<plate>"}, and waits for a map reply.
     */
    private void requestEtcOpenTicket() {
        Map<String, String> par = new HashMap<>();
        par.put("plateNum", wayBill.getCAR_CODE());
        PostRequest<ApiResponse<LinkedTreeMap<String, String>>> postRequest = OkGo.<ApiResponse<LinkedTreeMap<String, String>>>post("https://api.service.example/app/billing/findetc")
                .params("par", new Gson().toJson(par));
        postRequest.execute(new DialogJsonCallback<ApiResponse<LinkedTreeMap<String, String>>>(WayBillDetailsActivity.this, true) {
            @Override
            public void onSuccess(Response<ApiResponse<LinkedTreeMap<String, String>>> response, String Msg) {
                LinkedTreeMap<String, String> etcInfo = response.body().data;
                // The check is a substring test, so a flag of "1" or "10" both open the ticket
                // screen, while "0" shows the not-bound tip. The plate passed on is the text
                // already shown in carCode, not a fresh read from wayBill.
                if (etcInfo.get("flag").toString().contains("1")) {
                    ETCOpenTicketActivity.launchTicket(WayBillDetailsActivity.this,etcInfo.get("mobile"),carCode.getText().toString(),wayBill);
                } else {
                    showTip(WayBillDetailsActivity.this, "请车辆未绑定ETC，不能申请开票");
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                // A failed request only shows the server message, and the screen stays as it was.
                ToastUtil.showToast(WayBillDetailsActivity.this, message);
            }
        });
    }
    /**
     * Static wrappers that let the anonymous click listeners reach the private dialog and request
     * methods through an explicit activity reference.
     */
    public static void showTip(WayBillDetailsActivity activity, String content){
        activity.showTipDialog(content);
    }
    public static void openEtcTicket(WayBillDetailsActivity activity){
        activity.requestEtcOpenTicket();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String msg) {
        // Any screen that posts the string "WayBillDetailsActivity" closes this one, and the
        // cancelled-bill screen too.
        if (msg.equals("WayBillDetailsActivity")) {
            finish();
        }
    }
    @Override
    public int getLayoutId() {
        return com.dorravio.app.home.R.layout.way_bill_details;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initWidgets() {
        // The map button and the map row open the same route screen with the same bill, so either
        // one can be tapped.
        wayMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WayBillInfoActivity.start(WayBillDetailsActivity.this, wayBill);
            }
        });

        wayMapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WayBillInfoActivity.start(WayBillDetailsActivity.this, wayBill);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An order id of 0 is treated as no order, so the click does nothing. Otherwise
                // the id is sent as a string together with the goods unit. initListeners hides
                // this button, so it is only reachable if that code changes.
                if (wayBill.getOrder_id() != 0) {
                    UnLoadingActivity.launch(WayBillDetailsActivity.this, wayBill.getOrder_id() + "",wayBill.getGoods_unit());
                }
            }
        });
        etcOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // billing_flag rules: 1 or 2 show an in-progress tip, 3 shows an already-issued
                // tip, and 0 starts the request. Any other value does nothing.
                if(wayBill.getBilling_flag()==1 || wayBill.getBilling_flag()==2){
                    showTip(WayBillDetailsActivity.this, "当前运单ETC票申请中");
                    return;
                }
                if(wayBill.getBilling_flag()==3){
                    showTip(WayBillDetailsActivity.this, "当前运单ETC票已被物流公司或司机开具");
                    return;
                }
                if(wayBill.getBilling_flag()==0){
                    openEtcTicket(WayBillDetailsActivity.this);
                }
            }
        });

    }

    /**
     * Must run after initData, because every view used here is bound there. An exception is
     * printed and the screen is closed, so no partly filled bill stays shown.
     */
    @Override
    public void initListeners() {
        try {
            wayBill = (WayBillVo) getIntent().getSerializableExtra("WayBillVo");

            // The goods row follows the same rules as on the cancelled screen: a lone name shows
            // as is, two names are joined, and two empty names keep the layout text.
            planOrderNum.setText(wayBill.getPlan_order_num());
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
            loadTime.setText(wayBill.getLoad_time());
            createTime.setText(wayBill.getCreate_time());
            unloadTime.setText(wayBill.getUnload_time());
            // Each money field falls back to "0.00元" when empty; otherwise it is formatted by
            // StringUtil.doubleToString and "元" is added. Note that cashPrice shows total_price,
            // while totalPrice shows before_pay_price.
            if(!TextUtils.isEmpty(wayBill.getCard_price())){
                cardPrice.setText(StringUtil.doubleToString(wayBill.getCard_price()) + "元");
            } else {
                cardPrice.setText("0.00元");
            }
            // Card codes fall back to "未使用" and the bank serial to "暂无", so no row is ever left
            // blank.
            if(!TextUtils.isEmpty(wayBill.getOrder_card_code())){
                orderCardCode.setText(wayBill.getOrder_card_code() );
            } else {
                orderCardCode.setText("未使用");
            }
            if(!TextUtils.isEmpty( wayBill.getTotal_price())){
                cashPrice.setText(StringUtil.doubleToString(wayBill.getTotal_price()) +"元");
            }else {
                cashPrice.setText("0.00元");
            }
            if(!TextUtils.isEmpty(wayBill.getBank_num())){
                bankSerialNum.setText(wayBill.getBank_num());
            } else {
                bankSerialNum.setText("暂无");
            }
            if (!TextUtils.isEmpty(wayBill.getBefore_pay_price())) {
                totalPrice.setText(StringUtil.doubleToString(wayBill.getBefore_pay_price()) + "元");
            } else {
                totalPrice.setText("0.00元");
            }

            if (!TextUtils.isEmpty(wayBill.getOrder_etc_money())) {
                etcCardPrice.setText(StringUtil.doubleToString(wayBill.getOrder_etc_money()) + "元");
            } else {
                etcCardPrice.setText("0.00元");
            }
            if (!TextUtils.isEmpty(wayBill.getOrder_etc_code())) {
                etcCardCode.setText(wayBill.getOrder_etc_code());
            } else {
                etcCardCode.setText("未使用");
            }
            // Only status 3 counts as pending settlement: it shows the unload time and hides both
            // settlement sections. Every other status is shown as completed with the finish time,
            // and the settlement sections keep their layout visibility.
            if(wayBill.getOrder_custom_status()==3){
                //待结算
                statusName.setText("待结算");
                statusDesc.setText("【车辆已卸货】");
                statusTime.setText(wayBill.getUnload_time());
                settlementInfoLayout.setVisibility(View.GONE);
                settlementLayout.setVisibility(View.GONE);
            } else {
                //已完成
                statusName.setText("已完成");
                statusDesc.setText("【运费已结算】");
                statusTime.setText(wayBill.getFinish_time());
            }
            // These three lines run for both statuses: the ETC button is shown, the same settled
            // icon is used, and the confirm button is always hidden.
            etcOpenButton.setVisibility(View.VISIBLE);
            statusImage.setImageResource(com.dorravio.app.home.R.mipmap.settled_icon);
            confirmButton.setVisibility(View.GONE);
            // The four photo URLs go straight to GlideUtils, which loads each one into its own
            // ImageView.
            GlideUtils.loadImageView(this,wayBill.getLoad_address_img(), loadAddressImage);
            GlideUtils.loadImageView(this,wayBill.getLoad_ticket_img(), loadIdImage);
            GlideUtils.loadImageView(this,wayBill.getUnload_address_img(), unloadAddressImage);
            GlideUtils.loadImageView(this,wayBill.getUnload_ticket_img(), unloadIdImage);

            // Any non-zero billing_flag only greys the ETC button; it stays clickable so that its
            // listener can explain why no new request is made.
            if(wayBill.getBilling_flag()!= 0){
                etcOpenButton.setTextColor(getResources().getColor(com.dorravio.app.home.R.color.common_color_division_line));
                etcOpenButton.setBackgroundResource(com.dorravio.app.home.R.drawable.btn_frame_grey_withe);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(WayBillDetailsActivity.this, "运单数据异常");
            finish();
        }
    }

    @Override
    public void initData() {
        // Registering here means Event can finish the screen from this point until onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        wayMapButton = (Button) findView(com.dorravio.app.home.R.id.btn_way_map);
        wayMapLayout=(LinearLayout)findView(com.dorravio.app.home.R.id.ll_way_map);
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
        createTime = (TextView) findView(com.dorravio.app.home.R.id.tv_create_time);
        unloadTime = (TextView) findView(com.dorravio.app.home.R.id.tv_unload_time);
        loadAddressImage = (ImageView) findView(com.dorravio.app.home.R.id.load_address_img);
        loadIdImage = (ImageView) findView(com.dorravio.app.home.R.id.load_id_img);
        unloadAddressImage = (ImageView) findView(com.dorravio.app.home.R.id.unload_address_img);
        unloadIdImage = (ImageView) findView(com.dorravio.app.home.R.id.unload_id_img);
        cardPrice = (TextView) findView(com.dorravio.app.home.R.id.tv_card_price);
        orderCardCode = (TextView) findView(com.dorravio.app.home.R.id.tv_order_card_code);
        cashPrice = (TextView) findView(com.dorravio.app.home.R.id.tv_cash_price);
        bankSerialNum = (TextView) findView(com.dorravio.app.home.R.id.tv_bank_serial_num);
        totalPrice = (TextView) findView(com.dorravio.app.home.R.id.tv_total_price);
        confirmButton = (Button) findView(com.dorravio.app.home.R.id.btn_confirm);
        // Every view that initWidgets and initListeners use is bound in this method; a view left
        // unbound here would make those methods throw.
        etcOpenButton = (Button) findView(com.dorravio.app.home.R.id.btn_etc_open);
        settlementLayout = (LinearLayout) findView(com.dorravio.app.home.R.id.ll_settlement);
        settlementInfoLayout = (LinearLayout) findView(com.dorravio.app.home.R.id.ll_settlement_info);
        etcCardPrice = (TextView) findView(com.dorravio.app.home.R.id.tv_etc_card_price);
        etcCardCode = (TextView) findView(com.dorravio.app.home.R.id.tv_etc_card_code);
        preManager = PreManagerCustom.instance(WayBillDetailsActivity.this);
    }
}
