/*
 * Base OkGo callback for responses parsed by QueryVoLzyConverter into a ResponseData. It routes by
 * status and record total, in the same way as the other query callback. onStart decodes par, param
 * and secretMsg, except that param is left alone for login requests whose cache key contains
 * doLoginAliyun. It then adds client parameters, which vary by URL. Codes -998, -996 and -999 set
 * AppConfig.offlineCode and broadcast through mContext; all other codes go to the abstract hooks.
 */
package com.dorravio.app.bdt_common.newhttp.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.lzy.okgo.exception.HttpException;

import network.QueryVoLzyConverter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import model.ResponseData;

import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Response;


import com.lzy.okgo.request.base.Request;

import app.net2.UrlParamDecoder;

import app.constants.AppConfig;

/**
 * T must be ResponseData or a subclass of it, since onSuccess casts the body to that type. Any
 * exception there is only printed, so no hook runs.
 */
public abstract class QueryVoJsonCallback<T> extends AbsCallback<T> {

    /**
     * Used for conversion only when type is null.
     */
    public Class<T> clazz;
    /**
     * Filled from the subclass's generic argument on the first conversion when no class or type
     * was given. It is reused afterwards.
     */
    private Type type;
    /**
     * Set only by the Context constructor. It supplies the token and version name, and it sends
     * the offline broadcast.
     */
    public Context mContext;

    /**
     * Each constructor sets exactly one of clazz, type and mContext.
     */
    public QueryVoJsonCallback(Class<T> clazz){
        this.clazz = clazz;
    }

    public QueryVoJsonCallback(Type type){
        this.type = type;
    }

    public QueryVoJsonCallback(Context context) {
        this.mContext = context;
    }

    /**
     * The converter target is type, else clazz, else the direct superclass's first type argument.
     * The last case requires a parameterized subclass, or the ParameterizedType cast throws.
     */
    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                // 得到泛型的字节码
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
                return new QueryVoLzyConverter<T>(type).convertResponse(response);
            } else {
                return new QueryVoLzyConverter<T>(clazz).convertResponse(response);
            }
        }
        return new QueryVoLzyConverter<T>(type).convertResponse(response);
    }

    /**
     * Unknown-host, connect, timeout and OkGo HttpException failures each become a fixed text. Any
     * other exception passes its own message, which may be null, to onError(String).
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
     * Decoding happens before the parameter block, and it also runs for URLs that the block
     * excludes.
     */
    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (request.getCacheKey().contains("par=")) {
            request.params("par", UrlParamDecoder.getDecodedPar(request));
        }
        // A cache key containing doLoginAliyun keeps its param value as sent.
        if (!request.getCacheKey().contains("doLoginAliyun")) {
            if (request.getCacheKey().contains("param=")) {
                request.params("param", UrlParamDecoder.getDecodedParam(request));
            }
        }
        if (request.getCacheKey().contains("secretMsg=")) {
            request.params("secretMsg", UrlParamDecoder.getDecodedSecretMsg(request));
        }
        // Requests to nearbyCars or logisticsDriver URLs go out with no added client parameters.
        if (!request.getUrl().contains("nearbyCars") && !request.getUrl().contains("logisticsDriver")) {
            if(!TextUtils.isEmpty(PreManagerCustom.instance(mContext).getToken())){
                // With a token stored, the three listed URL patterns get clientType=1, appVersion
                // and the token, but no type parameter. Every other URL gets clientType=1, type=1
                // and the token.
                if (request.getUrl().contains("uploadtruckidcard") || request.getUrl().contains("driver/loan/create") || request.getUrl().contains("/driver/loan/create/order")) {
                    request.params("clientType", "1").params("appVersion", VersionUtils.getVersionName(mContext)).params("token", PreManagerCustom.instance(mContext).getToken());
                }else{
                    request.params("clientType", "1").params("type", "1").params("token", PreManagerCustom.instance(mContext).getToken());
                }

            }else{
                if (request.getCacheKey().contains("par=")) {
                    String cacheKey = request.getUrl() + "?" + "par=" + "&" + "clientType=" + "1"  + "&" + "type=" + "1";
                } else if (request.getCacheKey().contains("param=")) {
                    String cacheKey = request.getUrl() + "?" + "param=" + "&" + "clientType=" + "1"  + "&" + "type=" + "1";
                }
                // Without a token, every URL gets just clientType=1 and type=1, with no version
                // parameter.
                request.params("clientType", "1").params("type", "1");
            }
        }
    }

    /**
     * Routes by status and getTotal. Status true with a positive total calls onSuccess, and status
     * true with a total of 0 or less calls onSuccessNotData. Status false calls onFail(code, desc)
     * for any code outside the offline set.
     */
    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {
        try {
            // When mContext is an Activity, a finishing one gets no hook.
            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
            ResponseData httpResult = (ResponseData) response.body();
            // An empty default keeps desc non-null for the hooks when the server omits it.
            String desc = "";
            if(!TextUtils.isEmpty(httpResult.desc)){
                desc = httpResult.desc;
            }

            // These codes record their code in AppConfig.offlineCode and broadcast FORCE_OFFLINE,
            // and no hook runs.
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
                    if (httpResult.status) {
                        // For example, status true with total 0 means the call succeeded but
                        // returned no records, so onSuccessNotData is called.
                        if (httpResult.getTotal() > 0) {
                            onSuccess(response, desc);
                        } else {
                            onSuccessNotData(response, desc);
                        }
                    } else {
                        onFail(httpResult.code, desc);
                    }
                    break;
            }
        } catch (Exception e){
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
     * 在 onError() 方法中 http 网络请求失败
     * */
    public abstract void onError(String desc);

}
