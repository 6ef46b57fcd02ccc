/*
 * Wraps OkHttpUtils so callers can send an IRequest and get results through a RequestCallback.
 * post and get rewrite the request URL by substring checks, then execute a form request whose
 * ResponseCallback turns the body into an ApiResult. Depending on the branch, the rewrite encrypts
 * the value after the first '=' and appends the stored token and fixed client flags.
 * parseNetworkResponse parses the body either as plain JSON or after one of two decryptors.
 * onResponse then routes the result to onSuccess, onNodata or onServerError, using the status and
 * the runtime type of data. The Gson instance is static and shared, while each constructor builds
 * a new OkHttpClient and installs it as the OkHttpUtils global client.
 */
package com.dorravio.app.bdt_common.http.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.net.RequestCallback;
import app.net.SslUtils;

import app.constants.AppConfig;
import app.net2.CryptoUtil;
import crypto.LegacyCryptoUtil;
import app.nearby.NearbyCarResult;
import log.LogUtil;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.LogPrint;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;

import com.google.gson.internal.LinkedTreeMap;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import model.ApiResult;
import model.ModelData;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

/**
 * 异步请求http封装
 */

public class AsyncHttp
{
    /**
     * Shared by every instance and created by the first constructor call, so getGson returns null
     * until some AsyncHttp has been constructed.
     */
    public static Gson gson = null;
    public OkHttpClient httpClient = null;

    public Context context = null;
    public PreManagerCustom preManager;

    /**
     * this() runs first, so gson and the client exist before the context and preferences are set.
     */
    public AsyncHttp(Context context)
    {
        this();
        this.context = context;
        preManager = PreManagerCustom.instance(context);
    }

    public static Gson getGson()
    {
        return gson;
    }

    /**
     * Leaves context and preManager null, so cancelRequests does nothing and any branch that
     * appends the token would hit a null preManager; use the Context constructor when the token is
     * needed.
     */
    public AsyncHttp()
    {
        if (null == gson) {
            gson = new GsonBuilder().setLongSerializationPolicy(LongSerializationPolicy.DEFAULT).create();
        }
        // Both timeouts are 60 seconds, TLS settings come from SslUtils, and Proxy.NO_PROXY makes
        // requests bypass any system proxy.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .sslSocketFactory(SslUtils.sslSocketFactory(), SslUtils.trustManager())
                .hostnameVerifier(SslUtils.hostnameVerifier())
                .proxy(Proxy.NO_PROXY)
                .build();
        // Replaces the OkHttpUtils global client, so the most recently constructed AsyncHttp
        // decides the client used by later OkHttpUtils requests.
        OkHttpUtils.initClient(httpClient);
    }

    public void cancelRequests()
    {
        // Without a context there is no tag to cancel by, so the call is skipped.
        if (context != null) {
            OkHttpUtils.getInstance().cancelTag(context);
        }
    }


    /**
     * The choice depends only on whether the URL holds the api.example prefix. ResponseCallback.parseNetworkResponse
     * picks the decryptor with the same test, so the two must stay in step.
     */
    public String transformParam(String url, String oldParam) {
	    return url.contains("https://api.example/")? CryptoUtil.encrypt(oldParam) : LegacyCryptoUtil.encrypt(oldParam);
    }

