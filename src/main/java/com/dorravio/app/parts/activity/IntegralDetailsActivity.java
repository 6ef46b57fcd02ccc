/*
 * Shows one points-mall order built from the list of ExchangeRecordBean passed in the launch
 * intent, lets the user confirm receipt, and opens a courier tracking screen. Header fields (date,
 * recipient, address, order number, total points, logistics) come from the first record only,
 * while the item count sums every record and the adapter lists all of them. When the first record
 * has a courier number, loadExpressInfo fetches tracking into expressInfo, which the toolbar's
 * right button later hands to ExpressInfoActivity. Confirming goes from showConfirmDialog to
 * submitConfirmReceipt, which posts an encrypted upsert and, on success, broadcasts a Label event
 * and closes the screen. The activity registers on the default EventBus in initData and
 * unregisters in onDestroy.
 */
package com.dorravio.app.parts.activity;

import model.ResponseData;
import app.net2.CryptoUtil;
import app.model.Label;
import app.exchange.adapter.ExchangeGoodRecordAdapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.activity.ExpressInfoActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.ExchangeRecordBean;
import com.dorravio.app.bdt_common.db.ExpressInfoVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.parts.R;

import org.greenrobot.eventbus.Subscribe;

import network.JsonCallback2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;

@Route(path = "/mall_parts/IntegralDetailsActivity")
public class IntegralDetailsActivity extends BaseActivity {

    public RecyclerView rv_exchange_record;
    public LinearLayout ll_express_info, integral_confirm_order;
    public CommonToolbar commonToolbar;
    public TextView tv_order_id, tv_order_date, tv_order_logistics, tv_order_number,
            tv_send_ee, tv_address, tv_totals, tv_commodity_count;
    public List<ExchangeRecordBean> exchangeRecords;
    public String orderNum;
    public ExpressInfoVo expressInfo;

