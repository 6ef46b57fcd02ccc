/*
 * Shows a waybill for the driver to review and accept, then submits the acceptance. The caller
 * passes a ConfirmWayVo through launch, and initListeners reads it back. Two queries then fill the
 * screen: one fetches the vehicle's plate from the stored car id, and one fetches the goods plan
 * by plan id. fillBillInfo then merges that plan with the prepayment figures from ConfirmWayVo
 * into the views bound in initData. Confirming turns the same ConfirmWayVo and the stored user ids
 * into a JSON post; the back key and toolbar back do not close the page.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.ConfirmWayVo;
import com.dorravio.app.bdt_common.db.DrivingBean;
import com.dorravio.app.bdt_common.db.GoodsPlanVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.home.R;

import network.JsonCallback2;
import network.DialogJsonCallback;

import java.util.HashMap;
import java.util.List;

import model.ApiResponse;
import model.ResponseData;

import app.net2.CryptoUtil;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

public class ConfirmCWayBillInfoActivity extends BaseActivity {

    /**
     * Read from the intent in initListeners and used by fillBillInfo and submitOrder, so both need
     * it set; when it is missing the page finishes before any plan query is sent.
     */
    public ConfirmWayVo confirmWayVo; // 传过来的确认接单信息
    public TextView planNum; // 运单号
    public TextView planGoodsName; // 货物名称
    public TextView planCarCode; // 车牌号
    public TextView transportTotalPrice; // 运费总计
    public TextView appendPayMoney; // 附加费用
    public TextView goodsPrice; // 货物单价
    public TextView goodType; // 欠货类型
    public Button cancelButton; // 取消按钮
    public Button confirmButton; // 确认接单按钮

    public TextView loadProvince; // 发站省份
    public TextView loadCity; // 发站城市
    public TextView loadCounty; // 发站县区
    public TextView loadAddress; // 发站详细地址
    public TextView loaderName; // 装卸货联系人姓名
    public TextView loaderTel; // 装卸货联系人电话
    public TextView unloadProvince; // 到站省份
    public TextView unloadCity; // 到站城市
    public TextView unloadCounty; // 到站县区
    public TextView unloadAddress; // 到站详细地址
    public TextView unloaderName; // 收货人姓名
    public TextView unloaderTel; // 收货人电话

    public TextView goodRisePayWeight; // 爆货结算重量
    public TextView goodRisePrice; // 装卸货爆货费
    public TextView goodRiseType; // 装卸货爆货类型

    public TextView appendExplain; // 附加说明
    public TextView cardAdvanceCash; // 卡预付
    public TextView cardCode; // 卡号
    public TextView cardAdvanceQuota; // 卡预付额度
    public TextView etcAdvanceCash; // ETC现金
    public TextView etcCardCode; // ETC卡号
    public TextView etcAdvanceQuota; // ETC预付额度
    public TextView advanceCash; // 现金
    public TextView advanceQuota; // 预付额度
    public CommonToolbar commonToolbar;

    /**
     * Assigned at the start of initListeners; loadCarCode and submitOrder read the car, custom,
     * group and role ids from it.
     */
    public PreManagerCustom preManager;
    /**
     * Set by loadGoodsPlan from the first row of its result and read only by fillBillInfo; it
     * stays null until that response arrives.
     */
    public GoodsPlanVo goodsPlan;

    @Override
    public int getLayoutId() {
        return R.layout.confirm_way_bill_info;//返回主布局
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    public void initListeners() {
        try {
            // Must come before loadCarCode, which reads the car id from this store.
            preManager = PreManagerCustom.instance(this);
            loadCarCode();
            // The key must match the one written by launch; the value comes back as a
            // Serializable.
            confirmWayVo = (ConfirmWayVo) getIntent().getSerializableExtra("ConfirmWayVo");
            if (confirmWayVo != null) {
                // The plan id drives the second query; the screen is filled only when that query
                // answers.
                loadGoodsPlan(confirmWayVo.getPlan());
            } else {
                ToastUtil.showToast(ConfirmCWayBillInfoActivity.this, "未查到运单信息,请核实单号");
                finish();
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {
        planNum = (TextView) findView(R.id.tv_plan_num);
        planGoodsName = (TextView) findView(R.id.tv_plan_goods_name);
        planCarCode = (TextView) findView(R.id.tv_plan_car_code);
        transportTotalPrice = (TextView) findView(R.id.tv_transport_total_price);
        appendPayMoney = (TextView) findView(R.id.tv_append_pay_money);
        goodsPrice = (TextView) findView(R.id.tv_goods_price);
        goodType = (TextView) findView(R.id.tv_good_type);
        cancelButton = (Button) findView(R.id.btn_cancel);
        confirmButton = (Button) findView(R.id.btn_confirm);
        loadProvince = (TextView) findView(R.id.tv_load_province_name);
        loadCity = (TextView) findView(R.id.tv_load_city_name);
        loadCounty = (TextView) findView(R.id.tv_load_county_name);
        loadAddress = (TextView) findView(R.id.tv_load_address);
        loaderName = (TextView) findView(R.id.tv_loader_name);
        loaderTel = (TextView) findView(R.id.tv_loader_tel);
        unloadProvince = (TextView) findView(R.id.tv_un_load_province_name);
        unloadCity = (TextView) findView(R.id.tv_un_load_city_name);
        unloadCounty = (TextView) findView(R.id.tv_un_load_county_name);
        unloadAddress = (TextView) findView(R.id.tv_un_load_address);
        unloaderName = (TextView) findView(R.id.tv_un_loader_name);
        unloaderTel = (TextView) findView(R.id.tv_un_loader_tel);
        goodRisePayWeight = (TextView) findView(R.id.tv_good_rise_pay_weight);
        goodRisePrice = (TextView) findView(R.id.tv_good_rise_price);
        goodRiseType = (TextView) findView(R.id.tv_good_rise_type);
        appendExplain = (TextView) findView(R.id.tv_append_explain);

        cardAdvanceCash = (TextView) findView(R.id.tv_bdt_advance_cash);
        cardCode = (TextView) findView(R.id.tv_bdt_cord_code);
        cardAdvanceQuota = (TextView) findView(R.id.tv_bdt_advance_quota);

        etcAdvanceCash = (TextView) findView(R.id.tv_etc_advance_cash);
        etcCardCode = (TextView) findView(R.id.tv_etc_card_code);
        etcAdvanceQuota = (TextView) findView(R.id.tv_etc_advance_quota);

        advanceCash = (TextView) findView(R.id.tv_advance_cash);
        advanceQuota = (TextView) findView(R.id.tv_advance_quota);
        commonToolbar = (CommonToolbar) findView(R.id.common_toolbar);
    }


    @Override
    public void initWidgets() {

        cancelButton.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {//确认接单
            @Override
            public void onClick(View view) {
                submitOrder();
            }
        });

        // Toolbar back only shows a prompt to choose below whether to take the order, matching
        // onBackPressed in keeping the page open.
        commonToolbar.getGoBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTitledDialog("提示", "请选择屏幕下方是否接单");
            }
        });
    }

    /**
     * Sends the acceptance. It is reached from the confirm button, and it assumes initListeners
     * has already set preManager and confirmWayVo.
     */
    public void submitOrder() {//确认接单
        // A car id of 0 means no vehicle is stored, and no request is sent then.
        if (preManager.getCAR_ID() == 0) {
            ToastUtil.showToast(ConfirmCWayBillInfoActivity.this, "车辆信息异常");
            return;
        }

        // Raw map so mixed value types go straight to Gson; "custom" and "ui" both carry the
        // custom id.
        HashMap params = new HashMap<>();
        params.put("custom", preManager.getCustomID());
        params.put("plan", confirmWayVo.getPlan());
        params.put("user", confirmWayVo.getUser());
        params.put("desc", confirmWayVo.getDesc());

        // The card number and its amount are sent only as a pair; if either is empty, neither key
        // is added.
        if (!TextUtils.isEmpty(confirmWayVo.getCard()) && !TextUtils.isEmpty(confirmWayVo.getCardPrice())) {
            params.put("code", confirmWayVo.getCard());
            params.put("cardPrice", confirmWayVo.getCardPrice());
        }

        // The cash prepayment goes under the key "before" and is omitted when empty.
        if (!TextUtils.isEmpty(confirmWayVo.getMoney())) {
            params.put("before", confirmWayVo.getMoney());
        }

        if (!TextUtils.isEmpty(confirmWayVo.getAppend())) {
            params.put("append", confirmWayVo.getAppend());
        }

        // Same pairing rule as the card: the ETC number goes under "etcCode" and its amount under
        // "etc", and only when both are present.
        if (!TextUtils.isEmpty(confirmWayVo.getEtc()) && !TextUtils.isEmpty(confirmWayVo.getEtcPrice())) {
            params.put("etcCode", confirmWayVo.getEtc());
            params.put("etc", confirmWayVo.getEtcPrice());
        }

        params.put("key", confirmWayVo.getKey());
        params.put("ui", preManager.getCustomID());
        params.put("ut", "2");
        params.put("gi", preManager.getGroupID() + "");
        params.put("ri", preManager.getroleID());
        params.put("ci", "4");

        ((PostRequest) OkGo.post("https://app.logistics.example/logistics/plan/order/add").params("par", new com.google.gson.Gson().toJson(params), new boolean[0]))
                .execute(new DialogJsonCallback<ApiResponse<String>>(this, true) {
            @Override
            public void onFail(int code, String msg) {
                ToastUtil.showToast(ConfirmCWayBillInfoActivity.this, msg);
                // The page stays open so the driver can go to reverification from the dialog.
                if (code == -38) {// 行驶证信息需重新核验
                    showReverifyDialog();
                } else if(code == -35){
                    showTitledDialog("提示",msg);
                }else {
                    // Any other failure code closes the page.
                    finish();
                }
            }


            @Override
            public void onSuccess(Response<ApiResponse<String>> response, String message) {
                // The base class call comes first, and then the page closes.
                super.onSuccess(response, message);
                ToastUtil.showToast(ConfirmCWayBillInfoActivity.this, "创建成功");
                // Posts a plain string on the default EventBus; subscribers compare against this
                // exact text, so renaming it breaks them.
                org.greenrobot.eventbus.EventBus.getDefault().post("NewWayBillTowActivity");
                finish();
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<String>> response, String data) {
                ToastUtil.showToast(ConfirmCWayBillInfoActivity.this, data);
                org.greenrobot.eventbus.EventBus.getDefault().post("NewWayBillTowActivity");
                finish();
            }
        });
    }

    /**
     * Looks up the plate number for the stored car id and writes it into planCarCode; it does
     * nothing when the id is 0.
     */
    private void loadCarCode() {
        try {
            if (preManager.getCAR_ID() != 0) {
                // Query type 35 filtered on CAR_ID and returning only CAR_CODE; unlike
                // loadGoodsPlan, this query is encrypted with CryptoUtil before posting.
                Query query = Query.create(35, getCurrentUser())
                        .where("CAR_ID").equal(preManager.getCAR_ID())
                        .recField("CAR_CODE")
                        .setClient(4)
                        .setVersion(VersionUtils.getVersionName(this));

                ((PostRequest) OkGo.post("https://app.logistics.example/app/query")
                        .params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(query)), new boolean[0]))
                        .execute(new JsonCallback2<ResponseData<List<DrivingBean>>>(ConfirmCWayBillInfoActivity.this, true, null) {
                    @Override
                    public void onSuccess(Response<ResponseData<List<DrivingBean>>> response, String msg) {
                        super.onSuccess(response, msg);
                        List<DrivingBean> data = response.body().data;
                        // Uses only the first matching row.
                        planCarCode.setText(data.get(0).getCAR_CODE());
                    }

                    @Override
                    public void onSuccessNotData(Response<ResponseData<List<DrivingBean>>> response, String msg) {
                        super.onSuccessNotData(response, msg);
                        // The plate field keeps its layout text; only a toast tells the driver to
                        // check the license data.
                        ToastUtil.showToast(ConfirmCWayBillInfoActivity.this, "未查询到车辆信息,请核实行驶证信息。");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the goods plan for the given id and, on a result, stores its first row in goodsPlan
     * and calls fillBillInfo.
     */
    public void loadGoodsPlan(String planId) {
        try {
            // Query type 415 with start 0 and length 1, so at most one row is requested.
            Query query = Query.create(415, getCurrentUser())
                    .setStart(0)
                    .setLength(1)
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(ConfirmCWayBillInfoActivity.this));

            // A non-numeric planId throws here; the catch below only prints it, so no request is
            // sent and the screen stays unfilled.
            query.where("plan_id_pri").equal(Integer.parseInt(planId));

            ((PostRequest) OkGo.post("https://app.logistics.example/app/query")
                    .params("par", new com.google.gson.Gson().toJson(query), new boolean[0]))
                    .execute(new JsonCallback2<ResponseData<List<GoodsPlanVo>>>(ConfirmCWayBillInfoActivity.this, true, null) {
                @Override
                public void onSuccess(Response<ResponseData<List<GoodsPlanVo>>> response, String msg) {
                    super.onSuccess(response, msg);
                    List<GoodsPlanVo> data = response.body().data;
                    goodsPlan = data.get(0);
                    fillBillInfo();
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<GoodsPlanVo>>> response, String msg) {
                    // An empty result closes the page, the same as a missing ConfirmWayVo.
                    ToastUtil.showToast(ConfirmCWayBillInfoActivity.this, "未查到运单信息,请核实单号");
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the plan's fields and the ConfirmWayVo prepayments into the views bound in initData;
     * it must run after both are set.
     */
    private void fillBillInfo() {

        if (goodsPlan == null) {
            ToastUtil.showToast(ConfirmCWayBillInfoActivity.this, "未查到运单信息,请核实单号");
            return;
        }

        planNum.setText(goodsPlan.getPlan_num());// 单号
        // Joins type and goods name with a space, for example type "A" and name "B" give "A B";
        // when only one is present that one is shown, and when both are empty the view keeps its
        // layout text.
        if (!TextUtils.isEmpty(goodsPlan.getType_name()) &&
                !TextUtils.isEmpty(goodsPlan.getPlan_goods_name())) {
            planGoodsName.setText(goodsPlan.getType_name() + " " + goodsPlan.getPlan_goods_name());
        } else if (TextUtils.isEmpty(goodsPlan.getType_name()) &&
                !TextUtils.isEmpty(goodsPlan.getPlan_goods_name())) {
            planGoodsName.setText(goodsPlan.getPlan_goods_name());
        } else if (!TextUtils.isEmpty(goodsPlan.getType_name()) &&
                TextUtils.isEmpty(goodsPlan.getPlan_goods_name())) {
            planGoodsName.setText(goodsPlan.getType_name());
        }
        transportTotalPrice.setText(StringUtil.doubleToString(goodsPlan.getTransport_price()) + "元"); // 运费
        if (goodsPlan.getGood_gap_type().equals("1")) { //欠货类型:1按数量固定,否则按百分比
            goodType.setText(StringUtil.doubleToString(goodsPlan.getGood_gap()) + goodsPlan.getGoods_unit());
        } else {
            goodType.setText(goodsPlan.getGood_gap_percent() + "%");
        }
        // The extra charge comes from ConfirmWayVo, not from the plan.
        appendPayMoney.setText(StringUtil.doubleToString(confirmWayVo.getAppend()) + "元"); // 附加费用
        loadProvince.setText(goodsPlan.getProvince_name_load()); // 发站省
        loadCity.setText(goodsPlan.getCity_name_load()); // 发站市
        loadCounty.setText(goodsPlan.getCounty_name_load()); // 发站县 区
        loadAddress.setText(goodsPlan.getLoad_address());// 发站地址
        loaderName.setText(goodsPlan.getLoader_name());// 装卸货地址联系人姓名
        loaderTel.setText(goodsPlan.getLoader_tel());// 装卸货地址联系人电话

        unloadProvince.setText(goodsPlan.getProvince_name_unload());// 到站省
        unloadCity.setText(goodsPlan.getCity_name_unload());// 到站市
        unloadCounty.setText(goodsPlan.getCounty_name_unload()); //到站县/区
        unloadAddress.setText(goodsPlan.getUnload_address());// 收货地址
        unloaderName.setText(goodsPlan.getUnloader_name());// 收货人信息
        unloaderTel.setText(goodsPlan.getUnloader_tel());// 收货人电话

        // With no card, only the "no" flag and the "no prepayment" label are set and the amount
        // view keeps its layout text; with a card, the flag view is left alone.
        if (TextUtils.isEmpty(confirmWayVo.getCard())) {//预付卡
            cardAdvanceCash.setText("否");
            cardCode.setText("无预付");
        } else {
            cardCode.setText(confirmWayVo.getCard());
            cardAdvanceQuota.setText(StringUtil.doubleToString(confirmWayVo.getCardPrice()) + "元");
        }

        // Same split for the ETC card: the flag and label when absent, the number and amount when
        // present.
        if (TextUtils.isEmpty(confirmWayVo.getEtc())) {//ETC卡
            etcAdvanceCash.setText("否");
            etcCardCode.setText("无预付");
        } else {
            etcCardCode.setText(confirmWayVo.getEtc());
            etcAdvanceQuota.setText(StringUtil.doubleToString(confirmWayVo.getEtcPrice()) + "元");
        }

        // Only the exact strings "0" and "0.00" count as no cash; a value such as "0.0" falls into
        // the amount branch.
        if (confirmWayVo.getMoney().equals("0") || confirmWayVo.getMoney().equals("0.00")) {//现金
            advanceCash.setText("否");
        } else {
            advanceQuota.setText(StringUtil.doubleToString(confirmWayVo.getMoney()) + "元");
        }

        goodsPrice.setText(StringUtil.doubleToString(goodsPlan.getGoods_price()) + "元");// 货物单价
        goodRisePrice.setText(StringUtil.doubleToString(goodsPlan.getGood_rise_price()) + "元"); // 装卸货

        if (TextUtils.isEmpty(confirmWayVo.getDesc())) {
            appendExplain.setText("无");
        } else {
            appendExplain.setText(confirmWayVo.getDesc());
        }
        //爆货类型:1按数量固定,否则按百分比
        if (goodsPlan.getGood_rise_type().equals("1")) {// 装卸货
            goodRiseType.setText(StringUtil.doubleToString(goodsPlan.getGood_rise_weight()) + goodsPlan.getGoods_unit());
        } else {
            goodRiseType.setText(goodsPlan.getGood_rise_percent() + "%");
        }
        // The charged weight is always shown in the plan's goods unit, whatever the rise type is.
        goodRisePayWeight.setText(StringUtil.doubleToString(goodsPlan.getGood_rise_pay_weight()) + goodsPlan.getGoods_unit());// 装卸货收取重量
    }


    /**
     * Shows a message dialog that cannot be cancelled; only its confirm button, wired after show,
     * dismisses it.
     */
    private void showTitledDialog(String titled, String msg) {
        View layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_question_group, null, false);
        final CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        // The view ids are resolved through the logistics module's R class, while the layout comes
        // from this module's R.
        TextView titledText = layout.findViewById(com.dorravio.app.logistics.R.id.tv_title_dialog);
        titledText.setText(titled);
        TextView message = layout.findViewById(com.dorravio.app.logistics.R.id.tv_message_dialog);
        message.setText(msg);
        builder.setCancelable(false);
        final Dialog dialog = builder.setGridView(layout).create();
        dialog.show();
        layout.findViewById(com.dorravio.app.logistics.R.id.but_sure_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Offers to open UserInfoCompletionActivity to resubmit the driving license; either button
     * closes the dialog, and this page stays open underneath.
     */
    private void showReverifyDialog() {
        try {
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_exit_login, null);
            CustomDialog.Builder dialog = new CustomDialog.Builder(this, 6);
            dialog.setCancelable(false);
            TextView tv_message_dialog = (TextView) layout.findViewById(R.id.tv_message_dialog);
            Button quxiao = (Button) layout.findViewById(R.id.but_quxiao_dialog);
            Button sure = (Button) layout.findViewById(R.id.but_sure_dialog);
            sure.setText("去核验");
            tv_message_dialog.setText("行驶证信息异常，请进入信息补全点击【提交】按钮重新核验");
            final Dialog logouted = dialog.setGridView(layout).create();
            logouted.show();

            quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logouted.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ConfirmCWayBillInfoActivity.this, UserInfoCompletionActivity.class);
                    // The new activity is started before the dialog is dismissed; this page is not
                    // finished, so it is still there when the driver comes back.
                    startActivity(intent);
                    logouted.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Entry point for callers; it stores the value under the same "ConfirmWayVo" key that
     * initListeners reads.
     */
    public static void launch(Activity context, ConfirmWayVo confirmWayVo) {
        Intent intent = new Intent(context, ConfirmCWayBillInfoActivity.class);
        intent.putExtra("ConfirmWayVo", confirmWayVo);
        context.startActivity(intent);
    }
}