    /**
     * Chooses one of three URL shapes by substring: upload URLs are sent as they are, URLs with
     * par= or param= have their value encrypted, and all others get the token and client flags
     * appended. Every branch uses the request's own form builder and sets the request id, so
     * callbacks can tell calls apart.
     */
    @SuppressWarnings("unchecked")
    public void post(IRequest request, RequestCallback callback)
    {
        if (request == null) {
            throw new RuntimeException("Request param is null");
        }
        LogUtil.log("Url=" + request.getUrl());
        if (request.getUrl().contains("upLoadFile")) {
            request.getParams().getPostFormBuilder()
                    .url(request.getUrl())
                    .id(request.getRequestId())
                    .build().execute(new ResponseCallback(callback, request.getParserType()));
            LogUtil.log("url包含upLoadFile的请求参数=" + request.getParams().toString());
        }
        else if (request.getUrl().contains("par=") ||
                request.getUrl().contains("param=")) {
        	String before = request.getUrl().substring(0, request.getUrl().indexOf("=") + 1);
        	String later = request.getUrl().substring(request.getUrl().indexOf("=") + 1, request.getUrl().length());
            // The log shows the token as *** while the URL actually sent carries
            // preManager.getToken().
            LogUtil.log("url包含par或param的请求参数=" + before + transformParam(before, later) + "&token=***" + "&clientType=1&type=1"+"?"+request.getParams().toString());
            request.getParams().getPostFormBuilder()
                    .url(before + transformParam(before, later)+"&token=" + preManager.getToken() + "&clientType=1&type=1")
                    .id(request.getRequestId())
                    .build().execute(new ResponseCallback(callback, request.getParserType()));
        } else {
            LogUtil.log("请求地址=" + request.getUrl() + "&token=***" + "&clientType=1&type=1"+"?"+request.getParams().toString());
            request.getParams().getPostFormBuilder()
                    .url(request.getUrl() +"&token=" + preManager.getToken() + "&clientType=1&type=1")
                    .id(request.getRequestId())
                    .build().execute(new ResponseCallback(callback, request.getParserType()));
        }
    }

    /**
     * Follows the same three branches as post and uses the same form builder, but its last branch
     * sends the URL unchanged, without the token or client flags.
     */
    public void get(IRequest request, RequestCallback callback)
    {
        if (request == null) {
            throw new RuntimeException("Request param is null");
        }
        LogUtil.log("Url=" + request.getUrl());
        if (request.getUrl().contains("upLoadFile")) {
            request.getParams().getPostFormBuilder()
                    .url(request.getUrl())
                    .id(request.getRequestId())
                    .build().execute(new ResponseCallback(callback, request.getParserType()));
        }
        else if (request.getUrl().contains("par=") ||
                request.getUrl().contains("param=")){
	        String before = request.getUrl().substring(0, request.getUrl().indexOf("=") + 1);
	        String later = request.getUrl().substring(request.getUrl().indexOf("=") + 1, request.getUrl().length());
	        LogUtil.log(before + transformParam(before, later) + "&token=***" + "&clientType=1&type=1"+"?"+request.getParams().toString());
            request.getParams().getPostFormBuilder()
                    .url(before + transformParam(before, later) + "&token=" + preManager.getToken() + "&clientType=1&type=1")
                    .id(request.getRequestId())
                    .build().execute(new ResponseCallback(callback, request.getParserType()));
        } else {
            LogUtil.log(request.getUrl() + "&token=***" + "&clientType=1&type=1"+"?"+request.getParams().toString());
            request.getParams().getPostFormBuilder()
                    .url(request.getUrl())
                    .id(request.getRequestId())
                    .build().execute(new ResponseCallback(callback, request.getParserType()));
        }
    }

    /**
     * Returns the raw body text; in OkHttp, body().string() consumes the body, so it can be read
     * only once.
     */
    public abstract class StringCallback extends Callback<String>
    {
        @Override
        public String parseNetworkResponse(Response response, int requestId) throws IOException {
            return response.body().string();
        }
    }


    /**
     * request回调转换类（根据字段返回数据格式，暂定有返回model，model集合及列表格式）
     */
    public class ResponseCallback extends Callback<ApiResult<Object>>
    {
	    /**
	     * May be null, in which case every hook returns without reporting; responseType is the
	     * Gson target type taken from IRequest.getParserType.
	     */
	    public RequestCallback callback;
        public Type responseType;

        public ResponseCallback(RequestCallback callback, Type responseType) {
            this.callback = callback;
            this.responseType = responseType;
        }

        @Override
        public void onBefore(Request request, int requestId) {
            if (callback != null) {
                callback.onStart(requestId);
            }
        }

        @Override
        public void onError(Call call, Exception e, int requestId) {
	        // Cancelled calls end silently instead of being reported as failures, and the code
	        // passed is 0 because there is no response.
	        if (callback == null)
		        return;
	        if (call.isCanceled())
		        return;
            callback.onFailure(requestId, 0, e);
        }