    /**
     * Starts this screen with the records stored under the "hashMaps" extra; initListeners reads
     * that same key back, so the two must stay in step. Taking an ArrayList rather than a List
     * makes the extra Serializable.
     */
    public static void launch(Activity context, ArrayList<ExchangeRecordBean> records) {
        Intent intent = new Intent(context, IntegralDetailsActivity.class);
        intent.putExtra("hashMaps", records);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_details;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void initListeners() {
        // Unchecked cast of the Serializable extra. A missing extra or an empty list skips all the
        // filling below and leaves the views as the layout defines them. The views used here must
        // already have been found in initData.
        exchangeRecords = (List<ExchangeRecordBean>) getIntent().getSerializableExtra("hashMaps");
        if (null != exchangeRecords && exchangeRecords.size() > 0) {
            // Only the first record's status and score decide the confirm button. Status 2, 5 or 6
            // hides it; otherwise a positive order_score shows it. A record with another status
            // and a score of 0 leaves the layout's own visibility unchanged.
            if (exchangeRecords.get(0).getOrder_status() == 2 || exchangeRecords.get(0).getOrder_status() == 5 || exchangeRecords.get(0).getOrder_status() == 6) {
                integral_confirm_order.setVisibility(View.GONE);
            } else if (exchangeRecords.get(0).getOrder_score() > 0) {
                integral_confirm_order.setVisibility(View.VISIBLE);
            }
            ExchangeGoodRecordAdapter exchangeGoodRecordAdapter = new ExchangeGoodRecordAdapter(exchangeRecords, true);
            rv_exchange_record.setAdapter(exchangeGoodRecordAdapter);
            tv_order_date.setText(exchangeRecords.get(0).getOrder_time());
            // Recipient name and phone are joined by a single space on one line.
            tv_send_ee.setText(exchangeRecords.get(0).getUser_name() + " " + exchangeRecords.get(0).getOrder_tel());
            // An empty address keeps whatever text the layout gives tv_address.
            if (!TextUtils.isEmpty(exchangeRecords.get(0).getOrder_address())) {
                tv_address.setText(exchangeRecords.get(0).getOrder_address());
            }
            // The placeholder text appears when there is no order number. orderNum is assigned
            // only when a number exists, so otherwise it stays null.
            tv_order_id.setText(TextUtils.isEmpty(exchangeRecords.get(0).getOrder_num()) ? "暂无订单编号" : exchangeRecords.get(0).getOrder_num());
            if (!TextUtils.isEmpty(exchangeRecords.get(0).getOrder_num())) {
                orderNum = exchangeRecords.get(0).getOrder_num();
            }
            // The item count sums good_num36 over every record; for example, records with 2 and 3
            // give 共5件商品. The points total is read from the first record alone.
            int goodCount = 0;
            for (int i = 0; i < exchangeRecords.size(); i++) {
                goodCount += exchangeRecords.get(i).getGood_num36();
            }
            tv_commodity_count.setText("共" + goodCount + "件商品");
            tv_totals.setText(exchangeRecords.get(0).getOrder_score() + "积分");
            // The courier number is shown in both branches, but the courier name appears only when
            // express_id_foreign is non-zero; otherwise the logistics field gets the no-info text.
            // Tracking is then fetched for that number. With no courier number, both fields show
            // the no-info text and expressInfo stays null.
            if (!TextUtils.isEmpty(exchangeRecords.get(0).getExpress_num())) {
                if (exchangeRecords.get(0).getExpress_id_foreign() != 0) {
                    tv_order_number.setText(exchangeRecords.get(0).getExpress_num());
                    tv_order_logistics.setText(exchangeRecords.get(0).getExpress_name());
                } else {
                    tv_order_number.setText(exchangeRecords.get(0).getExpress_num());
                    tv_order_logistics.setText("暂无物流信息");
                }
                loadExpressInfo(exchangeRecords.get(0).getExpress_num());
            } else {
                tv_order_logistics.setText("暂无物流信息");
                tv_order_number.setText("暂无物流信息");
            }
        }
    }

    @Override
    public void initData() {
        // This registration pairs with the unregister in onDestroy and in the receipt success
        // callbacks. It lets Event receive Label posts while the screen is open.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        integral_confirm_order = (LinearLayout) findView(R.id.integral_confirm_order);
        commonToolbar = (CommonToolbar) findView(R.id.common_toolbar);
        ll_express_info = (LinearLayout) findView(R.id.ll_express_info);
        rv_exchange_record = (RecyclerView) findView(R.id.rv_exchange_record);
        tv_order_id = (TextView) findView(R.id.tv_order_id);
        tv_order_date = (TextView) findView(R.id.tv_order_date);
        tv_order_logistics = (TextView) findView(R.id.tv_order_logistics);
        tv_order_number = (TextView) findView(R.id.tv_order_number);
        tv_send_ee = (TextView) findView(R.id.tv_send_ee);
        tv_address = (TextView) findView(R.id.tv_address);
        tv_totals = (TextView) findView(R.id.tv_totals);
        tv_commodity_count = (TextView) findView(R.id.tv_commodity_count);
        rv_exchange_record.setLayoutManager(new LinearLayoutManager(this));
        // Tracking opens only after loadExpressInfo has filled expressInfo. Before the response
        // arrives, or when the order has no courier number, a toast is shown instead.
        commonToolbar.getBtnRight().setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if (null != expressInfo) {
                    Intent intent = new Intent(IntegralDetailsActivity.this, ExpressInfoActivity.class);
                    intent.putExtra("expressInfoVo", expressInfo);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(IntegralDetailsActivity.this, "暂无物流信息");
                }
            }
        });
    }

    @Override
    public void initWidgets() {
        // The button only asks for confirmation; the request itself is sent from the dialog's
        // positive button.
        integral_confirm_order.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                showConfirmDialog("提示", "您确定确认收货吗", "确定", "取消", IntegralDetailsActivity.this);
            }
        });
    }

    /**
     * 确认收货
     */
    private void submitConfirmReceipt() {
        // The query is keyed by the first record's order id, stored under entry 1 of the "pk" map.
        // It sets order_status to 2 and finish_time to now, so a reloaded order falls into the
        // hidden-button case in initListeners. Gson serializes the query and CryptoUtil encrypts
        // it into the par parameter. Any exception while building or encrypting is only printed,
        // and nothing is sent.
        try {
            HashMap<Integer, Object> where = new HashMap<>();
            where.put(1, exchangeRecords.get(0).getOredr_id());
            Query query = Query.create(269, getCurrentUser()).
                    where("pk").equal(where).
                    upSert("order_status", 2).
                    upSert("finish_time", TimeUtil.getNowStr()).
                    setClient(4).
                    setVersion(VersionUtils.getVersionName(IntegralDetailsActivity.this));

            OkGo.<ResponseData<Object>>post("https://api.shop.example/app/upsert")
                    .params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(query)))
                    .execute(new JsonCallback2<ResponseData<Object>>(IntegralDetailsActivity.this, true) {
                        @Override
                        public void onSuccess(Response<ResponseData<Object>> response, String desc) {
                            super.onSuccess(response, desc);
                            // Unregistering before posting keeps this activity's own Event handler
                            // from receiving the Label. The screen therefore shows only the
                            // receipt toast and finishes once, while other subscribers still get
                            // the event. Both success callbacks do the same steps.
                            org.greenrobot.eventbus.EventBus.getDefault().unregister(IntegralDetailsActivity.this);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new Label(""));
                            ToastUtil.showToast(IntegralDetailsActivity.this, "确认收货成功");
                            finish();
                        }

                        @Override
                        public void onSuccessNotData(Response<ResponseData<Object>> response, String desc) {
                            super.onSuccessNotData(response, desc);
                            org.greenrobot.eventbus.EventBus.getDefault().unregister(IntegralDetailsActivity.this);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new Label(""));
                            ToastUtil.showToast(IntegralDetailsActivity.this, "确认收货成功");
                            finish();
                        }

                        @Override
                        public void onFail(int code, String desc) {
                            // On failure the activity stays open with the confirm button still in
                            // place, so the user can try again.
                            super.onFail(code, desc);
                            ToastUtil.showToast(IntegralDetailsActivity.this, desc);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadExpressInfo(String courierId) {
        // Builds the tracking request. "c" carries the courier number, and "e" carries the courier
        // abbreviation, added only when express_id_foreign is non-zero, the same test
        // initListeners uses for display. Unlike the upsert, this JSON is sent without CryptoUtil.
        HashMap map = new HashMap();
        map.put("c", courierId);
        if (exchangeRecords.get(0).getExpress_id_foreign() != 0) {
            map.put("e", exchangeRecords.get(0).getExpress_abb());
        }
        OkGo.<ResponseData<ExpressInfoVo>>post("https://api.shop.example/express/getOrder")
                .params("par", new com.google.gson.Gson().toJson(map))
                .execute(new JsonCallback2<ResponseData<ExpressInfoVo>>(IntegralDetailsActivity.this, false) {

                    @Override
                    public void onSuccess(Response<ResponseData<ExpressInfoVo>> response, String desc) {
                        super.onSuccess(response, desc);
                        // Both success paths store whatever data the body carries. If that is
                        // null, the toolbar button keeps showing its toast.
                        expressInfo = response.body().data;
                    }

                    @Override
                    public void onSuccessNotData(Response<ResponseData<ExpressInfoVo>> response, String desc) {
                        super.onSuccessNotData(response, desc);
                        expressInfo = response.body().data;
                    }

                    @Override
                    public void onFail(int code, String desc) {
                        // expressInfo keeps its previous value here, so the toolbar button keeps
                        // falling back to its toast.
                        ToastUtil.showToast(IntegralDetailsActivity.this, desc);
                    }
                });
    }

    /**
     * Builds a non-cancelable dialog through CustomDialog.Builder. Only the positive button sends
     * the receipt request, and it dismisses the dialog first.
     */
    private void showConfirmDialog(String title, String message, String positionMessage, String negativeMessage, Activity context) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 0);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positionMessage,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        submitConfirmReceipt();
                    }
                });

        builder.setNegativeButton(negativeMessage,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Any Label posted on the default bus while this screen is registered closes it on the main
     * thread with a toast. The receipt path unregisters first, so its own post does not land here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Label event) {
        ToastUtil.showToast(this, "撤销申请提交成功");
        finish();
    }

}
