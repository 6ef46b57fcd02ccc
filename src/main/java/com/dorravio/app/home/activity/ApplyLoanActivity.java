/*
 * Runs a loan application form in which the user uploads the front and back of an ID card, a
 * vehicle licence image and a set of credit report photos, fills in personal fields, and submits
 * everything in one request. On start it queries the user's earlier application. Depending on that
 * application's examine and service status, it forwards to the pay or fail screen, fills the form,
 * and locks editing while the status is "0" or "1". Image picks arrive in onActivityResult, where
 * pickTarget (set by the tapped view before the picker opens) decides whether the result goes to
 * the ID card upload, the shared upload presenter or the photo list. Credit photos upload one at a
 * time, with photoIndex counting how many of photoBeans already hold server URLs, and submit
 * refuses to run until that count reaches the list size.
 */
package com.dorravio.app.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.ApplyLoanUserVo;
import com.dorravio.app.bdt_common.db.ApplyLoanVo;
import com.dorravio.app.bdt_common.db.PhotoBean1;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.CashierInputFilter;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.CustomGoodsEditText;
import com.dorravio.app.bdt_common.view.ScrollRecyclerView;
import com.dorravio.app.bdt_common.view.UpdateLoadImgDialog;
import com.dorravio.app.home.R;

import app.adapter.PhotoGridAdapter;
import callback.UploadPresenter;
import app.callback.UserCallback;
import app.constants.AppConfig;
import app.localfile.LocalFileItem;

import com.google.gson.Gson;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import model.ApiResponse;
import model.ResponseData;

import network.DialogJsonCallback;
import network.JsonCallback2;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The route path lets the screen be opened by path. Implementing UserCallback.Confirmation is how
 * UploadPresenter hands back URLs through onImageUploaded.
 */
