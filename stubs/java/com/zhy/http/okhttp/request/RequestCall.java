package com.zhy.http.okhttp.request;

/**
 * Stand-in for okhttputils' RequestCall: sends one built request with the shared client. onBefore
 * runs on the main Looper, parseNetworkResponse on the okhttp thread, then onResponse or onError on
 * the main Looper.
 */

import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public <T> void execute(final Callback<T> callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, id);
                OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(final Call call, final IOException e) {
                        sendError(callback, call, e);
                    }

                    @Override
                    public void onResponse(final Call call, Response response) {
                        // No status check here: any response, even a failed HTTP status, goes to
                        // parseNetworkResponse, whereas the library first calls validateReponse
                        // (isSuccessful by default) and sends other codes to onError.
                        try {
                            if (call.isCanceled()) {
                                sendError(callback, call, new IOException("Canceled"));
                                return;
                            }
                            final T result = callback.parseNetworkResponse(response, id);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(result, id);
                                }
                            });
                        } catch (Exception e) {
                            sendError(callback, call, e);
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        });
    }

    private <T> void sendError(final Callback<T> callback, final Call call, final Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    private static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            OkHttpUtils.getInstance().getDelivery().post(runnable);
        }
    }
}
