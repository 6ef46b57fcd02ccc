/*
 * Handles the WeChat login callback: the SDK delivers the authorization result to onResp, which on
 * success exchanges the returned code for an access token, then fetches the user profile, then
 * logs into the app's own server with the profile's openid and unionid. Each WeChat HTTP step runs
 * on OkHttp and passes its JSON body to responseHandler, keyed by msg.what 1 (token reply) and 2
 * (profile reply), so the chain always runs token, profile, server login in that order. Between
 * steps the openid, unionid and nickname are stored in PreManagerCustom, and requestUnionLogin
 * reads them back from there, so they must be saved before it runs.
 */
package com.dorravio.app.wxapi;

import android.support.annotation.NonNull;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.CommonUtil;
import com.dorravio.app.bdt_common.utils.PermissionsUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import com.lzy.okgo.OkGo;
import com.google.gson.internal.LinkedTreeMap;
import model.ApiResponse;
import com.alibaba.android.arouter.launcher.ARouter;
import event.WechatLoginEvent;
import network.DialogJsonCallback;
import app.constants.AppConfig;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reachable by ARouter path; it receives WeChat SDK events and the permission callbacks that gate
 * the server login.
 */
@Route(path = "/app/WXEntryActivity")
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, PermissionsUtils.PremissionsCall {

    /**
     * Created and registered in getLayoutId, which also feeds it the launching intent.
     */
    public IWXAPI wxApi;
    /**
     * Set only in handler case 2; the same values also go to preManager, which is where
     * requestUnionLogin reads them.
     */
    public String openid;
    public String unionid;
    public PreManagerCustom preManager;

    @Override
    public void initData() {
        // While AppConfig.isRefreshing is set the screen closes right away.
        if (AppConfig.isRefreshing) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        //替换为你的应用从官方网站申请到的合法appId
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // handleIntent parses the intent WeChat launched this activity with and calls onReq or
        // onResp on this activity before the layout id is returned.
        wxApi.handleIntent(getIntent(), this);
        return R.layout.activity_entry;
    }

    @Override
    public void initListeners() {
        preManager = PreManagerCustom.instance(this);
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (AppConfig.isRefreshing) {
            finish();
        }
    }

    /**
     * errCode picks the outcome: denial, cancel and any unlisted code toast and close, while
     * success starts the token request and keeps the activity open for the rest of the chain. The
     * isRefreshing finish does not return, so the switch still runs.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        if (AppConfig.isRefreshing) {
            finish();
        }
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                ToastUtil.showToast(this, "用户拒绝授权");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                ToastUtil.showToast(this, "用户取消");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The success response is read as a SendAuth.Resp to get the one-time
                // authorization code.
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                String code = resp.code;
                requestAccessToken(code);
                //用户同意
                break;
            default:
                ToastUtil.showToast(this, "调用微信失败");
                finish();
                break;
        }
    }

    /**
     * Dispatches the two WeChat replies by msg.what: 1 feeds the token reply into requestUserInfo,
     * 2 stores the profile and moves on to the server login. A body without "openid" is ignored
     * and the activity stays open.
     */
    public Handler responseHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String json = (String) msg.obj;
                    if (json.contains("openid")) {
                        try {
                            requestUserInfo(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    String userInfoJson = (String) msg.obj;
                    if (userInfoJson.contains("openid")) {
                        try {
                            JSONObject jsonObject = new JSONObject(userInfoJson);
                            openid = jsonObject.getString("openid");
                            // getString throws if a key is absent, so a profile without unionid
                            // stops here before anything is written to preManager.
                            unionid = jsonObject.getString("unionid");

                            // Fetched again here so this path does not depend on initListeners
                            // having set the field.
                            preManager = PreManagerCustom.instance(WXEntryActivity.this);
                            preManager.setUnionid(unionid);
                            preManager.setOpenid(openid);
                            preManager.setWXNickName(jsonObject.getString("nickname"));
                            // An empty stored token means no session, so the server login runs;
                            // with a token a WechatLoginEvent tells listeners the WeChat link
                            // succeeded and the screen closes.
                            if (TextUtils.isEmpty(preManager.getToken())) {//未登录
                                requestUnionLogin();
                            } else {//已登录

                                EventBus.getDefault().post(new WechatLoginEvent("WX", AppConfig.PAY_TYPE_WX));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the OAuth token-exchange URL from the app credentials and the one-time code and hands
     * it to getEnqueue.
     */
    private void requestAccessToken(String code) {
        //获取请求access_token路径 appid + AppSecret + CODE
        try {
            String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
            getEnqueue(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET on a new OkHttpClient and wraps the body as a what=1 Message. It calls
     * handleMessage directly, so case 1 runs on OkHttp's callback thread rather than the main
     * looper, unlike the profile reply, which goes through sendMessage.
     */
    private void getEnqueue(String path) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(path).build();//创建Request对象
        Call call = client.newCall(request);//创建Call对象
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = response.body().string();
                responseHandler.handleMessage(msg);
            }
        });
    }

    /**
     * Reached once the permissions are granted, and runs the server login again.
     */
    @Override
    public void onSuccessPremissions(String text) {
        requestUnionLogin();
    }

    @SuppressLint("MissingPermission")
    private void requestUnionLogin() {
        // The device id sent below needs these permissions; when they are missing the else branch
        // asks for them, and the login is retried from onSuccessPremissions.
        if (PermissionsUtils.getPermissions(this)) {
            PostRequest<ApiResponse<Object>> post = OkGo.post("https://api.example/AppWechatLoginDriver/unionidLogin");
            post.params("openid", preManager.getOpenid())
                    .params("unionid", preManager.getUnionid())
                    .params("clientType", "4")
                    .params("type", "1")
                    .params("customImei", CommonUtil.getDeviceId(this));
            post.execute(new DialogJsonCallback<ApiResponse<Object>>(this, false) {

                // A request error clears the stored WeChat ids, shows the error and closes the
                // screen.
                @Override
                public void onError(String error) {
                    preManager.setUnionid("");
                    preManager.setOpenid("");
                    ToastUtil.showToast(WXEntryActivity.this, error);
                    finish();
                }

                @Override
                public void onSuccess(com.lzy.okgo.model.Response<ApiResponse<Object>> response, String message) {
                    // data is read as a list of maps. Only code 1 with at least one row counts as
                    // a login: the first row is saved as the user, the next secret and login flag
                    // are stored, a plain string event is posted and the splash route opened. Code
                    // 1 with no rows clears the ids and only toasts, leaving this activity open,
                    // and any other code opens the WeChat login page.
                    List<LinkedTreeMap> rows = (List<LinkedTreeMap>) response.body().data;
                    int code = response.body().code;
                    if (code == 1) {
                        if (rows != null && rows.size() > 0) {
                            preManager.saveUserInfo(rows.get(0), message);
                            preManager.setnextSecret(response.body().getNextSecret());
                            preManager.setIsLogin(true);
                            EventBus.getDefault().post("WXEntryActivity");
                            ARouter.getInstance().build("/main/SplashActivity").navigation();
                        } else {
                            preManager.setUnionid("");
                            preManager.setOpenid("");
                            ToastUtil.showToast(WXEntryActivity.this, message);
                        }
                    } else {
                        ARouter.getInstance().build("/home/WXLoginActivity").navigation();
                        finish();
                    }
                }

                @Override
                public void onSuccessNotData(com.lzy.okgo.model.Response<ApiResponse<Object>> response, String message) {
                    // After the parent callback's handling, this clears the ids the same way as
                    // the empty-row case.
                    super.onSuccessNotData(response, message);
                    preManager.setUnionid("");
                    preManager.setOpenid("");
                    ToastUtil.showToast(WXEntryActivity.this, message);
                }

                @Override
                public void onFail(int code, String message) {
                    // Same route as a non-1 code in onSuccess.
                    ARouter.getInstance().build("/home/WXLoginActivity").navigation();
                    finish();
                }
            });
        } else {
            PermissionsUtils.getPermissions(this);
        }
    }

    @Override
    public void onErrorPremissions(String text) {
        // Only a denied CALL_PHONE permission triggers the notice; other denials are ignored.
        if (text.equals(PermissionsUtils.CALL_PHONE)) {
            PermissionsUtils.permissionNotify(false, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity to PermissionsUtils so the outcome can come back through the
        // PremissionsCall methods.
        PermissionsUtils.onPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Reads openid and access_token from the token reply and GETs the profile. Any parse error is
     * caught and printed below, so the declared JSONException never leaves this body. The local
     * openid shadows the field, which is only set in case 2.
     */
    private void requestUserInfo(String json) throws JSONException {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String openid = jsonObject.getString("openid");
            String access_token = jsonObject.getString("access_token");
            String path = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
            Request request = new Request.Builder().url(path).build();//创建Request对象
            OkHttpClient mOkHttpClient = new OkHttpClient();
            Call call = mOkHttpClient.newCall(request);//创建Call对象
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = response.body().string();
                    // sendMessage queues the what=2 reply on the handler's looper instead of
                    // running it on the network thread.
                    responseHandler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
