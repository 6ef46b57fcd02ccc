package com.lzy.okgo.request.base;

/**
 * Stand-in for OkGo 3's request.base.Request: a request being set up (url, tag, parameters) and
 * sent with execute(callback). The okhttp3 request is built only after the callback's onStart,
 * so parameters added there are sent too.
 */

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, int value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The first value of a text parameter, or null. */
    public String getUrlParam(String key) {
        List<String> values = params.urlParamsMap.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The url with the text parameters as a query string: url?k1=v1&k2=v2. */
    public String getCacheKey() {
        StringBuilder sb = new StringBuilder(url);
        if (params.urlParamsMap.isEmpty()) return sb.toString();
        sb.append(url.indexOf('?') >= 0 ? '&' : '?');
        for (String key : params.urlParamsMap.keySet()) {
            for (String value : params.urlParamsMap.get(key)) {
                sb.append(key).append('=').append(value).append('&');
            }
        }
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    /** The okhttp3 request for the current url, parameters and tag. */
    public abstract okhttp3.Request generateRequest();

    public void execute(final Callback<T> callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                Call call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
                call.enqueue(new RetryCallback(callback, OkGo.getInstance().getRetryCount()));
            }
        });
    }

    private class RetryCallback implements okhttp3.Callback {
        private final Callback<T> callback;
        private int retriesLeft;

        RetryCallback(Callback<T> callback, int retries) {
            this.callback = callback;
            this.retriesLeft = retries;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Any IOException is retried here while retries remain and the call is not canceled;
            // OkGo 3 retries only a SocketTimeoutException.
            if (!call.isCanceled() && retriesLeft > 0) {
                retriesLeft--;
                call.clone().enqueue(this);
                return;
            }
            // A canceled call still reaches onError and onFinish in this stub, whereas OkGo 3
            // reports no error for a call that was canceled.
            deliver(callback, Response.<T>error(call, null, e));
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) {
            int code = response.code();
            if (code == 404 || code >= 500) {
                response.close();
                deliver(callback, Response.<T>error(call, response, new HttpException(response)));
                return;
            }
            try {
                T body = callback.convertResponse(response);
                deliver(callback, Response.success(body, call, response));
            } catch (Throwable t) {
                deliver(callback, Response.<T>error(call, response, t));
            } finally {
                response.close();
            }
        }
    }

    private void deliver(final Callback<T> callback, final Response<T> response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }

    private static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            OkGo.getInstance().getDelivery().post(runnable);
        }
    }
}
