/*
 * Collects identity-card photos and personal details for identity verification, or shows an
 * existing verification read-only. initListeners fills the phone number from preferences and calls
 * loadAuthInfo. If that call returns records, userAuthList becomes non-null and every click
 * handler returns early, which locks the screen. Otherwise, tapping a card image records the side
 * in pickSide and opens the upload dialog, and onActivityResult passes the chosen or captured
 * image to uploadIdCard, which fills frontUrl or backUrl. Submit validates everything and sends it
 * through submitAuth, which marks the user as authenticated and closes the screen on success.
 */
package com.dorravio.app.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.ApplyLoanUserVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.UserAuthVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CustomGoodsEditText;
import com.dorravio.app.bdt_common.view.UpdateLoadImgDialog;
import com.dorravio.app.home.R;

import app.constants.AppConfig;

import network.JsonCallback2;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import model.ResponseData;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.GetRequest;

@Route(path = "/home/FaceAuthActivity")
public class FaceAuthActivity extends BaseActivity {

    public CustomGoodsEditText nameEdit;
    public EditText idNumberEdit;
    public EditText phoneEdit;
    public ImageView frontImageView;
    public ImageView backImageView;
    public TextView submitButton;
    public LinearLayout imagesLayout;
    public LinearLayout loadingLayout;
    public LinearLayout imageTipLayout;

    public PreManagerCustom preManager;
    public UpdateLoadImgDialog uploadDialog;

    /**
     * Set by the image click handlers before the dialog opens and read in onActivityResult; while
     * it is still 0, a returned image matches neither branch and is dropped.
     */
    public int pickSide = 0;  // 1 = front, 2 = back
    /**
     * Filled only by uploadIdCard's success callback; the submit handler refuses to send until
     * both this and backUrl are non-empty.
     */
    public String frontUrl;
    public String backUrl;
    /**
     * Non-null once loadAuthInfo succeeds; the three click handlers use that as the "already
     * verified" signal.
     */
    public List<UserAuthVo> userAuthList;

    @Override
    public void initData() {
        nameEdit = (CustomGoodsEditText) findView(R.id.ed_user_name);
        nameEdit.allowedSpecial(true);

        idNumberEdit = (EditText) findView(R.id.ed_identity_code);
        phoneEdit = (EditText) findView(R.id.ed_phone);
        frontImageView = (ImageView) findView(R.id.img_identity_front);
        backImageView = (ImageView) findView(R.id.img_identity_bank);
        submitButton = (TextView) findView(R.id.tv_submit);
        imagesLayout = (LinearLayout) findView(R.id.ll_img);
        loadingLayout = (LinearLayout) findView(R.id.ll_one);
        imageTipLayout = (LinearLayout) findView(R.id.ll_img_tv);
    }

