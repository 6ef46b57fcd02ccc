/*
 * Collects owner verification details: name, ID card number and plate number, plus optional photos
 * of both sides of the ID card. Tapping a photo slot records the wanted side in uploadType and
 * opens the picker dialog. The image returns through onActivityResult and is compressed and
 * uploaded by uploadIdCard. The returned URL, plus the recognised name and number for the front
 * side, is then written back into the form. submit checks the fields and sends them as JSON in one
 * query parameter; on success it marks the user as verified locally and closes.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.constants.AppConfig;
import app.keyboard.PlateKeyboardHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.ApplyLoanUserVo;
import com.dorravio.app.bdt_common.db.UserAuthVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CustomGoodsEditText;
import com.dorravio.app.bdt_common.view.UpdateLoadImgDialog;
import com.dorravio.app.home.R;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import network.JsonCallback2;

import model.ResponseData;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.GetRequest;

/**
 * Description : 车主认证页
 */
@Route(path = "/home/NewFaceAuthActivity")
public class NewFaceAuthActivity extends BaseActivity {
    public ImageView faceImage,backImage;
    public PreManagerCustom preManager;
    public UpdateLoadImgDialog loadImgDialog;
    /**
     * 0 until a photo slot is tapped, then 1 for the front and 2 for the back; while it is 0,
     * onActivityResult uploads nothing.
     */
    public int uploadType = 0;
    public CustomGoodsEditText nameEdit;
    public EditText idCardEdit;
    public EditText carCodeEdit;
    public TextView submitView;
    /**
     * Set by a successful front upload; submit sends it only when it is non-empty.
     */
    public String faceUrl;
    public String backUrl;
    /**
     * While this is non-null, both photo slots ignore taps.
     */
    public List<UserAuthVo> authList;

