/*
 * Final step of a pickup or sign-for: it shows the address and site photo chosen on the map
 * screen, takes a ticket photo, and writes the result to the server. initListeners fills the texts
 * from the intent's waybill and, by status, shows either the unload or the load address and photo.
 * The ticket photo reaches imageUrl through onActivityResult and the upload presenter, and the
 * submit button will not send until it is set. upsertOrder builds a Query for the waybill's pk,
 * encrypts its JSON and posts it. On success it posts the event that closes the earlier screens
 * and finishes this one.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.WayBillVo;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.UpdateLoadImgDialog;
import com.dorravio.app.home.R;

import callback.UploadPresenter;
import app.callback.UserCallback;
import app.constants.AppConfig;
import app.net2.CryptoUtil;
import network.JsonCallback2;
import model.ResponseData;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

import org.jetbrains.annotations.NotNull;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

public class NewWayBillTowActivity extends BaseActivity implements UserCallback.Confirmation {
    public TextView orderIdText;
    public TextView startProvinceText;
    public TextView endProvinceText;
    public TextView startCityText;
    public TextView endCityText;
    public TextView locationText;
    public Button submitButton;
    public CommonToolbar toolbar;
    public TextView statusText;
    public TextView statusWayText;
    public TextView descStatusText;
    public ImageView signedImage;
    public ImageView signImage;
    /**
     * Carries the address and site photo set by NewWayBillMapActivity; upsertOrder sends them back
     * with the ticket photo.
     */
    public WayBillVo wayBill;
    public UploadPresenter uploadPresenter;
    public UpdateLoadImgDialog loadImgDialog;
    /**
     * Empty until onImageUploaded sets it; the submit button checks it.
     */
    public String imageUrl = "";

    public static void start(Activity activity, WayBillVo wayBillVo) {
        Intent intent = new Intent(activity, NewWayBillTowActivity.class);
        intent.putExtra("wayBillVo", wayBillVo);
        activity.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        submitButton.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // Submits only after an upload has set imageUrl through onImageUploaded; tapping before
                // then just repeats the toast.
                if (TextUtils.isEmpty(imageUrl)) {
                    if (wayBill.getOrder_custom_status() == 2) {
                        ToastUtil.showToast(NewWayBillTowActivity.this, "请上传签收单");
                    } else {
                        ToastUtil.showToast(NewWayBillTowActivity.this, "请上传提货单");
                    }

                    return;
                } else {
                    upsertOrder();
                }
            }
        });
        // Opens the upload dialog for the ticket photo.
        signImage.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                loadImgDialog.show();
            }
        });
    }

    /**
     * Builds the update for this waybill by status and posts it; an exception while building or
     * sending is only printed, so the screen stays open and shows no toast.
     */
    public void upsertOrder() {
        try {
            Query query;
            // Status 2 is written as status 3 with the unload time, address, ticket and site
            // photo, and any other status is written as 2 with the load fields. For example, a
            // waybill at status 2 sends order_custom_status 3, unload_ticket_img set to imageUrl
            // and unload_address_img from the map step.
            if (wayBill.getOrder_custom_status() == 2) {
                query = Query.create(420, getCurrentUser())
                        .where("pk").equal(wayBill.getPk())
                        .upSert("order_custom_status", 3)
                        .upSert("unload_time", TimeUtil.getNowStr())
                        .upSert("order_unload_address", wayBill.getOrder_unload_address())
                        .upSert("unload_ticket_img", imageUrl)
                        .upSert("unload_address_img", wayBill.getUnload_address_img())
                        .setClient(4)
                        .setVersion(VersionUtils.getVersionName(this));
            } else {
                query = Query.create(420, getCurrentUser())
                        .where("pk").equal(wayBill.getPk())
                        .upSert("order_custom_status", 2)
                        .upSert("load_time", TimeUtil.getNowStr())
                        .upSert("order_load_address", wayBill.getOrder_load_address())
                        .upSert("load_ticket_img", imageUrl)
                        .upSert("load_address_img", wayBill.getLoad_address_img())
                        .setClient(4)
                        .setVersion(VersionUtils.getVersionName(this));
            }
            ((PostRequest) OkGo.post("https://app.example/app/upsert")
                    .params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(query)), new boolean[0]))
                    .execute(new JsonCallback2<ResponseData<Object>>(this, true) {
                        @Override
                        public void onSuccess(Response<ResponseData<Object>> response, String isDistinct) {
                            super.onSuccess(response, isDistinct);

                            // lets the earlier waybill screens close themselves
                            EventBus.getDefault().post("NewWayBillTowActivity");
                            // The local wayBill still holds the status from before the update, so
                            // the same test picks the toast.
                            if (wayBill.getOrder_custom_status() == 2) {
                                ToastUtil.showToast(NewWayBillTowActivity.this, "签收成功");
                            } else {
                                ToastUtil.showToast(NewWayBillTowActivity.this, "提货成功");
                            }
                            // Finishing here after the event leaves neither earlier screen open.
                            NewWayBillTowActivity.this.finish();
                        }

                        @Override
                        public void onSuccessNotData(Response<ResponseData<Object>> response, String isDistinct) {
                            super.onSuccessNotData(response, isDistinct);

                            EventBus.getDefault().post("NewWayBillTowActivity");
                            if (wayBill.getOrder_custom_status() == 2) {
                                ToastUtil.showToast(NewWayBillTowActivity.this, "签收成功");
                            } else {
                                ToastUtil.showToast(NewWayBillTowActivity.this, "提货成功");
                            }
                            NewWayBillTowActivity.this.finish();
                        }

                        @Override
                        public void onFail(int code, String message) {
                            super.onFail(code, message);

                            // On failure the screen stays open and imageUrl is kept, so submitting
                            // again resends the same photo.
                            ToastUtil.showToast(NewWayBillTowActivity.this, message);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageUploaded(@NotNull String url) {
        imageUrl = url;
        GlideUtils.loadImageView(this, url, signImage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_way_bill_sign_for_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 needs the returned intent for the picked image's Uri; 1000 does not read data.
        // Both uploads end in onImageUploaded, which sets imageUrl.
        if (requestCode == 10001 && data != null && resultCode == RESULT_OK) {
            String path = PickImage.getPathFromUri(this, data.getData());
            uploadPresenter.uploadImage(path, 420, getCurrentUser());
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {

            uploadPresenter.uploadImage(AppConfig.photoPath, 420, getCurrentUser());
        }

    }

    @Override
    public void initListeners() {
        uploadPresenter = new UploadPresenter(this, this);
        loadImgDialog = new UpdateLoadImgDialog(this);
        // A missing extra leaves all texts at layout defaults; both branches below check for null.
        wayBill = (WayBillVo) this.getIntent().getSerializableExtra("wayBillVo");
        if (wayBill != null) {
            startProvinceText.setText(wayBill.getProvince_name());
            endProvinceText.setText(wayBill.getProvince_name_unload());
            startCityText.setText(wayBill.getCity_name());
            endCityText.setText(wayBill.getCity_name_unload());
            orderIdText.setText("运单号:" + wayBill.getPlan_order_num());
        }
        // Status 2 shows the unload address and site photo with sign-for labels; any other status
        // keeps the default labels and shows the load pair.
        if (wayBill != null && wayBill.getOrder_custom_status() == 2) {
            toolbar.getTvTitle().setText("签收签到");
            statusText.setText("待签收");
            statusWayText.setText("签收");
            descStatusText.setText("请上传签收单");
            submitButton.setText("我已完成签收");
            locationText.setText(wayBill.getOrder_unload_address());
            GlideUtils.loadImageView(this, wayBill.getUnload_address_img(), signedImage);
        } else if (wayBill != null) {
            locationText.setText(wayBill.getOrder_load_address());
            GlideUtils.loadImageView(this, wayBill.getLoad_address_img(), signedImage);
        }
    }

    /**
     * Binds every view used by initListeners and the click handlers.
     */
    @Override
    public void initData() {
        orderIdText = (TextView) findView(R.id.tv_way_order_id);
        startProvinceText = (TextView) findView(R.id.tv_way_start_province);
        endProvinceText = (TextView) findView(R.id.tv_way_end_province);
        startCityText = (TextView) findView(R.id.tv_way_start_city);
        endCityText = (TextView) findView(R.id.tv_way_end_city);
        submitButton = (Button) findView(R.id.btn_sign_for);
        locationText = (TextView) findView(R.id.tv_location);
        signedImage = (ImageView) findView(R.id.img_sign_for);
        signImage = (ImageView) findView(R.id.img_sign_d);
        toolbar = (CommonToolbar) findView(R.id.common_toolbar);
        statusText = (TextView) findView(R.id.tv_status);
        statusWayText = (TextView) findView(R.id.tv_status_way);
        descStatusText = (TextView) findView(R.id.tv_desc_status);
    }
}
