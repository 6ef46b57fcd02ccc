/*
 * Gates entry to activity pages behind vehicle-licence and driving-licence checks, and wraps
 * WeChat actions: authorisation login, launching the WeChat app, checking official-account
 * subscription and binding the account to the driver. The gate reads IDs and status flags from
 * PreManagerCustom preferences and fires encrypted queries whose callbacks set those flags. When a
 * check fails it shows a rule dialog that routes to the certification screen. openHuntBoxDialog
 * and the success path of requestIsSubscribe run the same order: vehicle check, then
 * driving-licence check, then the target page.
 */
package com.dorravio.app.bdt_common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.activity.CommWebViewActivity;
import com.dorravio.app.bdt_common.activity.CommonHuntBoxActivity;
import com.dorravio.app.bdt_common.db.DriverBean;
import com.dorravio.app.bdt_common.db.DrivingBean;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.User;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.RedActivityDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import network.DialogJsonCallback;
import network.JsonCallback2;
import app.constants.AppConfig;
import app.net2.CryptoUtil;
import com.google.gson.Gson;
import model.ApiResponse;
import model.ResponseData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state except api, and every method that casts context to Activity needs a real
 * Activity, not an application context.
 */
public class WXBindingUtils {
    /**
     * Replaced on each openWX call and null until the first one.
     */
    public static IWXAPI api;

    /**
     * 打开狩猎宝盒H5
     *
     * @param url     H5 url
     * @param context
     */
    public static void openHuntBoxDialog(String url, Context context, User user) {
        PreManagerCustom preManagerCustom = PreManagerCustom.instance(context);
        if (preManagerCustom.getCAR_ID() != 0) {//车辆信息(行驶证) 0 为未认证
            // A non-zero CAR_ID is not enough: requestAuthDriver also needs the stored CAR_STATUS
            // flag, and it shows its own dialog before returning false, so this method only stops.
            boolean carStatus = requestAuthDriver(context, user);
            if (!carStatus) {//false 为未认证
                return;
            }
            if (preManagerCustom.getDRIVER_ID() != 0) {//驾驶证信息 0 为未认证
                boolean driverStatus = requestAuthLicense(context, user);
                if (!driverStatus) {//false 为未认证
                    return;
                }
                // Reached only when both IDs are non-zero and both checks returned true.
                CommonHuntBoxActivity.start((Activity) context, url);
            } else {
                // The last argument picks the certification page: 1 for the driving licence, 0 for
                // the vehicle licence.
                showRuleDialog(context, "驾驶证认证通过后方可参与活动", 1);
            }
        } else {
            showRuleDialog(context, "行驶证认证通过后方可参与活动", 0);
        }
    }

    /**
     * 微信授权登录
     *
     * @param context Context
     */
    public static void openWX(Context context) {

        try {
            // Creates a new API handle on every call with signature checking on, then registers
            // the app id before any request is sent.
            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
            api.registerApp("YOUR_WX_APP_ID");


            if (!api.isWXAppInstalled()) {
                ToastUtil.showToast(context, "您还未安装微信客户端");
                return;
            }

            // The state string is sent with the request and handed back by WeChat in the auth
            // response.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            //微信登录
            req.state = "wechat_sdk_demo_test";
            // sendReq only passes the request to WeChat; the auth result arrives later through the
            // SDK's response callback, not through this method.
            api.sendReq(req);
            // Cleared only after the request was sent; the not-installed return or an exception
            // leaves it unchanged.
            AppConfig.isRefreshing = false;
        } catch (Exception e) {
            // SDK exceptions are only logged, so the user sees no message.
            e.printStackTrace();
        }


    }

