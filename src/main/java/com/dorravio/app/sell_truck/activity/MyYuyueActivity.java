/*
 * Lists the current user's appointments and lets the user cancel one. loadOrders queries by the
 * stored customer id and refills the shared orders list that the adapter displays. A row's cancel
 * action reaches OrderHandler as message 0 with the row index in arg1; this opens a confirm
 * dialog, and confirming calls cancelOrder, which sets ORDER_STATUS to -1 for that record's pk and
 * then reloads. A String event "MyYuyueActivity" on EventBus also reloads the list; it is
 * registered in initData and unregistered in onDestroy. Each request serialises a Query with Gson
 * and sends it encrypted in the "par" parameter.
 */
package com.dorravio.app.sell_truck.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.GalraLinListVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.sell_truck.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import model.ResponseData;

import org.greenrobot.eventbus.ThreadMode;

import com.lzy.okgo.model.Response;

import app.galralin.adapter.AppointmentAdapter;

import network.JsonCallback2;
import app.net2.CryptoUtil;
import com.lzy.okgo.OkGo;

/**
 * 我的预约
 */
@Route(path = "/mall_sell_truck/MyYuyueActivity")
public class MyYuyueActivity extends BaseActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyYuyueActivity.class);
        activity.startActivity(intent);
    }

    public ListView listView;
    public AppointmentAdapter orderAdapter;
    public Handler orderHandler;
    /**
     * The adapter's backing list is changed only in place with clear and addAll, so the adapter
     * keeps a valid reference.
     */
    public List<GalraLinListVo> orders = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_yuyue;
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // loadOrders reads the customer id from preManager, so this must be set before
        // initListeners calls loadOrders.
        preManager = PreManagerCustom.instance(this);
        listView = (ListView) findView(R.id.lv);
        showStatusView(BaseActivity.StatusType.DEFAULT_STATUS, listView);
        orderHandler = new OrderHandler();
        // The adapter gets the same orders list and orderHandler, so the row positions it reports are
        // indices into orders.
        orderAdapter = new AppointmentAdapter(this, orders, orderHandler);
        listView.setAdapter(orderAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public PreManagerCustom preManager;

    @Override
    public void initListeners() {
        loadOrders();
    }


    @Override
    public void initWidgets() {

    }

    /**
     * EventBus事件更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String type) {
        // Any other event string is ignored.
        if (type.equals("MyYuyueActivity")) {
            loadOrders();
        }
    }

    /**
     * 取消预约的Handler
     */
    public class OrderHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored. arg1 must be a valid index into orders, or get
            // throws.
            if (msg.what == 0) {
                showCancelDialog(orders.get(msg.arg1));
            }
        }
    }

    /**
     * 取消订单弹窗
     *
     * @param galraLinListVo 取消订单的Vo
     */
    public void showCancelDialog(final GalraLinListVo galraLinListVo) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.cancel_order_dialog, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        builder.setCancelable(false);
        final Dialog dialog = builder.setGridView(dialogView)
                .create();
        dialog.show();
        dialogView.findViewById(R.id.but_quxiao_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.but_sure_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right away and does not wait for the request's reply.
                cancelOrder(galraLinListVo);
                dialog.dismiss();
            }
        });
    }

    /**
     * 取消订单
     *
     * @param galraLinListVo 要取消的订单
     */
    public void cancelOrder(GalraLinListVo galraLinListVo) {
        try {
            // Matches the record by its pk and upserts ORDER_STATUS to -1.
            Query upsert = Query.create(67, getCurrentUser())
                    .where("pk").equal(galraLinListVo.getPk()).
                            upSert("ORDER_STATUS", -1).setClient(4)
                    .setVersion(VersionUtils.getVersionName(this));
            OkGo.<ResponseData<Object>>post("https://api.truckmall.example/app/upsert").params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(upsert)))
                    .execute(new JsonCallback2<ResponseData<Object>>(this, true) {
                        @Override
                        public void onFail(int errorCode, String msg) {
                            ToastUtil.showToast(MyYuyueActivity.this, msg);
                        }

                        @Override
                        public void onSuccess(Response<ResponseData<Object>> response, String msg) {
                            ToastUtil.showToast(MyYuyueActivity.this, "取消预约成功！");
                            loadOrders();
                        }

                        @Override
                        public void onSuccessNotData(Response<ResponseData<Object>> response, String msg) {
                            ToastUtil.showToast(MyYuyueActivity.this, "取消预约成功！");
                            loadOrders();
                        }
                    });

        } catch (Exception ex) {

        }
    }

    /**
     * 加载预约列表
     */
    public void loadOrders() {
        try {
            // Integer.parseInt throws if the stored customer id is not numeric; the catch below
            // then prints the trace and no request is sent.
            Query query = Query.create(67, getCurrentUser()).where("USER_ID")
                    .equal(Integer.parseInt(preManager.getCustomID())).setClient(4)
                    .setStart(0)
                    .setLength(-1)
                    .setVersion(VersionUtils.getVersionName(this));
            OkGo.<ResponseData<List<GalraLinListVo>>>post("https://api.truckmall.example/app/query").params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(query)))
                    .execute(new JsonCallback2<ResponseData<List<GalraLinListVo>>>((Activity) context, true) {
                        @Override
                        public void onSuccess(Response<ResponseData<List<GalraLinListVo>>> response, String msg) {
                            List<GalraLinListVo> galraLinListVoList = response.body().getData();
                            // A non-empty reply replaces the list and shows the success layout. An
                            // empty reply shows the empty layout.
                            if (galraLinListVoList.size() > 0) {
                                orders.clear();
                                statusView.showSuccessLayout();
                                orders.addAll(galraLinListVoList);
                                orderAdapter.notifyDataSetChanged();
                            } else {
                                statusView.showEmptyLayout();
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