    @Override
    public void initWidgets() {
        // Both image handlers do nothing once a verified record is loaded, so the images it showed
        // cannot be replaced.
        frontImageView.setOnClickListener(v -> {
            if (userAuthList != null) return;
            pickSide = 1;
            uploadDialog.show();
        });

        backImageView.setOnClickListener(v -> {
            if (userAuthList != null) return;
            pickSide = 2;
            uploadDialog.show();
        });

        // Checks run in a fixed order and stop at the first failure, so only one toast appears:
        // front image, back image, name, ID number present, then ID number format.
        submitButton.setOnClickListener(v -> {
            if (userAuthList != null) return;

            if (TextUtils.isEmpty(frontUrl)) {
                ToastUtil.showToast(this, "请上传身份证正面照");
                return;
            }
            if (TextUtils.isEmpty(backUrl)) {
                ToastUtil.showToast(this, "请上传身份证反面照");
                return;
            }
            if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                ToastUtil.showToast(this, "请输入姓名");
                return;
            }
            if (TextUtils.isEmpty(idNumberEdit.getText().toString())) {
                ToastUtil.showToast(this, "请输入身份证号");
                return;
            }
            // The empty check above uses the untrimmed text, so an ID of only spaces passes it and
            // reaches this format check with the trimmed value.
            if (!ProvingUtil.isIDCard(idNumberEdit.getText().toString().trim())) {
                ToastUtil.showToast(this, "请输入正确身份证号码");
                return;
            }

            submitAuth();
        });
    }

    @Override
    public void initListeners() {
        // preManager and uploadDialog are created here; the handlers set in initWidgets use them
        // only when clicked, which is after this has run.
        preManager = PreManagerCustom.instance(this);
        uploadDialog = new UpdateLoadImgDialog(this);
        phoneEdit.setText(preManager.gettelephoneNum());
        // The phone comes from stored preferences and is made non-focusable, so the tel value sent
        // by submitAuth is the stored number rather than typed input.
        phoneEdit.setFocusable(false);
        loadAuthInfo();
    }

    /**
     * Builds a Query matching CUSTOM_ID to the stored customer ID, serialises it with Gson into
     * the par form field and posts it. On success, the first record fills and locks the name and
     * ID fields, greys the submit button and shows the stored card images.
     */
    private void loadAuthInfo() {
        try {
            // Integer.parseInt throws if the stored customer ID is not numeric; the catch below
            // then swallows it, no request is sent and the form stays editable.
            Query query = Query.create(548, getCurrentUser())
                    .where("CUSTOM_ID").equal(Integer.parseInt(preManager.getCustomID()))
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(this));

            PostRequest<ResponseData<List<UserAuthVo>>> postRequest = OkGo.post("https://api.service.example/app/query");
            postRequest.params("par", new com.google.gson.Gson().toJson(query), new boolean[0]);

            postRequest.execute(new JsonCallback2<ResponseData<List<UserAuthVo>>>(this, true) {
                @Override
                public void onSuccess(Response<ResponseData<List<UserAuthVo>>> response, String msg) {
                    super.onSuccess(response, msg);
                    loadingLayout.setVisibility(View.GONE);

                    // From this point userAuthList is non-null, so all click handlers return
                    // early.
                    userAuthList = response.body().getData();

                    idNumberEdit.setText(userAuthList.get(0).getIDEN_NUM());
                    nameEdit.setText(userAuthList.get(0).getIDEN_NAME());
                    idNumberEdit.setFocusable(false);
                    nameEdit.setFocusable(false);

                    submitButton.setBackgroundResource(R.drawable.btn_frame_gray4);
                    submitButton.setText("已认证");

                    // The images are shown only as a pair: if either stored URL is empty, the
                    // whole image area and its tip are hidden instead of showing one side.
                    if (TextUtils.isEmpty(userAuthList.get(0).getIDEN_FRONT_IMG())
                            || TextUtils.isEmpty(userAuthList.get(0).getIDEN_BACK_IMG())) {
                        imagesLayout.setVisibility(View.GONE);
                        imageTipLayout.setVisibility(View.GONE);
                    } else {
                        GlideUtils.loadImageView(FaceAuthActivity.this, userAuthList.get(0).getIDEN_FRONT_IMG(), frontImageView);
                        GlideUtils.loadImageView(FaceAuthActivity.this, userAuthList.get(0).getIDEN_BACK_IMG(), backImageView);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs both image URLs, phone, customer ID, name and ID number into a map and sends it as one
     * JSON string in the param query field. Either success callback toasts the server message,
     * stores auth flag "1" and finishes. A failure only toasts, so the filled form stays for a
     * retry.
     */
    public void submitAuth() {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("frontUrl", frontUrl);
            params.put("backUrl", backUrl);
            params.put("tel", phoneEdit.getText().toString());
            params.put("customID", preManager.getCustomID());
            params.put("aliseName", nameEdit.getText().toString());
            params.put("idenNum", idNumberEdit.getText().toString());

            GetRequest<ResponseData<Object>> getRequest = OkGo.get("https://api.service.example/app/checkThreePart");
            getRequest.params("param", new com.google.gson.Gson().toJson(params), new boolean[0]);
            getRequest.execute(new JsonCallback2<ResponseData<Object>>(FaceAuthActivity.this, true) {
                @Override
                public void onSuccessNotData(Response<ResponseData<Object>> response, String msg) {
                    ToastUtil.showToast(FaceAuthActivity.this, msg);
                    // The flag is saved before finish so that whatever reads the preferences next
                    // sees the user as verified.
                    preManager.setCustomAuth("1");
                    FaceAuthActivity.this.finish();
                }

                @Override
                public void onSuccess(Response<ResponseData<Object>> response, String msg) {
                    ToastUtil.showToast(FaceAuthActivity.this, msg);
                    preManager.setCustomAuth("1");
                    FaceAuthActivity.this.finish();
                }

                @Override
                public void onFail(int code, String msg) {
                    ToastUtil.showToast(FaceAuthActivity.this, msg);
                }
            });
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * side is sent as the type field and must be "face" or "back" for the callback to store
     * anything. The file at path is first passed through PickImage.compressImage with 1080 and
     * 200, and the returned path is uploaded. Only onSuccessNotData is overridden for success.
     */
    public void uploadIdCard(final String side, String path) {
        try {
            PostRequest<ResponseData<ApplyLoanUserVo>> postRequest = OkGo.post("https://api.service.example/app/carsales/uploadtruckidcard");
            postRequest.params("file", new File(PickImage.compressImage(path, 1080, 200)));
            postRequest.params("type", side, new boolean[0]);

            postRequest.execute(new JsonCallback2<ResponseData<ApplyLoanUserVo>>(FaceAuthActivity.this, true) {
                @Override
                public void onSuccessNotData(Response<ResponseData<ApplyLoanUserVo>> response, String msg) {
                    ApplyLoanUserVo result = response.body().data;

                    // A front upload also returns the name and number read from the card, and
                    // these overwrite whatever the user typed; a back upload only sets backUrl.
                    if ("face".equals(side)) {
                        frontUrl = result.getUrl();
                        nameEdit.setText(result.getName());
                        idNumberEdit.setText(result.getNum());
                        GlideUtils.loadImageView(FaceAuthActivity.this, frontUrl, frontImageView);
                    } else if ("back".equals(side)) {
                        backUrl = result.getUrl();
                        GlideUtils.loadImageView(FaceAuthActivity.this, backUrl, backImageView);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    ToastUtil.showToast(FaceAuthActivity.this, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001: image picked from the gallery; 1000: photo taken with the camera
        if (requestCode == 10001 && data != null && resultCode == -1) {
            if (pickSide == 1) {
                uploadIdCard("face", PickImage.getPathFromUri(this, data.getData()));
            } else if (pickSide == 2) {
                uploadIdCard("back", PickImage.getPathFromUri(this, data.getData()));
            }
        } else if (requestCode == 1000 && resultCode == -1) {
            File file = new File(AppConfig.photoPath);
            if (file.exists()) {
                if (pickSide == 1) {
                    uploadIdCard("face", AppConfig.photoPath);
                } else if (pickSide == 2) {
                    uploadIdCard("back", AppConfig.photoPath);
                }
            } else {
                showShortToast("相机遇到错误,请从图库选择照片!");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.face_auth_layout;
    }
}
