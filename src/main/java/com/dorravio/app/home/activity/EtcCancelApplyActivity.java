/*
 * Collects and submits an ETC cancellation application, either a new one or a resubmission of an
 * EtcCancelApplyVo passed in the launching intent under the key "EtcCancelApplyVo". Tapping an
 * image slot sets imageType and opens the upload dialog. The picked or captured photo comes back
 * through onActivityResult and goes to one of three uploaders, whose callbacks store the returned
 * URL in the matching field and may fill form fields from recognized text. When a previous
 * application is present, showApplyInfo prefills the form, picks the button label and editability
 * from its status codes, and clears only the photo slots named in its verify cause so that only
 * those can be replaced. The submit button runs checkAndSubmit, which validates in a fixed order
 * before submitApply sends everything as one JSON parameter, and the screen closes itself whenever
 * the string "EtcCancelApplyActivity" is posted on EventBus.
 */
package com.dorravio.app.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.ApplyLoanUserVo;
import com.dorravio.app.bdt_common.db.EtcCancelApplyVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.CustomGoodsEditText;
import com.dorravio.app.bdt_common.view.UpdateLoadImgDialog;
import com.dorravio.app.home.R;
import com.google.gson.Gson;

import callback.UploadPresenter;
import app.callback.UserCallback;
import app.constants.AppConfig;
import app.driver4.ImageUploadContract;
import app.driver4.ImageUploadPresenter;

import network.JsonCallback2;

import java.io.File;
import java.util.HashMap;

import model.ResponseData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.GetRequest;

/**
 * Acts as its own view for ImageUploadPresenter, which reports back through onImageUploaded,
 * onTruckLicenseRecognized and onDriverLicenseRecognized.
 */
@Route(path = "/home/EtcCancelApplyActivity")
public class EtcCancelApplyActivity extends BaseActivity implements UserCallback.Confirmation, ImageUploadContract.ImageUploadView {


    public ImageView imgIdentityFront, imgIdentityBack, imgCarInfo, imgEtcCancelCard;
    public CustomGoodsEditText edUserName;
    public EditText edIdentityCode, edPhone, etOpenBank, etBankCardCode, etObuCode, edEtcCardCode, edCarCode;
    public TextView tvSubmit, tvIdentityFront, tvIdentityBack, tvCarInfo, tvRmzx, tvCancelCardIcon;
    public CommonToolbar commonToolbar;
    public ImageUploadPresenter imageUploadPresenter;
    public LinearLayout llOne, llTwo, llBank;
    public TextView tvCancelDesc, tvCancelMoney;
    public UploadPresenter pictureSelector;
    public UpdateLoadImgDialog uploadImgDialog;
    public PreManagerCustom preManagerCustom;
    /**
     * Starts at 1, is replaced by the CLOSE_CAUSE_ID extra (default 1) and then by the prior
     * application's value if one exists, and is sent unchanged in submitApply.
     */
    public int closeCauseId = 1; // 关闭原因
    /**
     * When this is 0, initListeners hides the bank section and checkAndSubmit skips the bank card
     * and bank name checks.
     */
    public int returnBalanceFlag; // 0:余额不退款 1: 余额退款
    public EtcCancelApplyVo applyVo;
    /**
     * Set by the slot's click handler before the dialog opens. onActivityResult uses it to route
     * the photo, and onImageUploaded reads it when the upload finishes, not when it started.
     */
    public int imageType = 0; // 1：身份证正面   2：身份证反面   3：ETC卡    4：车辆行驶证
    /**
     * A null or empty URL means no photo for that slot. checkAndSubmit rejects an empty front,
     * back or driving licence URL, and showApplyInfo blanks the ones flagged for reupload.
     */
    public String idCardFrontUrl; // 身份证图片
    public String idCardBackUrl, etcCardPhotoUrl, drivingLicenseUrl;
    // 审核未通过、允许重新上传的照片
    public boolean idCardFrontReupload = false;
    /**
     * Like the front flag, these are only set by showApplyInfo and only read when a prior
     * application exists; for a new application the click handlers ignore them.
     */
    public boolean idCardBackReupload = false;
    public boolean etcCardReupload = false;
    public boolean drivingLicenseReupload = false;
    /**
     * Filled in submitApply just before the request, choosing between the update endpoint and the
     * new-application endpoint.
     */
    public String apiPath = "";  // 判断接口