        @Override
        @SuppressWarnings("unchecked")
        public ApiResult<Object> parseNetworkResponse(Response response,final int requestId) throws Exception {
            ApiResult<Object> result = null;
	        // This is the final URL, including any appended token, and its prefix picks the
	        // decryptor by the same test that transformParam uses.
	        String url = response.request().url().toString();
            if( callback!=null && response!=null ){
                if (response.isSuccessful())
                {
                	final String msg = response.body().string();
                    if (msg != null) {
                        try {
                            if (msg.contains("{")) { /** 未加密数据 */
                                LogPrint.printLog(msg);
                                result = (ApiResult<Object>) getGson().fromJson(msg, responseType);
                                // For codes -999, -998 and -996 the code is stored in
                                // AppConfig.offlineCode and FORCE_OFFLINE is broadcast, and the
                                // result is still returned. This needs a non-null context.
                                // Otherwise the exception lands in the catch below.
                                if (result.code == -999 || result.code == -998|| result.code == -996) {
                                    AppConfig.offlineCode = result.code;
                                    context.sendBroadcast(new Intent("com.dorravio.app.main.FORCE_OFFLINE"));
                                }
                            } else { /** 加密数据 */
	                            LogUtil.log("服务器返回数据:加密数据" + " --- 解密前" + msg);
	                            // The logged plaintext always comes from CryptoUtil, whichever
	                            // decryptor the branch below uses; if that call throws, the catch
	                            // reports the failure before any parsing happens.
	                            LogUtil.log("服务器返回数据:加密数据" + "----requestId==" + requestId + "解密后内容--------------" + CryptoUtil.decrypt(msg));

                            	if (url.contains("https://api.example/")) {
                                    result = (ApiResult<Object>) getGson().fromJson(CryptoUtil.decrypt(msg), responseType);
                                } else {
			                        result = (ApiResult<Object>) getGson().fromJson(LegacyCryptoUtil.decrypt(msg), responseType);
		                        }
                            }
                            // An empty body parses to null; it is reported here, as onResponse
                            // skips a null result.
                            if (result == null) {
                                callback.onFailure(requestId, response.code(), new Exception("empty response"));
                            }
                        } catch (Exception e) {
                            LogUtil.log("parseNetworkResponse: 数据解析异常");
                            e.printStackTrace();
                            
                            callback.onFailure(requestId, response.code(), e);
                        }
                    }
                }
                else {
                    // A non-2xx response is reported here with its status code, and null is
                    // returned.
                    callback.onFailure(requestId, response.code(),new Exception("net error"));
                }
            }
            return result;
        }

        @Override
        public void onResponse(ApiResult<Object> response, int requestId) {
            if(null==callback || null==response)return;
            try {
                // Casts context to Activity; a null or non-Activity context throws here, and the
                // catch reports it through onFailure with code 0.
                if(((Activity)context).isFinishing())
                    return;
                if(callback != null){
                    if( response.status ){
                        // For example, a ModelData whose getTotalRows() is 5 goes to onSuccess,
                        // and one whose count is 0 goes to onNodata.
                        if(response.data instanceof ModelData){
                            if(((ModelData)response.data).getTotalRows() > 0){
                                callback.onSuccess(requestId, response);
                            }else{
                                callback.onNodata(requestId, response);
                            }
                        }else if(response.data instanceof List<?>){
                            callback.onSuccess(requestId, response);
                        }else if(response.data instanceof LinkedTreeMap){
    	                    callback.onSuccess(requestId,response);
                        }else if (response.data instanceof Integer){
	                        callback.onSuccess(requestId,response);
                        }else if (response.data instanceof String){
	                        callback.onSuccess(requestId,response);
                        }else if (response.data == null){
	                        callback.onSuccess(requestId,response);
                        }else if (response.data instanceof HashMap){
	                        callback.onSuccess(requestId,response);
                        }else if (response.data instanceof Double){
	                        callback.onSuccess(requestId,response);
                        }else if (response.data instanceof NearbyCarResult){
                            callback.onSuccess(requestId,response);
                        }else if (response.data instanceof String){
	                        callback.onSuccess(requestId,response);
                        }
                        else{
                            // Reached for any data type not matched above, such as a model class
                            // other than ModelData or NearbyCarResult.
                            callback.onServerError(requestId, response);
                        }
                    }else{
                        callback.onServerError(requestId, response);
                    }
                }
            } catch (Exception e) {
                callback.onFailure(requestId, 0, e);
            }
        }
    }
}
