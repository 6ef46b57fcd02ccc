/*
 * Sends the current position and the token from PreManagerCustom as POST form parameters. The
 * reply is read as text only so the callback can complete.
 */
package network;

import android.content.Context;
import android.text.TextUtils;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import app.constants.AppConfig;

/**
 * Reports the driver's current position (AppConfig.currentLocation) for the logged-in user. The
 * answer is not used.
 */
public class LocationUploader {

    public static final String URL = "https://biz.freight-service.example/logisticsDriver/uploadLocation";

    public static void uploadLocation(Context context) {
        PreManagerCustom preManager = PreManagerCustom.instance(context);
        // Returns silently when no position or no token is known, so a call made before login or
        // before the first location fix does nothing.
        if (AppConfig.currentLocation == null || TextUtils.isEmpty(preManager.getToken())) {
            return;
        }
        OkGo.<String>post(URL)
                .params("customId", preManager.getCustomID())
                .params("lat", AppConfig.currentLocation.latitude + "")
                .params("lon", AppConfig.currentLocation.longitude + "")
                .params("token", preManager.getToken())
                .execute(new AbsCallback<String>() {
                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        // A missing body gives null instead of throwing.
                        return response.body() == null ? null : response.body().string();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }
}