    @Override
    public int getLayoutId() {
        return R.layout.etc_cancel_apply_layout;
    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy, so the Event handler can close this screen
        // while it is alive.
        EventBus.getDefault().register(this);
        tvIdentityFront = (TextView) findView(R.id.tv_identity_front);
        tvIdentityBack = (TextView) findView(R.id.tv_identity_bank);
        tvCarInfo = (TextView) findView(R.id.tv_car_info);
        imgIdentityFront = (ImageView) findView(R.id.img_identity_front);
        imgIdentityBack = (ImageView) findView(R.id.img_identity_bank);
        imgEtcCancelCard = (ImageView) findView(R.id.img_etc_cancel_card);
        imgCarInfo = (ImageView) findView(R.id.img_car_info);
        edUserName = (CustomGoodsEditText) findView(R.id.ed_user_name);
        etOpenBank = (EditText) findView(R.id.et_bind_open);
        etBankCardCode = (EditText) findView(R.id.et_bankcard_code);
        etObuCode = (EditText) findView(R.id.et_obu_code);
        edEtcCardCode = (EditText) findView(R.id.ed_etc_card_code);
        edCarCode = (EditText) findView(R.id.ed_car_code);
        edIdentityCode = (EditText) findView(R.id.ed_identity_code);
        edPhone = (EditText) findView(R.id.ed_phone);
        tvRmzx = (TextView) findView(R.id.tv_rmzx);
        tvSubmit = (TextView) findView(R.id.tv_submit);
        llBank = (LinearLayout) findView(R.id.ll_bank);
        commonToolbar = (CommonToolbar) findView(R.id.common_toolbar);
        tvCancelCardIcon = (TextView) findView(R.id.tv_cancel_card_icon);
        llOne = (LinearLayout) findView(R.id.ll_one);
        llTwo = (LinearLayout) findView(R.id.ll_tow);
        tvCancelDesc = (TextView) findView(R.id.tv_cancel_desc);
        tvCancelMoney = (TextView) findView(R.id.tv_cancel_money);
    }

    @Override
    public void initWidgets() {
        // The toolbar's right icon only shows an informational image dialog and does not change
        // any form state.
        commonToolbar.getImgRightTow().setOnClickListener(v -> showApplyDialog());
        // Every image slot follows the same rule. With no prior application, any tap opens the
        // dialog. With one, only a slot whose reupload flag showApplyInfo set responds, and other
        // taps are ignored. uploadImgDialog is created in initListeners, so that must have run
        // before the first tap.
        imgIdentityFront.setOnClickListener(v -> {
            if (getIntent().getSerializableExtra("EtcCancelApplyVo") == null) {
                imageType = 1;
                uploadImgDialog.show();
            } else {
                if (!idCardFrontReupload) {
                    return;
                }
                imageType = 1;
                uploadImgDialog.show();
            }
        });
        imgIdentityBack.setOnClickListener(v -> {
            if (getIntent().getSerializableExtra("EtcCancelApplyVo") == null) {
                imageType = 2;
                uploadImgDialog.show();
            } else {
                if (!idCardBackReupload) {
                    return;
                }
                imageType = 2;
                uploadImgDialog.show();
            }
        });

        imgCarInfo.setOnClickListener(v -> {
            if (getIntent().getSerializableExtra("EtcCancelApplyVo") == null) {
                imageType = 4;
                uploadImgDialog.show();
            } else {
                if (!drivingLicenseReupload) {
                    return;
                }
                imageType = 4;
                uploadImgDialog.show();
            }
        });
        imgEtcCancelCard.setOnClickListener(v -> {
            if (getIntent().getSerializableExtra("EtcCancelApplyVo") == null) {
                imageType = 3;
                uploadImgDialog.show();
            } else {
                if (!etcCardReupload) {
                    return;
                }
                imageType = 3;
                uploadImgDialog.show();
            }
        });
        // The status checks here mirror the branches in showApplyInfo, so the button does what its
        // label says: the combinations labelled for submitting run checkAndSubmit, and the rest
        // just close the screen.
        tvSubmit.setOnClickListener(v -> {
            // 已有申请信息时按状态处理
            if (getIntent().getSerializableExtra("EtcCancelApplyVo") != null) {
                EtcCancelApplyVo vo = (EtcCancelApplyVo) getIntent().getSerializableExtra("EtcCancelApplyVo");
                if (vo.getCLOSE_STATUS_ID().equals("9") && vo.getRETURN_BALANCE_STATUS_ID().equals("9")) {
                    finish();
                } else if (vo.getCLOSE_STATUS_ID().equals("9") && vo.getRETURN_BALANCE_STATUS_ID().equals("10")) {
                    checkAndSubmit();
                } else if (vo.getCLOSE_STATUS_ID().equals("10")) {
                    checkAndSubmit();
                } else if (vo.getCLOSE_STATUS_ID().equals("9") && vo.getRETURN_BALANCE_STATUS_ID().equals("11")) {
                    finish();
                } else {
                    finish();
                }
            } else {
                checkAndSubmit();
            }
        });
    }

