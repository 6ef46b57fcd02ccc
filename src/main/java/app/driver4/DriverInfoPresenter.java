/*
 * Fetches the stored driver's profile and the stored car's record from the query endpoint and
 * hands each to the view. Each load reads an id from PreManagerCustom and stops if it is 0.
 * Otherwise it builds a Query, serializes it with Gson and encrypts it. It then posts the result
 * as one form field. Replies arrive asynchronously in JsonCallback2 callbacks, which either pass
 * the first list element to the view or toast the failure message.
 */
package app.driver4;

import android.app.Activity;
import android.content.Context;

import com.dorravio.app.bdt_common.db.DriverBean;
import com.dorravio.app.bdt_common.db.DrivingBean;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.User;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;

import app.net2.CryptoUtil;

import model.ResponseData;

import network.JsonCallback2;

import com.lzy.okgo.model.Response;

import java.util.List;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

public class DriverInfoPresenter implements DriverInfoContract {

    public Context context;
    public User user;
    public DriverInfoView view;
    public PreManagerCustom preManager;

    /**
     * context must be an Activity, since both loads cast it for their callbacks; otherwise the
     * cast throws inside the try and no request is sent.
     */
    public DriverInfoPresenter(Context context, User user, DriverInfoView view) {
        this.user = user;
        this.context = context;
        this.view = view;
        preManager = PreManagerCustom.instance(context);
    }

    @Override
    public void loadDriverInfo() {

        try {
            // A stored DRIVER_ID of 0 ends the call early: no request is sent and the view
            // receives no callback.
            if (preManager.getDRIVER_ID() == 0) {
                return;
            }
            // Query 34 is built from the stored driver id, the listed field names, client 4 and
            // the app's version name.
            Query query = Query.create(34, user)
                    .where("DRIVER_ID").equal(preManager.getDRIVER_ID())
                    .recField("DRIVER_TEL").recField("DRIVER_IDENTITY").recField("DRIVER_STATUS")
                    .recField("DRIVER_IMAGE").recField("DRIVER_CAR_CODE")
                    .recField("SEX_NAME")
                    .recField("DRIVER_NAME").recField("DRIVER_LICENCE").recField("DRVIER_TYPE")
                    .setClient(4).setVersion(VersionUtils.getVersionName(context));
            PostRequest post = OkGo.post("https://app.logistics.example/app/query");
            // The query goes through com.google.gson.Gson().y and CryptoUtil.encrypt and is sent as the single
            // "par" parameter.
            post.params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(query)));
            // The Activity and false go to JsonCallback2; a failure shows the server's message as
            // a toast.
            post.execute(new JsonCallback2<ResponseData<List<DriverBean>>>(((Activity)context),false) {
                @Override
                public void onFail(int code, String msg) {
                    ToastUtil.showToast(mContext, msg);
                }

                @Override
                public void onSuccess(Response<ResponseData<List<DriverBean>>> response, String msg) {
                    // The base handler runs first, then only element 0 of the returned list
                    // reaches the view.
                    super.onSuccess(response, msg);
                    List<DriverBean> data = response.body().data;
                    view.onDriverLoaded(data.get(0));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDrivingInfo() {
        try {
            // A stored CAR_ID of 0 returns at once, with no request and no view callback.
            if (preManager.getCAR_ID() == 0) {
                return;
            }
            // Query 35 carries only the car id, client 4 and the version name, with no field list.
            Query query = Query.create(35, user)
                    .where("CAR_ID").equal(preManager.getCAR_ID())
                    .setClient(4).setVersion(VersionUtils.getVersionName(context));
            PostRequest post = OkGo.post("https://app.logistics.example/app/query");
            post.params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(query)));
            post.execute(new JsonCallback2<ResponseData<List<DrivingBean>>>(((Activity)context), false) {
                @Override
                public void onFail(int code, String msg) {
                    ToastUtil.showToast(mContext, msg);
                }

                @Override
                public void onSuccess(Response<ResponseData<List<DrivingBean>>> response, String msg) {
                    super.onSuccess(response, msg);
                    List<DrivingBean> data = response.body().data;
                    view.onDrivingLoaded(data.get(0));
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<DrivingBean>>> response, String msg) {
                    super.onSuccessNotData(response, msg);
                    view.onDrivingLoaded(null);
                }
            });
        } catch (Exception e) {
        }
    }

}