@Route(path = "/home/ApplyLoanActivity")
public class ApplyLoanActivity extends BaseActivity implements UserCallback.Confirmation {
    /**
     * Supplies the customer ID used as user_id in the loan query and as userId on submit; it is
     * assigned in initListeners.
     */
    public PreManagerCustom preManager;
    public TextView identityFrontLabel;
    public TextView identityBankLabel;
    public TextView carInfoLabel;
    public ImageView idCardFrontView;
    public ImageView idCardBackView;
    public ImageView carInfoView;
    public CustomGoodsEditText userNameEdit;
    public EditText identityCodeEdit;
    public EditText ageEdit;
    public EditText phoneEdit;
    public EditText quotaEdit;
    public TextView rmzxView;
    public TextView submitView;
    public ScrollRecyclerView photoRecyclerView;//相册
    public CommonToolbar commonToolbar;
    public PhotoGridAdapter photoAdapter;
    /**
     * The same list backs photoAdapter, so every add, remove or clear here must be followed by
     * notifyDataSetChanged. An entry holds a local file path until its upload succeeds, then the
     * server URL.
     */
    public ArrayList<PhotoBean1> photoBeans;
    /**
     * Upload cursor into photoBeans: entries before it hold server URLs, and entries from it
     * onward are local paths still waiting. With three beans and photoIndex 1, beans 1 and 2 are
     * pending and submit is refused.
     */
    public int photoIndex = 0;
    //当前选择照片的位置 1:身份证正面 2:身份证反面 3:行驶证 4:征信照片
    public int pickTarget = 0;
    /**
     * Uploads vehicle images and single gallery or camera picks for the credit list, then reports
     * the URL back through onImageUploaded.
     */
    public UploadPresenter uploadPresenter;
    public UpdateLoadImgDialog loadImgDialog;
    /**
     * These three stay null or empty until an upload sets them or an editable earlier application
     * supplies them; submit checks each with TextUtils.isEmpty.
     */
    public String idCardFrontUrl;
    public String idCardBackUrl;
    public String drivingLicenseUrl;
    /**
     * Starts empty so the equals checks in the click handlers work before the query returns, which
     * leaves the form editable until then.
     */
    public String examineStatus = "";//审核状态
    public String serviceStatus = "";//驾服状态
    /**
     * Holds only the submitted dialog, so that onDestroy can dismiss it.
     */
    public Dialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.apply_loan_layout;
    }

    /**
     * There are three result paths. Code 10001 is a single gallery pick whose URI is in data, 1000
     * is a camera shot written to AppConfig.photoPath, and 898 is the album screen returning a
     * list of files. For the first two, pickTarget 1 and 2 go to uploadIdCard and any other value
     * goes to the presenter, whose callback reads pickTarget again to place the URL.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && data != null) {
            if (resultCode == RESULT_OK) {
                if (pickTarget == 1) {//身份证前照
                    uploadIdCard("face", PickImage.getPathFromUri(this, data.getData()));
                } else if (pickTarget == 2) {//身份证后照
                    uploadIdCard("back", PickImage.getPathFromUri(this, data.getData()));
                } else {//车辆信息
                    uploadPresenter.uploadImage(PickImage.getPathFromUri(this, data.getData()), 525, getCurrentUser());
                }
            }
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            // No data intent is read on this path, so the file's presence is the only sign that
            // the camera saved a shot.
            File file = new File(AppConfig.photoPath);
            if (file.exists()) {
                if (pickTarget == 1) {//身份证前照
                    uploadIdCard("face", AppConfig.photoPath);
                } else if (pickTarget == 2) {//身份证后照
                    uploadIdCard("back", AppConfig.photoPath);
                } else {
                    uploadPresenter.uploadImage(AppConfig.photoPath, 525, getCurrentUser());
                }
            } else {
                showShortToast("相机遇到错误,请从图库选择照片!");
            }
        } else if (requestCode == 898 && resultCode == RESULT_OK && data != null) {
            // Each picked file is compressed to a new PNG named with the current millisecond time
            // and appended as a pending bean. uploadPhotos then resumes from photoIndex, so beans
            // already uploaded are not sent again.
            List<LocalFileItem> stringList = (List<LocalFileItem>) data.getSerializableExtra("selectpicture");
            for (LocalFileItem bean : stringList) {
                String picName = AppConfig.appDir + "/" + "goodPhoto" + System.currentTimeMillis() + ".png";
                String savePath = PickImage.compressImage(bean.getLocalUrl(), picName, 2080, 2000);
                PhotoBean1 photoBean = new PhotoBean1(savePath, 1);
                photoBeans.add(photoBean);
            }
            uploadPhotos();
        }
    }

    /**
     * Lets another screen close this one by posting the string "ApplyLoanFailActivity" on
     * EventBus; delivery happens on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String obj) {
        if (obj.equals("ApplyLoanFailActivity")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) dialog.dismiss();
        // Pairs with the register call in initData, so the activity stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // Must run before any post is expected, since Event only fires while registered; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        commonToolbar = findView(R.id.common_toolbar);
        identityFrontLabel = findView(R.id.tv_identity_front);
        identityBankLabel = findView(R.id.tv_identity_bank);
        carInfoLabel = findView(R.id.tv_car_info);
        idCardFrontView = findView(R.id.img_identity_front);
        idCardBackView = findView(R.id.img_identity_bank);
        carInfoView = findView(R.id.img_car_info);
        userNameEdit = findView(R.id.ed_user_name);
        identityCodeEdit = findView(R.id.ed_identity_code);
        ageEdit = findView(R.id.ed_age);
        phoneEdit = findView(R.id.ed_phone);
        quotaEdit = findView(R.id.ed_quota);
        rmzxView = findView(R.id.tv_rmzx);
        submitView = findView(R.id.tv_submit);
        photoRecyclerView = findView(R.id.rv_group_image);
    }

    @Override
    public void initWidgets() {
        // The toolbar's second right image reopens the same dialog that is shown when no earlier
        // application exists.
        commonToolbar.getImgRightTow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOpenCardDialog();
            }
        });
        idCardFrontView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image taps are ignored while the application is locked under examine status "0"
                // or "1". The picker dialog opens only after pickTarget records which slot the
                // image is for.
                if (!examineStatus.equals("0") && !examineStatus.equals("1")) {
                    pickTarget = 1;//身份证前照
                    loadImgDialog.show();
                }
            }
        });
        idCardBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!examineStatus.equals("0") && !examineStatus.equals("1")) {
                    pickTarget = 2;//身份证反照
                    loadImgDialog.show();
                }
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure with a toast: the three
                // images, then name, ID number and its format, age, phone and its format, quota,
                // pending photo uploads, and finally at least one credit photo.
                if (TextUtils.isEmpty(idCardFrontUrl)) {
                    ToastUtil.showToast(ApplyLoanActivity.this, "请上传身份证正面照");
                    return;
                }
                if (TextUtils.isEmpty(idCardBackUrl)) {
                    ToastUtil.showToast(ApplyLoanActivity.this, "请上传身份证反面照");
                    return;
                }
                if (TextUtils.isEmpty(drivingLicenseUrl)) {
                    ToastUtil.showToast(ApplyLoanActivity.this, "请上传行驶证正面照");
                    return;
                }
                if (TextUtils.isEmpty(userNameEdit.getText().toString())) {
                    ToastUtil.showToast(ApplyLoanActivity.this, "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(identityCodeEdit.getText().toString())) {
                    ToastUtil.showToast(ApplyLoanActivity.this, "请输入身份证号");
                    return;
                }
                if (!ProvingUtil.isIDCard(identityCodeEdit.getText().toString().trim())) {
                    ToastUtil.showToast(ApplyLoanActivity.this, "请输入正确身份证号码");
                    return;
                }
                if (TextUtils.isEmpty(ageEdit.getText().toString())) {
                    ToastUtil.showToast(ApplyLoanActivity.this, "请输入年龄");
                    return;
                }
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.showToast(ApplyLoanActivity.this, "请输入手机号");
                    return;
                }
                if (!ProvingUtil.isMobile(phoneEdit.getText().toString().trim())) {
                    ToastUtil.showToast(ApplyLoanActivity.this, "请输正确入手机号");
                    return;
                }
                if (TextUtils.isEmpty(quotaEdit.getText().toString())) {
                    ToastUtil.showToast(ApplyLoanActivity.this, "请输入申请额度");
                    return;
                }
                // Any bean at or past photoIndex still holds a local path, so submitting now would
                // send file paths instead of URLs.
                if (photoIndex < photoBeans.size()) {
                    ToastUtil.showToast(ApplyLoanActivity.this, "请等待征信照片上传完成");
                    return;
                }
                // Joins the URLs with commas and drops the trailing one: URLs a and b build "a,b,"
                // and then become "a,b". An empty result means no credit photos, which blocks
                // submission.
                String photoUrl = "";
                for (int i = 0; i < photoBeans.size(); i++) {
                    PhotoBean1 bean = photoBeans.get(i);
                    photoUrl = photoUrl + bean.getPhotoUrl() + ",";
                }
                if (!TextUtils.isEmpty(photoUrl)) {
                    photoUrl = photoUrl.substring(0, photoUrl.length() - 1);
                    submitLoanApply(userNameEdit.getText().toString(), identityCodeEdit.getText().toString(), ageEdit.getText().toString(), phoneEdit.getText().toString(), quotaEdit.getText().toString(), idCardFrontUrl, idCardBackUrl, drivingLicenseUrl, photoUrl, preManager.getCustomID());
                } else {
                    ToastUtil.showToast(ApplyLoanActivity.this, "请上传银行征信照片");
                }
            }
        });
        carInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!examineStatus.equals("0") && !examineStatus.equals("1")) {
                    pickTarget = 3;//车辆信息
                    loadImgDialog.show();
                }
            }
        });
        // photoAdapter is created in initListeners, so that method has to have run for this call
        // to find the adapter.
        photoAdapter.setListener(new PhotoGridAdapter.PhotoGridListener() {
            @Override
            public void onPhotoRemoved(View v, int position) {
                if (!examineStatus.equals("0") && !examineStatus.equals("1")) {
                    // Removing a bean before the cursor shrinks the uploaded block by one, so
                    // photoIndex drops with it. For example, with photoIndex 3, removing position
                    // 1 leaves 2 uploaded beans and photoIndex 2. Removing at or after the cursor
                    // leaves the cursor alone.
                    if (position < photoIndex) photoIndex--;
                    photoBeans.remove(position);
                    photoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAddClick() {
                if (!examineStatus.equals("0") && !examineStatus.equals("1")) {
                    pickTarget = 4;//其他照片
                    // Passes the remaining room under the 50-photo cap; with 12 photos listed, the
                    // album allows 38 more.
                    PhotoAlbumActivity.start(ApplyLoanActivity.this, 898, 50 - photoBeans.size());
                }
            }

            @Override
            public void onPhotoClick(View v, int position) {
                PhotoViewerActivity.start(ApplyLoanActivity.this, photoBeans, position);
            }

            @Override
            public void onFirstItemClick() {
                if (!examineStatus.equals("0") && !examineStatus.equals("1")) {
                    pickTarget = 4;//其他照片
                    // This entry passes the full cap of 50 no matter how many photos are already
                    // listed.
                    PhotoAlbumActivity.start(ApplyLoanActivity.this, 898, 50);
                }
            }
        });
    }

    /**
     * Builds the state the other handlers need: the quota input filter, the preferences, the photo
     * list and its adapter on a four-column grid, the upload presenter and the picker dialog. It
     * then starts the loan query, which relies on all of these.
     */
    @Override
    public void initListeners() {
        InputFilter[] filters = {new CashierInputFilter()};
        quotaEdit.setFilters(filters);
        preManager = PreManagerCustom.instance(this);
        photoBeans = new ArrayList<>();
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new PhotoGridAdapter(this, photoBeans);
        photoRecyclerView.setAdapter(photoAdapter);
        uploadPresenter = new UploadPresenter(this, this);
        loadImgDialog = new UpdateLoadImgDialog(this);
        loadLoanInfo();
    }

    private void loadLoanInfo() {
        try {
            // Queries records where user_id equals the stored customer ID, with sort -1 on
            // create_time; onSuccess uses only the first record returned. Integer.parseInt throws
            // NumberFormatException on a non-numeric ID, and the catch below only prints it, so in
            // that case no request is sent.
            Query query = Query.create(525, getCurrentUser()).where("user_id").equal(Integer.parseInt(preManager.getCustomID())).and("create_time").setSort(-1).setClient(4).setVersion(VersionUtils.getVersionName(this));
            PostRequest request = OkGo.post("https://app.loanservice.example/app/query").params("par", new Gson().toJson(query));
            request.execute(new JsonCallback2<ResponseData<List<ApplyLoanVo>>>(this, true) {
                @Override
                public void onFail(int code, String data) {
                    // Both failure and an empty result fall back to the introductory dialog, and
                    // the form stays blank.
                    showOpenCardDialog();
                }

                @Override
                public void onSuccess(Response<ResponseData<List<ApplyLoanVo>>> response, String data) {
                    super.onSuccess(response, data);
                    List<ApplyLoanVo> list = response.body().getData();
                    fillLoanInfo(list.get(0));
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<ApplyLoanVo>>> response, String data) {
                    showOpenCardDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status "2" returns without changes, leaving the form empty and editable. Any other status
     * first opens a follow-up screen: the pay screen when examine is "1" and service is "0",
     * otherwise the fail screen with the remarks. The form is still filled behind that screen.
     */
    private void fillLoanInfo(ApplyLoanVo vo) {
        examineStatus = vo.getExamine_status();//审核状态
        serviceStatus = vo.getService_status();//驾服状态
        if (!examineStatus.equals("2")) {
            if (examineStatus.equals("1") && serviceStatus.equals("0")) {
                ApplyLoanPayActivity.startActivity(this, vo.getExamine_id(), vo.getApproval_quota(), vo.getService_charge());
            } else {
                ApplyLoanFailActivity.startActivity(this, vo.getRemarks(), examineStatus, serviceStatus);
            }
            //审核状态为"0"或"1"时不可编辑
            boolean audited;
            // Locked states leave the three image URL fields unset and hide submit. Editable
            // states copy the URLs, so a resubmit reuses any image the user does not replace.
            if (examineStatus.equals("0") || examineStatus.equals("1")) {
                identityCodeEdit.setFocusable(false);
                ageEdit.setFocusable(false);
                phoneEdit.setFocusable(false);
                userNameEdit.setFocusable(false);
                quotaEdit.setFocusable(false);
                audited = true;
                submitView.setVisibility(View.GONE);
            } else {
                idCardFrontUrl = vo.getIdCard_front_img();
                idCardBackUrl = vo.getIdCard_after_img();
                drivingLicenseUrl = vo.getDriving_license_img();
                audited = false;
                submitView.setVisibility(View.VISIBLE);
            }
            //身份证正照
            GlideUtils.loadImageView(this, vo.getIdCard_front_img(), idCardFrontView);
            //身份证反照
            GlideUtils.loadImageView(this, vo.getIdCard_after_img(), idCardBackView);
            //驾驶证
            GlideUtils.loadImageView(this, vo.getDriving_license_img(), carInfoView);
            //用户姓名
            userNameEdit.setText(vo.getExamine_name());
            //用户身份证号码
            identityCodeEdit.setText(vo.getIdCard());
            //年龄
            ageEdit.setText(vo.getExamine_age());
            //申请额度
            quotaEdit.setText(vo.getApply_quota() + "");
            //手机号
            phoneEdit.setText(vo.getExamine_phone());
            // The comma-joined list that submit stores is split back into one bean per URL.
            if (!TextUtils.isEmpty(vo.getCredit_reporting_img())) {
                if (vo.getCredit_reporting_img().contains(",")) {
                    String imgs[] = vo.getCredit_reporting_img().split(",");
                    for (int i = 0; i < imgs.length; i++) {
                        PhotoBean1 bean = new PhotoBean1(imgs[i], audited ? 0 : 1);
                        photoBeans.add(bean);
                    }
                } else {
                    PhotoBean1 bean = new PhotoBean1(vo.getCredit_reporting_img(), audited ? 0 : 1);
                    photoBeans.add(bean);
                }
                // Every loaded bean already holds a server URL, so the cursor is placed at the end
                // to mark none as pending.
                photoIndex = photoBeans.size();//相册
                photoAdapter.notifyDataSetChanged();
            }
            // Refuse_type is matched by substring, and each digit 1 to 4 that is present rejects
            // one part. For "1,4", the front ID URL is cleared with its placeholder and highlight
            // colour restored, and all credit photos are removed, so the user must upload both
            // again before submit passes.
            if (!TextUtils.isEmpty(vo.getRefuse_type())) {
                if (vo.getRefuse_type().contains("1")) {//身份证正照拒绝
                    idCardFrontUrl = "";
                    idCardFrontView.setImageResource(R.mipmap.apply_loan_user_icon);
                    identityFrontLabel.setTextColor(getResources().getColor(R.color.order_car_status));
                }
                if (vo.getRefuse_type().contains("2")) {//身份证反照拒绝
                    idCardBackUrl = "";
                    idCardBackView.setImageResource(R.mipmap.apply_loan_back_icon);
                    identityBankLabel.setTextColor(getResources().getColor(R.color.order_car_status));
                }
                if (vo.getRefuse_type().contains("3")) {//驾驶证拒绝
                    drivingLicenseUrl = "";
                    carInfoView.setImageResource(R.mipmap.apply_loan_car_icon);
                    carInfoLabel.setTextColor(getResources().getColor(R.color.order_car_status));
                }
                if (vo.getRefuse_type().contains("4")) {//人民中心征信照拒绝
                    photoBeans.clear();
                    // The list is now empty, so this puts the cursor back to 0.
                    photoIndex = photoBeans.size();
                    photoAdapter.notifyDataSetChanged();
                    rmzxView.setTextColor(getResources().getColor(R.color.order_car_status));
                }
            }
        }
    }

    /**
     * Uploads the bean at photoIndex. On success it swaps the local path for the returned URL,
     * advances the cursor and calls itself, so beans go up strictly one after another until the
     * cursor reaches the list size. A failure shows the message and stops the chain with the
     * cursor unchanged, leaving that bean pending until a later call retries from it. The adapter
     * refresh runs on every call, including the last one with nothing left to send.
     */
    public void uploadPhotos() {
        if (photoIndex < photoBeans.size()) {
            PostRequest request = OkGo.post("https://app.loanservice.example/app/upLoad").params("file", new File(photoBeans.get(photoIndex).getPhotoUrl())).params("id", 525).params("u", new Gson().toJson(getCurrentUser()));
            request.execute(new DialogJsonCallback<ApiResponse<String>>(this, true) {
                @Override
                public void onFail(int code, String data) {
                    ToastUtil.showToast(ApplyLoanActivity.this, data);
                }

                @Override
                public void onSuccess(Response<ApiResponse<String>> response, String data) {
                    super.onSuccess(response, data);
                    photoBeans.get(photoIndex).setPhotoUrl(response.body().data);
                    photoIndex++;
                    uploadPhotos();
                }
            });
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Packs every field into one map, serialised as JSON under "param". A success with or without
     * data shows the submitted dialog; a failure shows the server message and leaves the form as
     * it is.
     */
    public void submitLoanApply(String name, String idCard, String age, String phone, String applyQuota, String idCardFrontImg, String idCardAfterImg, String drivingLicenseImg, String creditReportingImg, String userId) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("name", name);
            params.put("idCard", idCard);
            params.put("age", age);
            params.put("phone", phone);
            params.put("applyQuota", applyQuota);
            params.put("idCardFrontImg", idCardFrontImg);
            params.put("idCardAfterImg", idCardAfterImg);
            params.put("drivingLicenseImg", drivingLicenseImg);
            params.put("creditReportingImg", creditReportingImg);
            params.put("userId", userId);
            PostRequest request = OkGo.post("https://app.loanservice.example/driver/loan/create").params("param", new Gson().toJson(params));
            request.execute(new JsonCallback2<ResponseData<Object>>(this, true) {
                @Override
                public void onFail(int code, String message) {
                    super.onFail(code, message);
                    ToastUtil.showToast(ApplyLoanActivity.this, message);
                }

                @Override
                public void onSuccess(Response<ResponseData<Object>> response, String message) {
                    super.onSuccess(response, message);
                    showSubmittedDialog();
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<Object>> response, String message) {
                    super.onSuccessNotData(response, message);
                    showSubmittedDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type is "face" or "back". It is sent to the server and, captured as final, picks the slot in
     * the callback. The image is compressed with PickImage first, and the catch covers errors
     * raised while building the request.
     */
    public void uploadIdCard(final String type, String path) {
        try {
            PostRequest request = OkGo.post("https://app.loanservice.example/app/carsales/uploadtruckidcard").params("file", new File(PickImage.compressImage(path, 1080, 200))).params("type", type);
            request.execute(new JsonCallback2<ResponseData<ApplyLoanUserVo>>(this, true) {
                @Override
                public void onFail(int code, String data) {
                    ToastUtil.showToast(ApplyLoanActivity.this, data);
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<ApplyLoanUserVo>> response, String data) {
                    ApplyLoanUserVo vo = response.body().data;
                    // The type sent with the upload chooses the slot. A front-side result also
                    // fills the name and ID number fields from the returned data.
                    if ("face".equals(type)) {
                        idCardFrontUrl = vo.getUrl();
                        userNameEdit.setText(vo.getName());
                        identityCodeEdit.setText(vo.getNum());
                        GlideUtils.loadImageView(ApplyLoanActivity.this, idCardFrontUrl, idCardFrontView);
                    } else if ("back".equals(type)) {
                        idCardBackUrl = vo.getUrl();
                        GlideUtils.loadImageView(ApplyLoanActivity.this, idCardBackUrl, idCardBackView);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an image-only dialog when there is no earlier application, when the query fails, and
     * from the toolbar. Tapping anywhere on it or cancelling closes it.
     */
    private void showOpenCardDialog() {
        View openCardView = LayoutInflater.from(this).inflate(R.layout.open_card__dialog, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        builder.setCancelable(true);
        ImageView img = openCardView.findViewById(R.id.img_icon);
        img.setImageResource(R.mipmap.apply_dialog);
        Dialog created = builder.setGridView(openCardView)
                .create();
        created.show();
        openCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                created.dismiss();
            }
        });
    }

    /**
     * Confirms that the application was submitted. The dialog is stored in dialog so onDestroy can
     * dismiss it, and its button finishes the activity rather than only closing the dialog.
     */
    public void showSubmittedDialog() {
        RelativeLayout parent = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_question_group, null, false);
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        TextView title = parent.findViewById(R.id.tv_title_dialog);
        title.setText("提示");
        TextView message = parent.findViewById(R.id.tv_message_dialog);
        message.setText("您的贷款申请已提交请耐心等待");
        Button button = parent.findViewById(R.id.but_sure_dialog);
        button.setText("返回首页");
        builder.setCancelable(true);
        dialog = builder.setGridView(parent).create();
        dialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * UploadPresenter calls this for images sent through uploadImage. pickTarget, still holding
     * the value set when the picker opened, decides where the URL goes. For 4, the URL is treated
     * as the upload of the bean at photoIndex and resumes the sequential chain; ID card picks go
     * through uploadIdCard instead and do not arrive here.
     */
    @Override
    public void onImageUploaded(@NotNull String data) {
        if (pickTarget == 3) {//车辆信息
            drivingLicenseUrl = data;
            GlideUtils.loadImageView(this, data, carInfoView);
        } else if (pickTarget == 4) {//其他
            photoBeans.get(photoIndex).setPhotoUrl(data);
            photoIndex++;
            uploadPhotos();
        }
    }
}
