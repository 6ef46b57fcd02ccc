/*
 * Base OkGo callback for responses parsed by QueryLzyConverter into an HttpResult. It routes
 * results by status and record total instead of by code sign. onStart rewrites par, param and
 * secretMsg through UrlParamDecoder, then adds clientType, type and the app version name, plus the
 * token when one is stored. onSuccess treats codes -998, -996 and -999 as forced offline: it sets
 * AppConfig.offlineCode and broadcasts through context. Every other result reaches onSuccess,
 * onSuccessNotData or onFail(int, String).
 */
package com.dorravio.app.bdt_common.newhttp.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.lzy.okgo.exception.HttpException;

import network.QueryLzyConverter;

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

import model.HttpResult;

/**
 * T must be HttpResult or a subclass of it, because onSuccess casts the body to that type. A
 * failed cast is only printed.
 */
public abstract class QueryJsonCallback<T> extends AbsCallback<T> {

    /**
     * Used for conversion only when type is null.
     */
    public Class<T> clazz;
    /**
     * Resolved lazily from the subclass's generic argument when neither constructor argument
     * supplied it. It is then kept for later responses.
     */
    private Type type;
    /**
     * Set only by the Context constructor. It supplies the token and version name, and it sends
     * the offline broadcast.
     */
    public Context context;

    /**
     * Each constructor sets exactly one of context, clazz and type.
     */
    public QueryJsonCallback(Context context){
        this.context = context;
    }

    public QueryJsonCallback(Class<T> clazz){
        this.clazz = clazz;
    }

    public QueryJsonCallback(Type type){
        this.type = type;
    }

    /**
     * Same resolution order as the other callbacks: type first, then clazz, then the superclass's
     * first type argument. The last case needs a parameterized subclass; a raw one makes the
     * ParameterizedType cast throw.
     */
    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                // 得到泛型的字节码
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
                return new QueryLzyConverter<T>(type).convertResponse(response);
            } else {
                return new QueryLzyConverter<T>(clazz).convertResponse(response);
            }
        }
        return new QueryLzyConverter<T>(type).convertResponse(response);
    }

    /**
     * Maps the exception to a fixed text for unknown-host or connect failures, timeouts, and OkGo
     * HttpException. Any other exception passes its own message, which may be null, to
     * onError(String).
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
     * Decoded values replace par, param and secretMsg only when the cache key contains that name
     * followed by "=". These steps run even for the URLs excluded below.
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
        // URLs containing nearbyCars or logisticsDriver get no client parameters.
        if (!request.getUrl().contains("nearbyCars") && !request.getUrl().contains("logisticsDriver")) {
            // With a stored token, four parameters are added: clientType=1, type=1, the token
            // itself and ver, the version name. Without a token, only the token is left out.
            // clientType is always 1 here.
            if (!TextUtils.isEmpty(PreManagerCustom.instance(context).getToken())) {
                request.params("clientType", "1").params("type", "1")
                        .params("token", PreManagerCustom.instance(context).getToken())
                        .params("ver", VersionUtils.getVersionName(context));
            } else {
                if (request.getCacheKey().contains("par=")) {
                    String cacheKey = request.getUrl() + "?" + "par=" + "&" + "clientType=" + "1" + "&" + "type=" + "1";
                } else if (request.getCacheKey().contains("param=")) {
                    String cacheKey = request.getUrl() + "?" + "param=" + "&" + "clientType=" + "1" + "&" + "type=" + "1";
                }
                request.params("clientType", "1").params("type", "1")
                        .params("ver", VersionUtils.getVersionName(context));
            }
        }
    }

    /**
     * Routes by status first and then by getTotal. For example, status true with total 3 calls
     * onSuccess, while status true with total 0 calls onSuccessNotData. When status is false,
     * onFail(code, desc) is called whatever the code's sign, so an error code such as 5 still
     * reaches onFail.
     */
    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {
        try {
            // A finishing Activity context gets no hook.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            HttpResult httpResult = (HttpResult) response.body();
            // desc defaults to empty so that hooks never receive a null description from here.
            String desc = "";
            if(!TextUtils.isEmpty(httpResult.desc)){
                desc = httpResult.desc;
            }
            // These codes record their code in AppConfig.offlineCode and broadcast FORCE_OFFLINE
            // instead of calling any hook.
            switch (httpResult.code) {
                case -998:
                case -996:
                case -999:
                    // 通知强制下线
                    AppConfig.offlineCode = httpResult.code;
                    Intent intent = new Intent("com.dorravio.app.main.FORCE_OFFLINE");
                    context.sendBroadcast(intent);
                    break;
                default:
                    if (httpResult.status) {
                        // A total of 0 or less counts as an empty result.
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
            // Exceptions, including those from the hooks, are only printed, so the caller gets no
            // callback.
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
