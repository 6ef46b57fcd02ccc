/*
 * Shows one appointment order that was passed in whole through the launching intent, and lets the
 * user call the store or cancel the order. initData reads the order and looks up the views, and
 * initListeners then fills them through bindOrderData, so initData must run first. The order
 * status decides the status text and whether the bottom action bar stays visible. Cancelling goes
 * through a confirmation dialog, then sends an encrypted upsert that sets the order's status to
 * -1. On success it broadcasts the string "MyYuyueActivity" over EventBus and closes the screen.
 */
package com.dorravio.app.sell_truck.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.GalraLinListVo;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.PermissionsUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.sell_truck.R;
import com.google.gson.Gson;

import model.ResponseData;
import network.JsonCallback2;
import app.net2.CryptoUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;

/**
 * 预约订单详情
 */
public class YuyueXiangqingActivity extends BaseActivity {
    public TextView statusText, brandText, priceText, reservationText, guidePriceText, nameText, phoneText, timeText,
            groupNameText, addressText;
    public ImageView orderImage;
    public LinearLayout bottomLayout;
    /**
     * Read once from the intent in initData and never reloaded, so the screen shows the order as
     * it was when opened.
     */
    public GalraLinListVo order;
    public RelativeLayout customerServiceLayout, cancelOrderLayout;
    /**
     * The order is stored as a Serializable extra under "data" and read back in initData with
     * getSerializableExtra.
     */
    public static void start(Activity context, GalraLinListVo data) {
        Intent intent = new Intent(context, YuyueXiangqingActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * Static accessor used by the anonymous click listeners to reach the current order.
     */
    public static GalraLinListVo getOrder(YuyueXiangqingActivity activity) {
        return activity.order;
    }

    /**
     * Needs order and every view field set by initData; a null order would throw on the first
     * line.
     */
    private void bindOrderData() {
        GlideUtils.loadImageView(this, order.getCAR_IMAGE(), orderImage);
        //品牌、车型
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(order.getBRAND_NAME())) {
            stringBuffer.append("品牌：");
            stringBuffer.append(order.getBRAND_NAME());
        }
        if (!TextUtils.isEmpty(order.getCAR_NAME())) {
            stringBuffer.append("、车型：");
            stringBuffer.append(order.getCAR_NAME());
        }
        if (!TextUtils.isEmpty(order.getCAR_TYPE())) {
            stringBuffer.append("、驱动：");
            stringBuffer.append(order.getCAR_TYPE());
        }
        brandText.setText(stringBuffer.toString());
        // An empty or null price shows a fixed zero text; otherwise BigDecimalUtil.getNumber
        // formats the value.
        if (TextUtils.isEmpty(order.getSALE_PRICE())) {
            priceText.setText("0.00万");
        } else {
            priceText.setText(BigDecimalUtil.getNumber(order.getSALE_PRICE()));
        }

        if (TextUtils.isEmpty(order.getGUIDE_PRICE())) {
            guidePriceText.setText("厂商指导价:0.00万");
        } else {
            guidePriceText.setText("厂商指导价:" + BigDecimalUtil.getNumber(order.getGUIDE_PRICE()));
        }
        // A missing count is shown as zero.
        if (!TextUtils.isEmpty(order.getCAR_METTING())) {
            reservationText.setText("预约:"+order.getCAR_METTING()+"次");
        } else {
            reservationText.setText("预约:0次");
        }
        nameText.setText(order.getORDER_CUSTOM_NAME());
        phoneText.setText(order.getORDER_CUSTOM_TEL());
        timeText.setText(order.getORDER_TIME());
        groupNameText.setText(order.getGROUP_NAME());
        addressText.setText(order.getGROUP_ADDRESS());
        // Statuses "-1" (cancelled) and "3" (done) also hide the bottom bar so neither action is
        // offered; "1" and "2" keep it, and any other value leaves both the text and the bar as
        // laid out.
        if (order.getORDER_STATUS().equals("-1")) {
            statusText.setText("已取消");
            bottomLayout.setVisibility(View.GONE);
        }else if (order.getORDER_STATUS().equals("1")){
            statusText.setText("您已预约该车型，等待受理");
        }else if (order.getORDER_STATUS().equals("2")){
            statusText.setText("您已预约该车型，等待看车");
        }else if (order.getORDER_STATUS().equals("3")){
            statusText.setText("预约完成");
            bottomLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void initWidgets() {
        // The store is dialed only when requestPermission reports the CALL_PHONE permission as
        // granted and the order carries a store phone number.
        customerServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(Manifest.permission.CALL_PHONE);
                if (PermissionsUtils.requestPermission(YuyueXiangqingActivity.this, arrayList)) {
                    if (!TextUtils.isEmpty(getOrder(YuyueXiangqingActivity.this).getGROUP_TEL())) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                + getOrder(YuyueXiangqingActivity.this).getGROUP_TEL()));
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(YuyueXiangqingActivity.this, "暂无该公司电话");
                    }
                } else {
                    ToastUtil.showToast(YuyueXiangqingActivity.this, "需要电话权限");
                }
            }
        });
        cancelOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });

    }
    /**
     * Marks the order cancelled on the server by matching its pk and setting ORDER_STATUS to -1;
     * this screen's own views are not updated because a success finishes it.
     */
    public void cancelOrder() {
        try {
            // 取消预约
            Query query = Query.create(67, getCurrentUser())
                    .where("pk").equal(order.getPk())
                    .upSert("ORDER_STATUS", -1)
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(this));
            // The query is serialized to JSON and encrypted before being sent as the single "par"
            // parameter.
            PostRequest postRequest = (PostRequest) OkGo.post("https://app.truckmall.example/app/upsert").params("par",
                    CryptoUtil.encrypt(new Gson().toJson(query)));
            postRequest.execute(new JsonCallback2<ResponseData<Object>>(this, true) {
                @Override
                public void onFail(int status, String msg) {
                    // On failure the server message is shown and the screen stays open, so the
                    // user can try again.
                    ToastUtil.showToast(YuyueXiangqingActivity.this, msg);
                }

                @Override
                public void onSuccess(Response<ResponseData<Object>> response, String msg) {
                    ToastUtil.showToast(YuyueXiangqingActivity.this, "取消预约成功！");
                    // The plain string "MyYuyueActivity" is posted as the event, so subscribers
                    // that take a String can refresh their order lists.
                    EventBus.getDefault().post("MyYuyueActivity");
                    finish();
                }

                // A success with no data is treated the same as one with data.
                @Override
                public void onSuccessNotData(Response<ResponseData<Object>> response, String msg) {
                    ToastUtil.showToast(YuyueXiangqingActivity.this, "取消预约成功！");
                    EventBus.getDefault().post("MyYuyueActivity");
                    finish();
                }

            });
        } catch (Exception ignored) {

        }
    }
    /**
     * The dialog cannot be dismissed by back or outside taps, so it closes only through its two
     * buttons.
     */
    public void showCancelDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.cancel_order_dialog, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        builder.setCancelable(false);

        Dialog dialog = builder.setGridView(dialogView).create();
        dialog.show();
        dialogView.findViewById(R.id.but_quxiao_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.but_sure_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request runs asynchronously, so the dialog is dismissed at once and the
                // result arrives later as a toast.
                cancelOrder();
                dialog.dismiss();
            }
        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_yuyue_xiangqing;
    }

    @Override
    public void initListeners() {
        // Binding happens here, after initData has looked up the views and read the order.
        bindOrderData();
    }

    @Override
    public void initData() {
        // The extra must be present under "data"; everything in bindOrderData depends on it.
        order = (GalraLinListVo) getIntent().getSerializableExtra("data");
        statusText = (TextView) findView(R.id.order_status);
        bottomLayout = (LinearLayout) findView(R.id.ll_dibuxuanze);
        orderImage = (ImageView) findView(R.id.iv_tupian);
        brandText = (TextView) findView(R.id.tv_pinpai);
        priceText = (TextView) findView(R.id.tv_jiage);
        reservationText = (TextView) findView(R.id.tv_num);
        guidePriceText = (TextView) findView(R.id.tv_guidePrice);
        nameText = (TextView) findView(R.id.tv_name);
        phoneText = (TextView) findView(R.id.tv_dianhua);
        timeText = (TextView) findView(R.id.tv_time);
        groupNameText = (TextView) findView(R.id.tv_dianming);
        addressText = (TextView) findView(R.id.tv_dizhi);
        customerServiceLayout = (RelativeLayout) findView(R.id.rl_kefudianhua);
        cancelOrderLayout = (RelativeLayout) findView(R.id.rl_quxiaoyuyue);
    }
}
