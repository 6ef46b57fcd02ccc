/*
 * Shows the route and order number of one waybill and leads into the map step. initListeners
 * registers with EventBus and fills the province, city and order texts from the intent's waybill;
 * status 2 swaps in sign-for labels and icon. The sign button opens NewWayBillMapActivity with the
 * same waybill, and this screen closes itself when NewWayBillTowActivity posts its success event.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.WayBillVo;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.home.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class NewWayBillOneActivity extends BaseActivity {
    public TextView orderIdText;
    public TextView startProvinceText;
    public TextView endProvinceText;
    public TextView startCityText;
    public TextView endCityText;
    public Button signButton;
    public CommonToolbar toolbar;
    public TextView titleText;
    public TextView bodyText;
    public ImageView iconImage;
    public TextView statusText;
    public WayBillVo wayBill;

    /**
     * The key "wayBillVo" is read back in initListeners.
     */
    public static void start(Activity activity, WayBillVo wayBillVo) {
        Intent intent = new Intent(activity, NewWayBillOneActivity.class);
        intent.putExtra("wayBillVo", wayBillVo);
        activity.startActivity(intent);
    }

    /**
     * Finishes on the event posted after the order update succeeds; any other String is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        if (event.equals("NewWayBillTowActivity")) {
            finish();
        }
    }

    @Override
    public void initWidgets() {
        // Passes the waybill on unchanged; this screen stays behind the map step until the success
        // event closes it.
        signButton.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                NewWayBillMapActivity.start(NewWayBillOneActivity.this, wayBill);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_way_bill_one_layout;
    }

    /**
     * Unregisters what initListeners registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initListeners() {
        // Registration comes first, so the success event is still received even if filling the
        // texts throws; any exception here is only printed.
        try {
            EventBus.getDefault().register(this);
            wayBill = (WayBillVo) this.getIntent().getSerializableExtra("wayBillVo");
            // A missing extra leaves every text at the layout's defaults.
            if (wayBill != null) {
                startProvinceText.setText(wayBill.getProvince_name());
                endProvinceText.setText(wayBill.getProvince_name_unload());
                startCityText.setText(wayBill.getCity_name());
                endCityText.setText(wayBill.getCity_name_unload());
                orderIdText.setText("运单号:" + wayBill.getPlan_order_num());
                // Only status 2 changes the labels and icon; any other status keeps the layout's
                // defaults.
                if (wayBill.getOrder_custom_status() == 2) {
                    toolbar.getTvTitle().setText("提货签收");
                    titleText.setText("提货签收");
                    statusText.setText("待签收");
                    signButton.setText("去签收签到");
                    bodyText.setText("请到签收地点 进行签收签到");
                    iconImage.setImageResource(R.mipmap.way_bill_details_signfor_icon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        orderIdText = (TextView) findView(R.id.tv_way_order_id);
        startProvinceText = (TextView) findView(R.id.tv_way_start_province);
        endProvinceText = (TextView) findView(R.id.tv_way_end_province);
        startCityText = (TextView) findView(R.id.tv_way_start_city);
        endCityText = (TextView) findView(R.id.tv_way_end_city);
        signButton = (Button) findView(R.id.btn_sign_for);
        toolbar = (CommonToolbar) findView(R.id.common_toolbar);
        titleText = (TextView) findView(R.id.tv_way_title);
        bodyText = (TextView) findView(R.id.tv_body);
        iconImage = (ImageView) findView(R.id.img_icon);
        statusText = (TextView) findView(R.id.tv_way_status);
    }
}