    @Override
    public void initWidgets() {
        faceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(authList != null){
                    return;
                }
                uploadType = 1;
                loadImgDialog.show();
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(authList != null){
                    return;
                }
                uploadType = 2;
                loadImgDialog.show();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, so only one toast shows.
                // Emptiness is tested before format, and only the ID number is trimmed before
                // ProvingUtil checks it.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    ToastUtil.showToast(NewFaceAuthActivity.this, "请填写姓名");
                    return;
                }
                if (TextUtils.isEmpty(idCardEdit.getText().toString())) {
                    ToastUtil.showToast(NewFaceAuthActivity.this, "请填写身份证号");
                    return;
                }
                if (TextUtils.isEmpty(carCodeEdit.getText().toString())) {
                    ToastUtil.showToast(NewFaceAuthActivity.this, "请填写车牌号");
                    return;
                }
                if(!ProvingUtil.isIDCard(idCardEdit.getText().toString().trim())){
                    ToastUtil.showToast(NewFaceAuthActivity.this, "请输入正确身份证号码");
                    return;
                }
                if(!ProvingUtil.isCarNo(carCodeEdit.getText().toString())){
                    ToastUtil.showToast(NewFaceAuthActivity.this, "车牌号格式不正确");
                    return;
                }
                submit();
            }
        });

    }

    public void submit(){
        try {
            String url = "https://api.example/Api/Bdt/saveBdtCheckInfo";
            HashMap<String, String> params = new HashMap<>();
            // Photo URLs are optional and are left out rather than sent empty.
            if(!TextUtils.isEmpty(faceUrl)){
                params.put("id_card_face", faceUrl);
            }
            if(!TextUtils.isEmpty(backUrl)){
                params.put("id_card_back", backUrl);
            }
            // username is taken from the stored phone number, not from the form.
            params.put("username", PreManagerCustom.instance(this).gettelephoneNum());
            params.put("name", nameEdit.getText().toString());
            params.put("user_code", idCardEdit.getText().toString());
            params.put("car_no", carCodeEdit.getText().toString());
            ((GetRequest) OkGo.get(url).
                    params("param",new Gson().toJson(params), new boolean[0])).execute(new JsonCallback2<ResponseData<Object>>(this,true) {
                @Override
                public void onFail(int code, String msg) {
                    ToastUtil.showToast(NewFaceAuthActivity.this, msg);
                }
                // Both success callbacks do the same work: show the server message, store "1"
                // through preManager.setCustomAuth, and finish the activity.
                @Override
                public void onSuccess(Response<ResponseData<Object>> response, String msg) {
                    ToastUtil.showToast(NewFaceAuthActivity.this, msg);
                    preManager.setCustomAuth("1");
                    finish();
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<Object>> response, String msg) {
                    ToastUtil.showToast(NewFaceAuthActivity.this, msg);
                    preManager.setCustomAuth("1");
                    finish();
                }
            });


        } catch (Exception e) {
            // An exception while building or queueing the request is only printed; the user sees
            // no message.
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    /**
     *
     * 上传身份证照片并回填识别结果
     */
    public void uploadIdCard(final String type, String path) {
        try {
            // The file is compressed through PickImage.compressImage(path, 1080, 200) before the
            // upload, and "type" is sent with it; the callback checks the same type string.
            PostRequest request = (PostRequest) ((PostRequest) OkGo.post("https://app.example/app/carsales/uploadtruckidcard")
                    .params("file", new File(PickImage.compressImage(path, 1080, 200))))
                    .params("type", type, new boolean[0]);
            request.execute(new JsonCallback2<ResponseData<ApplyLoanUserVo>>(this,true) {
                @Override
                public void onFail(int code, String msg) {
                    ToastUtil.showToast(NewFaceAuthActivity.this, msg);
                }
                // Recognition results are read only in onSuccessNotData, from response.body().data.
                @Override
                public void onSuccessNotData(Response<ResponseData<ApplyLoanUserVo>> response, String msg) {
                    ApplyLoanUserVo data = response.body().data;
                    // The type sent with the upload decides which slot the returned URL fills.
                    if("face".equals(type)){
                        faceUrl = data.getUrl();
                        // Only the front side fills the name and ID fields, overwriting anything
                        // the user typed there.
                        nameEdit.setText(data.getName());
                        idCardEdit.setText(data.getNum());
                        GlideUtils.loadImageView(NewFaceAuthActivity.this, faceUrl, faceImage);
                    }else if("back".equals(type)){
                        backUrl = data.getUrl();
                        GlideUtils.loadImageView(NewFaceAuthActivity.this, backUrl, backImage);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_face_auth_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 reads the picked image from the result Intent; 1000 reads the photo file at
        // AppConfig.photoPath.
        if (requestCode == 10001  && data != null) {
            // Gallery results need both a non-null Intent and RESULT_OK; the file path is resolved
            // from the returned content Uri.
            if(resultCode == Activity.RESULT_OK){
                if(uploadType == 1){
                    uploadIdCard("face", PickImage.getPathFromUri(this, data.getData()));
                }else if(uploadType == 2){
                    uploadIdCard("back", PickImage.getPathFromUri(this, data.getData()));
                }
            }
        } else if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                File file = new File(AppConfig.photoPath);
                // If no file exists at photoPath despite RESULT_OK, nothing is uploaded and a
                // toast suggests picking from the gallery instead.
                if (file.exists()) {
                    if(uploadType == 1){
                        uploadIdCard("face", AppConfig.photoPath);
                    }else if(uploadType == 2){
                        uploadIdCard("back", AppConfig.photoPath);
                    }
                } else {
                    showShortToast("相机遇到错误,请从图库选择照片!");
                }
            }
        }
    }

    public PlateKeyboardHelper plateKeyboardHelper;
    @Override
    public void initListeners() {
        preManager = PreManagerCustom.instance(this);
        loadImgDialog = new UpdateLoadImgDialog(this);
        // Created here with a fixed leading string; the touch listener recreates it with the same
        // arguments only if the field is null.
        plateKeyboardHelper = new PlateKeyboardHelper(this, carCodeEdit, "冀");
        carCodeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch replaces the system keyboard with the plate keyboard, then makes the
                // field focusable again and moves the cursor to the end of any existing text.
                if (plateKeyboardHelper == null) {
                    plateKeyboardHelper = new PlateKeyboardHelper(NewFaceAuthActivity.this,
                            carCodeEdit, "冀");
                    plateKeyboardHelper.disableSystemKeyboard();
                    plateKeyboardHelper.showKeyboard();
                } else {
                    plateKeyboardHelper.disableSystemKeyboard();
                    plateKeyboardHelper.showKeyboard();
                }
                carCodeEdit.setFocusable(true);
                carCodeEdit.setFocusableInTouchMode(true);
                if (!TextUtils.isEmpty(carCodeEdit.getText().toString())) {
                    carCodeEdit.setSelection(carCodeEdit.getText().toString().length());
                }
                // Returning false lets the EditText handle the touch as usual after the keyboard
                // swap.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // initListeners and initWidgets read these views, so this lookup must happen before either
        // of them runs.
        nameEdit = (CustomGoodsEditText) findView(R.id.ed_user_name);
        nameEdit.allowedSpecial(true);
        idCardEdit = (EditText) findView(R.id.ed_identity_code);
        faceImage  = (ImageView) findView(R.id.img_identity_front);
        backImage  = (ImageView) findView(R.id.img_identity_bank);
        carCodeEdit = (EditText) findView(R.id.ed_car_code);
        submitView  = (TextView) findView(R.id.tv_submit);
    }
}