    /**
     * Builds an image-only dialog from open_card__dialog with the apply_dialog picture. It can be
     * cancelled, and a tap on its content also dismisses it.
     */
    private void showApplyDialog() {
        //引入布局内容
        View view = LayoutInflater.from(EtcCancelApplyActivity.this).inflate(R.layout.open_card__dialog, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(EtcCancelApplyActivity.this, 6);
        builder.setCancelable(true);
        ImageView iv = view.findViewById(R.id.img_icon);
        iv.setImageResource(R.mipmap.apply_dialog);
        final Dialog dialog = builder.setGridView(view).create();
        dialog.show();
        view.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    @Override
    public void initListeners() {
        // Intent extras give the values for a new application; both default to 1 when absent.
        returnBalanceFlag = getIntent().getIntExtra("RETURN_BALANCE_FLAG", 1);//取消ETC，是否退余额
        closeCauseId = getIntent().getIntExtra("CLOSE_CAUSE_ID", 1);//取消ETC,取消原因
        // A prior application overrides both extras. Its CLOSE_CAUSE_ID and RETURN_BALANCE_FLAG
        // must be integer text, or parseInt throws here.
        if (getIntent().getSerializableExtra("EtcCancelApplyVo") != null) {
            applyVo = (EtcCancelApplyVo) getIntent().getSerializableExtra("EtcCancelApplyVo");
            closeCauseId = Integer.parseInt(applyVo.getCLOSE_CAUSE_ID());
            returnBalanceFlag = Integer.parseInt(applyVo.getRETURN_BALANCE_FLAG());
            llOne.setVisibility(View.VISIBLE);
            tvCancelDesc.setText(applyVo.getCONTEXT());
            // The refund text is chosen by comparing the raw string with "1", while
            // returnBalanceFlag is parsed from the same string, so "1" means refund in both
            // places.
            if (applyVo.getRETURN_BALANCE_FLAG().equals("1")) {
                tvCancelMoney.setText("余额退款       （注销后20-30个工作日退回银行卡内）");
            } else {
                tvCancelMoney.setText("余额不退款");
            }
            showApplyInfo(applyVo);
        }
        // Runs after the prior-application override, so a resubmission with flag "0" also hides
        // the bank fields.
        if (returnBalanceFlag == 0) {
            llBank.setVisibility(View.GONE);
        }
        preManagerCustom = PreManagerCustom.instance(this);
        pictureSelector = new UploadPresenter(this, this);
        uploadImgDialog = new UpdateLoadImgDialog(this);
        // The presenters and dialog are created only here, after the prefill above; showApplyInfo
        // does not use them.
        imageUploadPresenter = new ImageUploadPresenter(this, getCurrentUser(), this);
    }

    /**
     * Copies the prior application into the form, sets the submit label and editability from its
     * status codes, loads its photos, and keeps their URLs so a resubmission sends them unless
     * they are flagged for reupload.
     */
    private void showApplyInfo(EtcCancelApplyVo vo) {
        edIdentityCode.setText(vo.getIDCARD_CODE());
        edUserName.setText(vo.getIDCARD_NAME());
        edPhone.setText(vo.getAPPLY_ETC_CLOSE_MOBLIE());
        etOpenBank.setText(vo.getOPENG_BANK_NAME());
        etBankCardCode.setText(vo.getBANK_CARD_CODE());
        // An empty OBU code leaves the field untouched rather than writing an empty string.
        if (!TextUtils.isEmpty(vo.getOBU_CODE())) {
            etObuCode.setText(vo.getOBU_CODE());
        }
        edCarCode.setText(vo.getDRIVING_LICENSE_PLATE_CODE());
        edEtcCardCode.setText(vo.getETC_CARD_CODE());
        // Only close status "10" makes the fields editable; every other combination locks them.
        if (vo.getCLOSE_STATUS_ID().equals("9") && vo.getRETURN_BALANCE_STATUS_ID().equals("9")) {
            tvSubmit.setText("返回");
            setEditable(false);
        } else if (vo.getCLOSE_STATUS_ID().equals("9") && vo.getRETURN_BALANCE_STATUS_ID().equals("10")) {
            tvSubmit.setText("提交");
            setEditable(false);
        } else if (vo.getCLOSE_STATUS_ID().equals("10")) {
            tvSubmit.setText("提交");
            setEditable(true);
        } else if (vo.getCLOSE_STATUS_ID().equals("9") && vo.getRETURN_BALANCE_STATUS_ID().equals("11")) {
            tvSubmit.setText("返回");
            setEditable(false);
        } else {
            setEditable(false);
            tvSubmit.setText("返回");
        }
        GlideUtils.loadImageView(this, vo.getIDCARD_FRONT_PHOTO_URL(), imgIdentityFront);
        GlideUtils.loadImageView(this, vo.getIDCARD_BACK_PHOTO_URL(), imgIdentityBack);
        GlideUtils.loadImageView(this, vo.getDRIVING_LICENSE_PHOTO_URL(), imgCarInfo);
        GlideUtils.loadImageView(this, vo.getETC_CUT_PHOTO_URL(), imgEtcCancelCard);
        // These copies let checkAndSubmit pass for photos that were already accepted without the
        // user uploading them again.
        idCardFrontUrl = vo.getIDCARD_FRONT_PHOTO_URL();
        idCardBackUrl = vo.getIDCARD_BACK_PHOTO_URL();
        drivingLicenseUrl = vo.getDRIVING_LICENSE_PHOTO_URL();
        etcCardPhotoUrl = vo.getETC_CUT_PHOTO_URL();
        // Substring checks on the verify cause pick the slots to redo. For example, "6,8" flags
        // the back of the ID card and the ETC card photo: their URLs are blanked, placeholder
        // images shown and labels recoloured, while the front and the licence keep their photos
        // and ignore taps.
        if (!TextUtils.isEmpty(vo.getCLOSE_VERIFY_CAUSE_ID())) {
            if (vo.getCLOSE_VERIFY_CAUSE_ID().contains("10")) {
                idCardFrontReupload = true;
                idCardFrontUrl = "";
                imgIdentityFront.setImageResource(R.mipmap.apply_loan_user_icon);
                tvIdentityFront.setTextColor(getResources().getColor(R.color.order_car_status));
            }
            if (vo.getCLOSE_VERIFY_CAUSE_ID().contains("6")) {
                idCardBackReupload = true;
                idCardBackUrl = "";
                imgIdentityBack.setImageResource(R.mipmap.apply_loan_back_icon);
                tvIdentityBack.setTextColor(getResources().getColor(R.color.order_car_status));
            }
            if (vo.getCLOSE_VERIFY_CAUSE_ID().contains("7")) {
                drivingLicenseReupload = true;
                drivingLicenseUrl = "";
                imgCarInfo.setImageResource(R.mipmap.etc_cancel_car_icon);
                tvCarInfo.setTextColor(getResources().getColor(R.color.order_car_status));
            }
            if (vo.getCLOSE_VERIFY_CAUSE_ID().contains("8")) {
                etcCardPhotoUrl = "";
                imgEtcCancelCard.setImageResource(R.mipmap.etc_cancel_card_icon);
                tvCancelCardIcon.setTextColor(getResources().getColor(R.color.order_car_status));
                etcCardReupload = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String str) {
        if (str.equals("EtcCancelApplyActivity")) {
            finish();
        }
    }

    /**
     * Only toggles focusability, so locked fields still show their text but cannot take input; the
     * image slots are governed separately by the reupload flags.
     */
    private void setEditable(boolean editable) {
        edIdentityCode.setFocusable(editable);
        edPhone.setFocusable(editable);
        edUserName.setFocusable(editable);
        etOpenBank.setFocusable(editable);
        etBankCardCode.setFocusable(editable);
        etObuCode.setFocusable(editable);
        edCarCode.setFocusable(editable);
        edEtcCardCode.setFocusable(editable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // imageType picks the route: 1 and 2 go to the ID card upload as "face" or "back", 4 to
        // the truck licence upload, and anything else (3) to the image upload, which reports back
        // through onImageUploaded.
        if (requestCode == 10001) {// 相册
            // Gallery results need both RESULT_OK and a data intent; the path is resolved from its
            // URI before upload.
            if (data != null && resultCode == RESULT_OK) {
                if (imageType == 1) {
                    uploadIdCard("face", PickImage.getPathFromUri(this, data.getData()));
                } else if (imageType == 2) {
                    uploadIdCard("back", PickImage.getPathFromUri(this, data.getData()));
                } else if (imageType == 4) {
                    imageUploadPresenter.uploadTruckLicense(PickImage.getPathFromUri(this, data.getData()));
                } else {
                    pictureSelector.uploadImage(PickImage.getPathFromUri(this, data.getData()), 525, getCurrentUser());
                }
            }
        } else if (requestCode == 1000) {// 拍照
            if (resultCode == RESULT_OK) {
                // The camera result is read from the fixed path AppConfig.photoPath, so a missing
                // file means the capture failed.
                File picture = new File(AppConfig.photoPath);
                if (picture.exists()) {
                    if (imageType == 1) {
                        uploadIdCard("face", AppConfig.photoPath);
                    } else if (imageType == 2) {
                        uploadIdCard("back", AppConfig.photoPath);
                    } else if (imageType == 4) {
                        imageUploadPresenter.uploadTruckLicense(AppConfig.photoPath);
                    } else {
                        pictureSelector.uploadImage(AppConfig.photoPath, 525, getCurrentUser());
                    }
                } else {
                    showShortToast("相机遇到错误,请从图库选择照片!");
                }
            }
        }
    }

    /**
     * Left empty; no driving licence recognition result is used on this screen.
     */
    @Override
    public void onDriverLicenseRecognized(HashMap<String, String> map) {

    }

    @Override
    public void onImageUploaded(@NotNull String data) {
        // Only the ETC card slot uses this route, so results arriving while imageType holds any
        // other value are dropped.
        if (imageType == 3) {
            etcCardPhotoUrl = data;
            GlideUtils.loadImageView(this, data, imgEtcCancelCard);
        }
    }

    @Override
    public void onTruckLicenseRecognized(HashMap<String, String> map) {
        // The URL is stored only when non-empty, but the plate number is written to edCarCode on
        // every callback.
        if (!TextUtils.isEmpty(map.get("url"))) {
            GlideUtils.loadImageView(this, map.get("url"), imgCarInfo);
            drivingLicenseUrl = map.get("url");
        }
        edCarCode.setText(map.get("plate_num"));
    }

    /**
     * Uploads an ID card photo with a side tag of "face" or "back". The image is compressed first,
     * and any exception while building or sending the request is printed with no message to the
     * user.
     */
    public void uploadIdCard(final String type, String path) {
        try {
            PostRequest request = (PostRequest) ((PostRequest) OkGo.post("https://app.service.example/app/carsales/uploadtruckidcard")
                    .params("file", new File(PickImage.compressImage(path, 1080, 200))))
                    .params("type", type, new boolean[0]);
            // The type sent with the upload decides which slot the returned URL fills.
            request.execute(new JsonCallback2<ResponseData<ApplyLoanUserVo>>(this, true) {
                @Override
                public void onSuccessNotData(Response<ResponseData<ApplyLoanUserVo>> response, String msg) {
                    ApplyLoanUserVo data = response.body().data;
                    // The type captured by this callback, not imageType, picks the slot, so a
                    // later tap on another slot cannot redirect this result. The front also fills
                    // the name and ID number from the recognized data.
                    if ("face".equals(type)) {
                        idCardFrontUrl = data.getUrl();
                        edUserName.setText(data.getName());
                        edIdentityCode.setText(data.getNum());
                        GlideUtils.loadImageView(EtcCancelApplyActivity.this, idCardFrontUrl, imgIdentityFront);
                    } else if ("back".equals(type)) {
                        idCardBackUrl = data.getUrl();
                        GlideUtils.loadImageView(EtcCancelApplyActivity.this, idCardBackUrl, imgIdentityBack);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    ToastUtil.showToast(EtcCancelApplyActivity.this, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: front, back and
     * driving licence photos, then name, ID number with format check, phone with format check,
     * plate and ETC card number.
     */
    private void checkAndSubmit() {
        if (TextUtils.isEmpty(idCardFrontUrl)) {
            ToastUtil.showToast(this, "请上传身份证正面照");
            return;
        }
        if (TextUtils.isEmpty(idCardBackUrl)) {
            ToastUtil.showToast(this, "请上传身份证反面照");
            return;
        }
        if (TextUtils.isEmpty(drivingLicenseUrl)) {
            ToastUtil.showToast(this, "请上传行驶证正面照");
            return;
        }
        if (TextUtils.isEmpty(edUserName.getText().toString())) {
            ToastUtil.showToast(this, "请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(edIdentityCode.getText().toString())) {
            ToastUtil.showToast(this, "请输入身份证号");
            return;
        } else if (!ProvingUtil.isIDCard(edIdentityCode.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入正确身份证号码");
            return;
        }
        if (TextUtils.isEmpty(edPhone.getText().toString())) {
            ToastUtil.showToast(this, "请输入手机号");
            return;
        } else if (!ProvingUtil.isMobile(edPhone.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输正确入手机号");
            return;
        }
        if (TextUtils.isEmpty(edCarCode.getText().toString())) {
            ToastUtil.showToast(this, "请输入车牌号");
            return;
        }
        if (TextUtils.isEmpty(edEtcCardCode.getText().toString())) {
            ToastUtil.showToast(this, "请输入ETC卡号");
            return;
        }
        // Bank checks apply only when a refund is requested. For example, with returnBalanceFlag 0
        // an empty bank card passes and submitApply still sends the empty strings.
        if (returnBalanceFlag != 0) {
            if (TextUtils.isEmpty(etBankCardCode.getText().toString())) {
                ToastUtil.showToast(this, "请输入银行卡号");
                return;
            } else if (!ProvingUtil.checkBankCard(etBankCardCode.getText().toString())) {
                ToastUtil.showToast(this, "请输入正确的银行卡号");
                return;
            }
            if (TextUtils.isEmpty(etOpenBank.getText().toString())) {
                ToastUtil.showToast(this, "请输入开户银行");
                return;
            }
        }
        submitApply();
    }

    /**
     * Builds the request map from the stored URLs and trimmed field text and sends it as a single
     * JSON "par" parameter of a GET. On success it opens the status screen for some status
     * combinations and then always finishes.
     */
    public void submitApply() {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // The customer ID must be integer text. A parse failure lands in the catch below,
            // which only prints the trace, so nothing is sent.
            map.put("APPLY_CUSTOM_ID", Integer.parseInt(preManagerCustom.getCustomID()));//客户ID
            map.put("CLOSE_CAUSE_ID", closeCauseId);//  关闭原因
            map.put("RETURN_BALANCE_FLAG", returnBalanceFlag);//  是否退余额 1：退 0：不退
            map.put("IDCARD_FRONT_PHOTO_URL", idCardFrontUrl);// 身份证正面
            map.put("IDCARD_BACK_PHOTO_URL", idCardBackUrl); // 身份证反面
            map.put("IDCARD_NAME", edUserName.getText().toString().trim()); // 姓名
            map.put("IDCARD_CODE", edIdentityCode.getText().toString().trim());  // 身份证号
            map.put("DRIVING_LICENSE_PHOTO_URL", drivingLicenseUrl); // 行驶证
            map.put("DRIVING_LICENSE_PLATE_CODE", edCarCode.getText().toString().trim());  // 车牌号
            map.put("ETC_CUT_PHOTO_URL", etcCardPhotoUrl); // ETC 卡面照片
            map.put("ETC_CARD_CODE", edEtcCardCode.getText().toString().trim());  // etc卡号
            map.put("APPLY_ETC_CLOSE_MOBLIE", edPhone.getText().toString().trim()); // 手机号
            // The OBU code is omitted from the map entirely when the field is empty.
            if (!TextUtils.isEmpty(etObuCode.getText().toString())) {
                map.put("OBU_CODE", etObuCode.getText().toString().trim()); // OBU编号
            }
            // The bank fields are always included, even when the bank section is hidden, in which
            // case they are usually empty.
            map.put("BANK_CARD_CODE", etBankCardCode.getText().toString().trim());  // 银行卡卡号
            map.put("OPENG_BANK_NAME", etOpenBank.getText().toString().trim());  // 开户银行
            // A prior application switches to the update endpoint and adds its ID, so the server
            // changes that record instead of creating a new one.
            if (getIntent().getSerializableExtra("EtcCancelApplyVo") != null) {
                EtcCancelApplyVo vo = (EtcCancelApplyVo) getIntent().getSerializableExtra("EtcCancelApplyVo");
                apiPath = "etc/close/updateApplyInfo";
                map.put("ID", vo.getID());
            } else {
                apiPath = "etc/close/apply";
            }
            GetRequest request = (GetRequest) OkGo.get("https://app.service.example/" + apiPath)
                    .params("par", new Gson().toJson(map), new boolean[0]);
            request.execute(new JsonCallback2<ResponseData<EtcCancelApplyVo>>(this, true) {
                @Override
                public void onFail(int code, String msg) {
                    ToastUtil.showToast(EtcCancelApplyActivity.this, msg);
                }

                @Override
                public void onSuccess(Response<ResponseData<EtcCancelApplyVo>> response, String msg) {
                    // Posting the string also closes any other registered instance of this screen;
                    // the explicit finish below closes this one as well.
                    EventBus.getDefault().post("EtcCancelApplyActivity");
                    EtcCancelApplyVo resultVo = response.body().getData();
                    // Close status "11", or close status "9" with refund status "9" or "11", opens
                    // the status screen with the returned data. The remaining combinations just
                    // close.
                    if (resultVo.getCLOSE_STATUS_ID().equals("11")) {
                        EtcCancelApplyStatusActivity.launchApplyStatus(EtcCancelApplyActivity.this, response.body().getData());
                    } else if (resultVo.getCLOSE_STATUS_ID().equals("9") && resultVo.getRETURN_BALANCE_STATUS_ID().equals("11")) {
                        EtcCancelApplyStatusActivity.launchApplyStatus(EtcCancelApplyActivity.this, response.body().getData());
                    } else if (resultVo.getCLOSE_STATUS_ID().equals("9") && resultVo.getRETURN_BALANCE_STATUS_ID().equals("9")) {
                        EtcCancelApplyStatusActivity.launchApplyStatus(EtcCancelApplyActivity.this, response.body().getData());
                    } else if (resultVo.getCLOSE_STATUS_ID().equals("9") && resultVo.getRETURN_BALANCE_STATUS_ID().equals("10")) {

                    } else if (resultVo.getCLOSE_STATUS_ID().equals("10")) {

                    }
                    finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering to this screen after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
