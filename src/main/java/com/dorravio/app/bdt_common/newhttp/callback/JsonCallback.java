/*
 * Base OkGo callback that parses each response into T with LzyConverter, adds shared request
 * parameters before sending, and routes the parsed ApiResponse to subclass hooks by its code. OkGo
 * calls onStart before the request goes out, then convertResponse on the raw response, then
 * onSuccess or onError. onSuccess casts the body to ApiResponse, so T must be ApiResponse or a
 * subclass of it. Codes -998, -996 and -999 skip every hook: they set AppConfig.offlineCode and
 * send a broadcast through mContext.
 */
package com.dorravio.app.bdt_common.newhttp.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.lzy.okgo.exception.HttpException;

import network.LzyConverter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Response;


import com.lzy.okgo.request.base.Request;

import app.net2.UrlParamDecoder;

import app.constants.AppConfig;

import model.ApiResponse;

/**
 * Subclasses implement the five abstract hooks. When T is not an ApiResponse, the cast in
 * onSuccess throws, and the request ends in onFail("").
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    /**
     * Explicit target class for conversion. convertResponse uses it only when type is null.
     */
    public Class<T> clazz;
    /**
     * Target type for conversion. When neither this nor clazz is set, convertResponse fills it
     * from the subclass's generic argument and keeps it for later responses.
     */
    private Type type;
    /**
     * Only the Context constructor sets this field. It supplies the stored token and sends the
     * offline broadcast, and the other two constructors leave it null.
     */
    public Context mContext;

    /**
     * Each constructor sets exactly one of clazz, type and mContext.
     */
    public JsonCallback(Class<T> clazz){
        this.clazz = clazz;
    }


    public JsonCallback(Type type){
        this.type = type;
    }

    public JsonCallback(Context context) {
        this.mContext = context;
    }

    /**
     * Chooses the converter target in this order: type first, then clazz, then the first type
     * argument of the direct generic superclass. The last case needs a parameterized subclass such
     * as new JsonCallback<ApiResponse>(ctx){...}. With a raw subclass, getGenericSuperclass
     * returns a plain Class and the ParameterizedType cast throws.
     */
    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                // 得到泛型的字节码
                Type genType = getClass().getGenericSuperclass();
                // Storing the resolved type means later responses on the same callback instance
                // skip the reflection.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
                return new LzyConverter<T>(type).convertResponse(response);
            } else {
                return new LzyConverter<T>(clazz).convertResponse(response);
            }
        }
        return new LzyConverter<T>(type).convertResponse(response);
    }

    /**
     * Turns the transport exception into a message. Unknown-host or connect failures, timeouts and
     * OkGo HttpException each get a fixed text. Any other exception passes its own message, which
     * can be null. The result is handed to onError(String).
     */
    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        Throwable exception = response.getException();
        if (exception != null) {
            exception.getStackTrace();
        }
        String errorMessage = "";
        if (exception instanceof UnknownHostException || exception instanceof ConnectException) {
            errorMessage = "网络连接失败，请连接网络！";
        } else if (exception instanceof SocketTimeoutException) {
            errorMessage = "网络请求超时";
        } else if (exception instanceof HttpException) {
            errorMessage = "服务器响应码404和500";
        } else {
            errorMessage = exception.getMessage();
        }
        onError(errorMessage);
    }

    /**
     * Before sending, replaces par, param and secretMsg with the values UrlParamDecoder returns,
     * each only when the cache key contains that name followed by "=". It then adds the client
     * parameters.
     */
    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (request.getCacheKey().contains("par=")) {
            request.params("par", UrlParamDecoder.getDecodedPar(request));
        }
        if (request.getCacheKey().contains("param=")) {
            request.params("param", UrlParamDecoder.getDecodedParam(request));
        }
        if (request.getCacheKey().contains("secretMsg=")) {
            request.params("secretMsg", UrlParamDecoder.getDecodedSecretMsg(request));
        }
        // URLs containing nearbyCars or logisticsDriver are sent without clientType, type or
        // token.
        if (!request.getUrl().contains("nearbyCars") && !request.getUrl().contains("logisticsDriver")) {
            String clientType;
            String authType = "1";
            // For example, a URL containing AppWechatLoginDriver sends clientType=4, and every
            // other URL sends clientType=1. The type parameter is always 1.
            if (request.getUrl().contains("AppWechatLoginDriver")) {
                clientType = "4";
            } else {
                clientType = "1";
            }
            // The token parameter is added only when a non-empty token is stored. Without one, the
            // request still carries clientType and type.
            if (!TextUtils.isEmpty(PreManagerCustom.instance(mContext).getToken())) {
                request.params("clientType", clientType).params("type", authType).params("token", PreManagerCustom.instance(mContext).getToken());
            } else {
                if (!request.getCacheKey().contains("par=")) {
                    request.getCacheKey().contains("param=");
                }
                request.params("clientType", clientType).params("type", authType);
            }
        }
    }

    /**
     * Routes a parsed body by code. After the offline codes, any other code of 0 or above counts
     * as success: 0 goes to onSuccessNotData and positive codes go to onSuccess. Negative codes
     * call both onFail overloads, the coded one first. For example, code -1 calls onFail(-1, desc)
     * and then onFail(desc).
     */
    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {
        try {
            // When mContext is an Activity that is finishing, no hook runs at all.
            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
            ApiResponse httpResult = (ApiResponse) response.body();
            // desc stays empty when the server sends a null or empty desc, so the hooks never
            // receive null from here.
            String desc = "";
            if (!TextUtils.isEmpty(httpResult.desc)) {
                desc = httpResult.desc;
            }
            // These three codes store their code in AppConfig.offlineCode and broadcast
            // FORCE_OFFLINE, and no subclass hook runs.
            switch (httpResult.code) {
                case -998:
                case -996:
                case -999:
                    // 通知强制下线
                    AppConfig.offlineCode = httpResult.code;
                    Intent intent = new Intent("com.dorravio.app.main.FORCE_OFFLINE");
                    mContext.sendBroadcast(intent);
                    break;
                default:
                    if (httpResult.code > -1) {
                        if (httpResult.code == 0) {
                            onSuccessNotData(response, desc);
                        } else {
                            onSuccess(response, desc);
                        }
                    } else {
                        onFail(httpResult.code, desc);
                        onFail(desc);
                    }
                    break;
            }
        } catch (Exception e){
            // Any exception in this block, including a failed cast or a throwing hook, reports
            // onFail with an empty message and then prints the stack trace.
            onFail("");
            e.printStackTrace();
        }
    }

    /**
     * 在onSuccess() 方法中 http请求成功并且data包含有数据
     * */
    public abstract void onSuccess(com.lzy.okgo.model.Response<T> response, String desc);
    /**
     * 在onSuccess() 方法中 http请求成功但是返回的 data不包含有数据
     * */
    public abstract void onSuccessNotData(com.lzy.okgo.model.Response<T> response, String desc);
    /**
     * 在onSuccess() 方法中 http请求失败(返回错误码)
     * */
    public abstract void onFail(int code, String desc);

    /**
     * 在onSuccess() 方法中 http请求失败
     * */
    public abstract void onFail(String desc);


    /**
     * 在 onError() 方法中 http 网络请求失败
     * */
    public abstract void onError(String desc);
}