    /**
     * 打开微信
     *
     * @param context 上下文
     */
    public static void openWeChat(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Starts WeChat's launcher activity by explicit component; FLAG_ACTIVITY_NEW_TASK lets
            // this start from a non-Activity context.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, "检查到您手机没有安装微信，请安装后使用该功能");
        }
    }
    /**
     * 请求 车辆行驶证信息
     *
     * @param context
     * @param user
     * @return false 为未认证
     */
    public static boolean requestAuthDriver(Context context, User user) {
        try {
            // With CAR_ID 0 the whole body is skipped and the method returns true, so callers test
            // the ID first.
            if (PreManagerCustom.instance(context).getCAR_ID() != 0) {
                // Query type 35 filtered by the stored CAR_ID, naming the columns to return,
                // tagged with client 4 and the app's version name.
                Query overViewQuery = Query.create(35, user).where("CAR_ID").equal(PreManagerCustom.instance(context).getCAR_ID())
                        .recField("CAR_MOBILE")
                        .recField("CAR_LICENCE")
                        .recField("CAR_STATUS")
                        .recField("CAR_IDIMAGE")
                        .recField("CAR_CODE")
                        .recField("CAR_COMPANY")
                        .recField("CAR_VIN")
                        .recField("CAR_ENGINE_CODE")
                        .setClient(4)
                        .setVersion(VersionUtils.getVersionName(context));
                // The query is serialised with Gson and sent encrypted as the single "par"
                // parameter.
                String reqData = new Gson().toJson(overViewQuery);
                PostRequest request = OkGo.post("https://api.example/app/query")
                        .params("par", CryptoUtil.encrypt(reqData));
                // execute is asynchronous, so onSuccess runs after this method has already
                // returned.
                request.execute(new JsonCallback2<ResponseData<List<DrivingBean>>>((Activity) context, true) {
                    @Override
                    public void onSuccess(Response<ResponseData<List<DrivingBean>>> response, String message) {
                        super.onSuccess(response, message);
                        List<DrivingBean> data = response.body().data;
                        // Any record with status 2 marks the vehicle verified and stores its plate
                        // code; with several such records the last one's code is kept. Other
                        // statuses never reset the flag to false.
                        for (DrivingBean drivingBean : data) {
                            if (drivingBean.getCAR_STATUS() == 2) {
                                PreManagerCustom.instance(context).setCarNum(drivingBean.getCAR_CODE());
                                PreManagerCustom.instance(context).setCAR_STATUS(true);
                            }
                        }
                    }
                });
                // This read runs right after execute returns, so it sees the flag as stored before
                // this request's callback; the callback's update is seen by later calls.
                if (!PreManagerCustom.instance(context).getCAR_STATUS()) {
                    showRuleDialog(context, "行驶证认证通过后方可参与活动", 0);
                    return false;
                }
            }
        } catch (Exception e) {
            // On any exception the method falls through and returns true.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 请求 车辆信息(驾驶证部分)
     *
     * @param context
     * @param user
     * @return false 为未认证
     */
    public static boolean requestAuthLicense(Context context, User user) {
        try {
            if (PreManagerCustom.instance(context).getDRIVER_ID() != 0) {
                // Query type 34 filtered by the stored DRIVER_ID; the driver record counts as
                // verified at status 1, not 2 as for vehicles.
                Query userQuery = Query.create(34, user).where("DRIVER_ID").equal(PreManagerCustom.instance(context).getDRIVER_ID())
                        .recField("DRIVER_TEL")
                        .recField("DRIVER_IDENTITY")
                        .recField("DRIVER_STATUS")
                        .recField("DRIVER_IMAGE")
                        .recField("DRIVER_CAR_CODE")
                        .recField("SEX_NAME")
                        .recField("DRIVER_NAME")
                        .recField("DRIVER_LICENCE")
                        .recField("DRVIER_TYPE")
                        .setClient(4)
                        .setVersion(VersionUtils.getVersionName(context));
                String reqData = new Gson().toJson(userQuery);
                PostRequest request = OkGo.post("https://api.example/app/query")
                        .params("par", CryptoUtil.encrypt(reqData));
                request.execute(new JsonCallback2<ResponseData<List<DriverBean>>>((Activity) context, true) {
                    @Override
                    public void onSuccess(Response<ResponseData<List<DriverBean>>> response, String message) {
                        super.onSuccess(response, message);
                        List<DriverBean> data = response.body().data;
                        for (DriverBean driverBean : data) {
                            if (driverBean.getDRIVER_STATUS() == 1) {
                                PreManagerCustom.instance(context).setDRIVER_STATUS(true);
                            }
                        }
                    }
                });
            }
            // This check sits outside the DRIVER_ID test, so with DRIVER_ID 0 and the flag unset
            // the dialog still shows and false is returned.
            if (!PreManagerCustom.instance(context).getDRIVER_STATUS()) {
                showRuleDialog(context, "驾驶证认证通过后方可参与活动", 1);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after any caught exception.
        return true;
    }
    /**
     * 检查是否关注微信公众号
     *
     * @param context
     */
    public static void requestIsSubscribe(Context context, User user, String url) {

        PreManagerCustom preManagerCustom = PreManagerCustom.instance(context);
        Map<String, String> map = new HashMap<>();
        // The unionid comes from preferences and is sent as plain JSON, not encrypted like the
        // queries above.
        map.put("unionid", preManagerCustom.getUnionid());
        String json = new Gson().toJson(map);
        PostRequest<ApiResponse<String>> request = OkGo.<ApiResponse<String>>post("https://api.example/app/custom/isSubscribe")
                .params("par", json);
        request.execute(new DialogJsonCallback<ApiResponse<String>>((Activity) context, true) {
            @Override
            public void onFail(int code, String messageError) {
                // Code -2 opens the follow-account popup; any other failure just shows the server
                // message.
                if (code == -2) {
                    showSuccessPop(context, "请先关注“示例出行”公众号，然后领取红包。", "粘贴去关注", "暂不关注", true);
                } else {
                    ToastUtil.showToast(context, messageError);
                }
            }

            @Override
            public void onSuccess(Response<ApiResponse<String>> response, String message) {
                // Same gate as openHuntBoxDialog, but it ends by opening the URL in the common web
                // view.
                if (preManagerCustom.getCAR_ID() != 0) {//车辆信息(行驶证) 0 为未认证
                    boolean carStatus = requestAuthDriver(context, user);
                    if (!carStatus) {//false 为未认证
                        return;
                    }
                    if (preManagerCustom.getDRIVER_ID() != 0) {//驾驶证信息 0 为未认证
                        boolean driverStatus = requestAuthLicense(context, user);
                        if (!driverStatus) {//false 为未认证
                            return;
                        }
                        CommWebViewActivity.launchWebView((Activity) context, url);
                    } else {
                        showRuleDialog(context, "驾驶证认证通过后方可参与活动", 1);
                    }
                } else {
                    showRuleDialog(context, "行驶证认证通过后方可参与活动", 0);
                }
            }
        });

    }

    /**
     * 绑定微信
     *
     * @param context 上下文
     */

    public static void requestWechatBinding(Context context, PreManagerCustom preManagerCustom) {
        // The stored openid is sent under the "appid" key, with client type 4, type 1, the phone
        // number and the session token.
        PostRequest<ApiResponse> request = OkGo.<ApiResponse>post("https://api.example/AppWechatLoginDriver/appWechatBinding")
                .params("appid", preManagerCustom.getOpenid())
                .params("unionid", preManagerCustom.getUnionid())
                .params("clientType", "4")
                .params("type", "1")
                .params("tel", preManagerCustom.gettelephoneNum())
                .params("token", preManagerCustom.getToken());
        request.execute(new DialogJsonCallback<ApiResponse>((Activity) context, false) {
            @Override
            public void onFail(String messageError) {
                // Clearing both IDs makes showSuccessPop's next tap start WeChat login again
                // instead of the copy-and-open path.
                preManagerCustom.setOpenid("");
                preManagerCustom.setUnionid("");
                ToastUtil.showToast(context, messageError);
            }

            @Override
            public void onSuccess(Response<ApiResponse> response, String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse> response, String message) {
                // A success without data also clears the stored IDs, the same as a failure; only
                // onSuccess keeps them.
                super.onSuccessNotData(response, message);
                ToastUtil.showToast(context, message);
                preManagerCustom.setOpenid("");
                preManagerCustom.setUnionid("");
            }
        });
    }

    public static void showRuleDialog(Context context, String message, int option) {
        Dialog psdDialog;
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_exit_login, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(context, 6);
        // Not cancelable, so the dialog closes only through its two buttons.
        builder.setCancelable(false);
        ((TextView) layout.findViewById(R.id.tv_message_dialog)).setText(message);

        psdDialog = builder.setGridView(layout).create();
        // Shown before the buttons are wired; the listeners still apply because they are set on
        // views from the same inflated layout.
        psdDialog.show();

        TextView tvQuxiao = layout.findViewById(R.id.but_quxiao_dialog);
        tvQuxiao.setText("取消");
        tvQuxiao.setOnClickListener(v -> psdDialog.dismiss());
        TextView tvSure = layout.findViewById(R.id.but_sure_dialog);
        tvSure.setText("去认证");
        tvSure.setOnClickListener(v -> {
            // The option value is passed as "page" so the certification screen opens on the right
            // licence: 0 vehicle, 1 driving.
            ARouter.getInstance().build("/home/CarAttestationActivity")
                    .withInt("page", option)
                    .navigation();
            // Dismissed after navigation is started, so the dialog does not stay over the screen
            // it opened.
            psdDialog.dismiss();
        });


    }

    public static void showSuccessPop(final Context context, String tip, String button, String budButton, boolean isBand) {
        RedActivityDialog mRedDialog = new RedActivityDialog(context);

        mRedDialog.btnClose.setText(button);
        mRedDialog.btnBand.setText(budButton);
        // isBand true shows the bound layout and hides the not-bound one; false does the reverse.
        if (isBand) {
            mRedDialog.llWxNotBand.setVisibility(View.GONE);
            mRedDialog.llWxBand.setVisibility(View.VISIBLE);
        } else {
            mRedDialog.llWxNotBand.setVisibility(View.VISIBLE);
            mRedDialog.llWxBand.setVisibility(View.GONE);
        }
        mRedDialog.tvBandAlter.setText(tip);

        mRedDialog.btnClose.setOnClickListener(v -> {
            // An empty openid means there has been no WeChat login, so the tap starts
            // authorisation. Otherwise it copies a fixed account id to the clipboard and opens
            // WeChat so the user can paste it.
            if (TextUtils.isEmpty(PreManagerCustom.instance(context).getOpenid())) {
                openWX(context);
            } else {
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText("YOUR_GZH_ID");
                    openWeChat(context);
                } catch (Exception e) {
                    ToastUtil.showToast(context, "检查到您手机没有安装微信，请安装后使用该功能");
                }
            }
            // Dismissed on both branches, whatever the result of login or launch.
            mRedDialog.dismiss();
        });

        mRedDialog.show();
    }
}
