/*
 * Fetches the signed-in user's vehicle check info from the driver API and reports it through
 * CarInfoContract.Callback2. loadCarInfo sends the stored telephone number as JSON in a GET
 * parameter. The network callback then calls onCarInfoFailed on failure, or onCarInfoLoaded when
 * the response carries data.
 */
package app.driver3;

import android.app.Activity;
import android.content.Context;

import com.dorravio.app.bdt_common.db.UserCarInfoVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import com.dorravio.app.bdt_common.utils.LogPrint;

import network.JsonCallback2;

import java.util.HashMap;

import model.ResponseData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.model.Response;

public class CarInfoPresenter implements CarInfoContract {
    public Context context;
    public CarInfoContract.Callback2 callback;

    /**
     * context must be an Activity, because loadCarInfo casts it to one for the network callback.
     */
    public CarInfoPresenter(Context context, Callback2 callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void loadCarInfo() {
        //检查是否有车辆信息
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("username", PreManagerCustom.instance(context).gettelephoneNum());
        // Gson turns the map into a one-field JSON object, which is sent as the request's param
        // query value.
        String params = new com.google.gson.Gson().toJson(paramsMap);
        ((GetRequest) OkGo.get("http://driver-api.example/Api/Driver/getCheckInfo").params("param", params, new boolean[0]))
                .execute(new JsonCallback2<ResponseData<UserCarInfoVo>>((Activity) context, false) {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        LogPrint.printLog("onfail" + errorMsg);
                        callback.onCarInfoFailed(errorMsg);
                    }

                    @Override
                    public void onSuccessNotData(Response<ResponseData<UserCarInfoVo>> response, String tag) {
                        super.onSuccessNotData(response, tag);
                        LogPrint.printLog("onSuccessNotData" + tag);
                        ResponseData<UserCarInfoVo> data = response.body();
                        // A response whose data is null fires neither callback, so the caller
                        // hears nothing in that case.
                        if (data.getData() != null) {
                            callback.onCarInfoLoaded(data.getData());
                        }
                    }
                });
    }

}
