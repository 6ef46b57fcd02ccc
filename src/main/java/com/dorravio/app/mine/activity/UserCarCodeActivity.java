/*
 * Shows a QR code that identifies the user's current car. initData caches the preferences store
 * and the image view, and initListeners then calls loadCarCode. loadCarCode checks the stored car
 * id, posts an encrypted query for that car's CAR_CODE and, on success, passes the code with the
 * "TMS_CAR_" prefix through showCarCodeImage to buildCarCodeImage. Both fields are shared by these
 * steps, so initData has to run before loadCarCode. When the lookup fails, the user gets a toast
 * instead of an image.
 */
package com.dorravio.app.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.DrivingBean;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.google.zxing.WriterException;

import app.net2.CryptoUtil;

import com.google.gson.Gson;

import network.JsonCallback2;

import com.lzy.okgo.OkGo;

import java.util.HashMap;
import java.util.List;

import model.ResponseData;

import com.lzy.okgo.model.Response;

import com.lzy.okgo.request.PostRequest;

import qrcode.QrCodeUtil;

@Route(path = "/mine/UserCarCodeActivity")
public class UserCarCodeActivity extends BaseActivity {
    /**
     * Source of the car id and of the user identity fields put into the code; null until initData
     * runs.
     */
    public PreManagerCustom preManager;
    public ImageView codeImageView;

    /**
     * Builds the car QR code: the car and user fields are serialized to JSON and encoded with
     * CryptoUtil, and startCode is prepended outside the encoded part. Only WriterException is
     * caught, and when it occurs the image view keeps its previous bitmap.
     */
    private void buildCarCodeImage(String startCode, String code) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("carCode", code);
            // Concatenating with "" turns the numeric car id into text, so id 12 is stored as
            // "12".
            hashMap.put("carID", preManager.getCAR_ID() + "");
            hashMap.put("info", preManager.getUserInfoId());
            hashMap.put("customID", preManager.getCustomID());
            hashMap.put("phone", preManager.gettelephoneNum());

            String json = new Gson().toJson(hashMap);
            String enJson = CryptoUtil.encrypt(json);

            // The prefix is concatenated in front of the encrypted text, so it stays readable in
            // the scanned payload.
            Bitmap bmp = QrCodeUtil.encode(startCode + enJson);

            codeImageView.setImageBitmap(bmp);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the screen without extras, because everything it shows comes from stored preferences
     * and the server.
     */
    public static void launchCarCode(Activity activity) {
        Intent intent = new Intent(activity, UserCarCodeActivity.class);
        activity.startActivity(intent);
    }

    private void loadCarCode() {
        try {
            // A car id of 0 counts as no car: the error toast is shown and no request is sent.
            if (preManager.getCAR_ID() == 0) {
                ToastUtil.showToast(this, "车辆信息有误,请重新上传");
                return;
            }
            // The query selects only the CAR_CODE field of the row whose CAR_ID matches the stored
            // id; it is serialized to JSON, encrypted and sent as the single form parameter "par".
            Query query = Query.create(35, getCurrentUser())
                    .where("CAR_ID").equal(preManager.getCAR_ID())
                    .recField("CAR_CODE")
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(this));
            String url = "https://app.cardpay.example/app/query";
            PostRequest<ResponseData<List<DrivingBean>>> postRequest = OkGo.<ResponseData<List<DrivingBean>>>post(url).params("par", CryptoUtil.encrypt(new Gson().toJson(query)));
            // A failed request and a response without data both end in the same error toast as the
            // missing car id, so the image is drawn only on success.
            postRequest.execute(new JsonCallback2<ResponseData<List<DrivingBean>>>(UserCarCodeActivity.this, true, null) {
                @Override
                public void onFail(int errorCode, String msg) {
                    ToastUtil.showToast(UserCarCodeActivity.this, "车辆信息有误,请重新上传");
                }

                @Override
                public void onSuccess(Response<ResponseData<List<DrivingBean>>> response, String urlFrom) {
                    super.onSuccess(response, urlFrom);
                    // The code is taken from the first returned row.
                    List<DrivingBean> data = response.body().data;
                    String startCode = "TMS_CAR_";
                    showCarCodeImage(UserCarCodeActivity.this, startCode, data.get(0).getCAR_CODE());
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<DrivingBean>>> response, String urlFrom) {
                    super.onSuccessNotData(response, urlFrom);
                    ToastUtil.showToast(UserCarCodeActivity.this, "车辆信息有误,请重新上传");
                }
            });
        } catch (Exception e) {
            // Only errors raised while building or sending the request land here; the callbacks
            // run later, outside this try.
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_car_code_layout;
    }

    @Override
    public void initData() {
        // Both fields must be set here, before initListeners starts the lookup that reads them.
        preManager = PreManagerCustom.instance(this);
        codeImageView = findView(R.id.img_code);
    }

    @Override
    public void initListeners() {
        // The lookup runs once per screen initialization, not on every resume.
        loadCarCode();
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    /**
     * Forwards to buildCarCodeImage on the given instance; string is the prefix and cardCode the
     * car code.
     */
    public static void showCarCodeImage(UserCarCodeActivity userCarCodeActivity, String string, String cardCode) {
        userCarCodeActivity.buildCarCodeImage(string, cardCode);
    }
}
