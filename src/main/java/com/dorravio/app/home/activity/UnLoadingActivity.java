/*
 * Records an order's unloading: the user enters load and unload amounts, attaches two
 * weighbridge-slip images and submits everything in one POST. Tapping either image view sets
 * selectedImageType and opens a shared picker dialog. A picked or captured image is handed to
 * UploadPresenter in onActivityResult. onImageUploaded, the UserCallback.Confirmation method,
 * stores an incoming path by selectedImageType. The confirm button submits only once both amounts
 * and both paths are present; on success it posts two EventBus string events and closes the
 * screen.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.UpdateLoadImgDialog;
import com.dorravio.app.home.R;

import callback.UploadPresenter;
import app.callback.UserCallback;
import app.constants.AppConfig;
import network.DialogJsonCallback;
import model.ApiResponse;
import org.jetbrains.annotations.NotNull;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

/**
 * 卸货
 */
public class UnLoadingActivity extends BaseActivity implements UserCallback.Confirmation {
    public Button confirmButton;
    public EditText unloadNumInput;
    public EditText loadNumInput;
    public ImageView unloadImage;
    public ImageView uploadImage;
    /**
     * Path for the unloadImage view (selectedImageType 1), sent as "ui" and checked last before
     * submitting.
     */
    public String unloadImagePath;
    /**
     * Path for the uploadImage view (selectedImageType 2), sent as "li" beside the load amount;
     * when it is empty the loading-slip toast is shown.
     */
    public String uploadImagePath;
    public PreManagerCustom preManager;
    public String orderId;
    public UploadPresenter imagePresenter;
    public UpdateLoadImgDialog imageDialog;
    public String goodsUnit = "";
    /**
     * Stays 0 until an image view is tapped; onImageUploaded treats any value other than 2,
     * including this 0, as the unload slip.
     */
    public int selectedImageType = 0;
    public TextView unitOneText;
    public TextView unitTwoText;

    /**
     * initData reads both extras back; a null or empty goodsUnit leaves the unit labels as the
     * layout sets them.
     */
    public static void launch(Activity activity, String orderId, String goodsUnit) {
        Intent intent = new Intent(activity, UnLoadingActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("goodsUnit", goodsUnit);
        activity.startActivity(intent);
    }


    @Override
    public void initWidgets() {
        // These listeners use views bound in initData and the imageDialog created in
        // initListeners, so both must have run before any tap.
        unloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers which slip the next picked image belongs to; onImageUploaded reads it when
                // the path comes back.
                selectedImageType = 1;
                imageDialog.show();
            }
        });
        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedImageType = 2;
                imageDialog.show();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks stop at the first missing item, so with every field blank the user
                // sees only the load-amount toast.
                if (TextUtils.isEmpty(loadNumInput.getText().toString())) {
                    ToastUtil.showToast(UnLoadingActivity.this, "请输入装货量");
                    return;
                }
                if (TextUtils.isEmpty(unloadNumInput.getText().toString())) {
                    ToastUtil.showToast(UnLoadingActivity.this, "请输入卸货量");
                    return;
                }

                if (TextUtils.isEmpty(uploadImagePath)) {
                    ToastUtil.showToast(UnLoadingActivity.this, "请上传装车过磅单");
                    return;
                }
                if (TextUtils.isEmpty(unloadImagePath)) {
                    ToastUtil.showToast(UnLoadingActivity.this, "请上传卸车过磅单");
                    return;
                }

                submitUnload();

            }
        });

    }


    /**
     * Builds a flat string map, serialises it to one JSON string with Gson and sends it as the
     * single form field "par"; the amounts go as the raw typed text, not as parsed numbers.
     */
    public void submitUnload() {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("o", orderId);
        dataMap.put("user", preManager.getCustomID());
        dataMap.put("ut", "2");

        dataMap.put("l", loadNumInput.getText().toString());
        dataMap.put("li", uploadImagePath);

        dataMap.put("unload", unloadNumInput.getText().toString());
        dataMap.put("ui", unloadImagePath);
        String param = new com.google.gson.Gson().toJson(dataMap);

        PostRequest postRequest = OkGo.post("https://app.example/logistics/plan/order/unload").params("par", param, new boolean[0]);

        // onFail only shows the message and leaves the form filled, so the user can correct it and
        // submit again.
        postRequest.execute(new DialogJsonCallback<ApiResponse<String>>(this, true) {
            @Override
            public void onFail(String msg) {
                ToastUtil.showToast(UnLoadingActivity.this, msg);
            }

            @Override
            public void onSuccess(Response<ApiResponse<String>> response, String msg) {
                // Calls the parent handler first, then broadcasts two plain string events so that
                // any subscriber matching those strings can react, and closes this screen.
                super.onSuccess(response, msg);
                ToastUtil.showToast(UnLoadingActivity.this, "卸货完成");
                org.greenrobot.eventbus.EventBus.getDefault().post("WayBillDetailsActivity");
                org.greenrobot.eventbus.EventBus.getDefault().post("BigCarFragment");
                UnLoadingActivity.this.finish();

            }
        });

    }



    @Override
    public void onImageUploaded(@NotNull String imageFilePath) {
        // Example: tapping unloadImage sets the type to 1, so the returned path goes to
        // unloadImagePath and is shown in unloadImage; picking again for the same view overwrites
        // the earlier path.
        if (selectedImageType==2){
            uploadImagePath=imageFilePath;
            GlideUtils.loadImageView(this, imageFilePath, uploadImage);
        }else{
            unloadImagePath=imageFilePath;
            GlideUtils.loadImageView(this,imageFilePath, unloadImage);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.unloading_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery pick (10001) needs non-null data to resolve its Uri, while request 1000
        // carries no data and passes AppConfig.photoPath as the file path instead.
        if (requestCode == 10001 && data != null && resultCode == RESULT_OK) {
            String filePath = PickImage.getPathFromUri(this, data.getData());
            // Both request codes pass 420 and the current user; they differ only in where the file
            // path comes from.
            imagePresenter.uploadImage(filePath, 420, getCurrentUser());
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            imagePresenter.uploadImage(AppConfig.photoPath, 420, getCurrentUser());
        }
    }

    @Override
    public void initListeners() {
        // Both image-view listeners show this one dialog, so it must exist before either view is
        // tapped.
        imageDialog=new UpdateLoadImgDialog(this);
    }

    @Override
    public void initData() {
        confirmButton = (Button) findView(R.id.btn_confirm);
        unloadNumInput = (EditText) findView(R.id.ed_unload_num);
        loadNumInput = (EditText) findView(R.id.ed_load_num);
        unloadImage = (ImageView) findView(R.id.img_up_unload);
        uploadImage = (ImageView) findView(R.id.img_upload);
        unitOneText = (TextView) findView(R.id.tv_unit_one);
        unitTwoText = (TextView) findView(R.id.tv_unit_tow);
        // The extra replaces goodsUnit's "" default and may be null; TextUtils.isEmpty treats null
        // and "" alike, so in either case both labels keep their layout text.
        orderId = getIntent().getStringExtra("orderId");
        goodsUnit = getIntent().getStringExtra("goodsUnit");
        if (!TextUtils.isEmpty(goodsUnit))
        {
            unitOneText.setText(goodsUnit);
            unitTwoText.setText(goodsUnit);
        }

        preManager=PreManagerCustom.instance(this);
        imagePresenter =new UploadPresenter(this,this);
    }
}
