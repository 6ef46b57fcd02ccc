package com.zhy.http.okhttp.callback;

/**
 * Stand-in for okhttputils' Callback: onBefore, then parseNetworkResponse on the okhttp thread,
 * then onResponse with its result or onError.
 */

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
