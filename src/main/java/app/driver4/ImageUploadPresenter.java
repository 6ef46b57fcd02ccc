/*
 * Uploads a photo of a driver license or a truck license and passes the server's recognition
 * result to the view. Each upload compresses the picked image and attaches it with the user
 * serialized to JSON. It posts the request through DialogJsonCallback. On success it shows a toast
 * asking the user to check the data and forwards the returned map. The two methods differ only in
 * endpoint, failure toast, success text and view callback.
 */
package app.driver4;

import android.app.Activity;
import android.content.Context;

import com.dorravio.app.bdt_common.db.User;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.ToastUtil;

import model.ApiResponse;

import network.DialogJsonCallback;

import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.HashMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

public class ImageUploadPresenter implements ImageUploadContract{

    public User user;
    public Context context;
    public ImageUploadView view;
    public PreManagerCustom preManager;

    /**
     * context must be an Activity, because each upload casts it for its callback.
     */
    public ImageUploadPresenter(Context context, User user, ImageUploadView view) {
        this.user = user;
        this.context = context;
        this.view = view;
        preManager = PreManagerCustom.instance(context);
    }

    @Override
    public void uploadDriverLicense(String path) {
        PostRequest post = OkGo.post("https://app.logistics.example//file/upLoadDriver");
        // The path goes through PickImage.compressImage with 1080 and 200, and its result is
        // wrapped in a File for the "file" field.
        post.params("file", new File(PickImage.compressImage(path, 1080, 200)));
        post.params("u", new com.google.gson.Gson().toJson(user));
        post.execute(new DialogJsonCallback<ApiResponse<HashMap<String, String>>>((Activity)context,true) {
            @Override
            public void onFail(int code,String msg) {
                // Every failure shows the same fixed retry toast regardless of code or message,
                // unlike the truck upload, which shows the server's message.
                ToastUtil.showToast(mContext, "识别失败,请重试");
            }

            @Override
            public void onSuccess(Response<ApiResponse<HashMap<String, String>>> response, String msg) {
                ToastUtil.showToast(mContext, "驾驶证识别成功,请核对信息");
                // The map from getData is forwarded unchanged, so the view decides which keys it
                // reads.
                HashMap<String, String> ocrInfo = response.body().getData();
                view.onDriverLicenseRecognized(ocrInfo);
            }
        });

    }

    @Override
    public void uploadTruckLicense(String path) {
        PostRequest post = OkGo.post("https://app.logistics.example//file/upLoadTruck");
        post.params("file", new File(PickImage.compressImage(path, 1080, 200)));
        post.params("u", new com.google.gson.Gson().toJson(user));
        post.execute(new DialogJsonCallback<ApiResponse<HashMap<String, String>>>((Activity)context,true) {
            @Override
            public void onFail(String msg) {
                ToastUtil.showToast(mContext,msg);
            }

            @Override
            public void onSuccess(Response<ApiResponse<HashMap<String, String>>> response, String msg) {
                ToastUtil.showToast(mContext, "行驶证识别成功,请核对信息");
                HashMap<String, String> ocrInfo = response.body().getData();
                view.onTruckLicenseRecognized(ocrInfo);

            }
        });
    }
}
