package com.zhy.http.okhttp;

/**
 * Stand-in for okhttputils' OkHttpUtils (com.zhy.http.okhttp), written from the project's calls:
 * the shared OkHttpClient, POST form builders and cancelling by tag. Callback steps other than
 * parseNetworkResponse run on the main Looper.
 */

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static volatile OkHttpUtils mInstance;

    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient == null ? new OkHttpClient() : okHttpClient;
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /** Sets the client that every later request uses. */
    public static synchronized OkHttpUtils initClient(OkHttpClient okHttpClient) {
        if (mInstance == null) {
            mInstance = new OkHttpUtils(okHttpClient);
        } else if (okHttpClient != null) {
            mInstance.mOkHttpClient = okHttpClient;
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    /** Cancels the queued and running calls whose request carries this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
