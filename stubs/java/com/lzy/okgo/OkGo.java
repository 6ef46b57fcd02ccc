package com.lzy.okgo;

/**
 * Stand-in for OkGo 3 (com.lzy.okgo.OkGo), written from the project's calls: the global setup
 * (application, OkHttpClient, cache mode and time, retry count), the post/get request factories and
 * cancelling all calls. The requests run on okhttp3; callback steps are delivered on the main Looper.
 */

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static OkGo instance;

    private Application context;
    private Handler mDelivery;
    private OkHttpClient okHttpClient;
    private CacheMode mCacheMode = CacheMode.NO_CACHE;
    private long mCacheTime = -1L;
    private int mRetryCount = 0;

    private OkGo() {
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public OkGo setCacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
        return this;
    }

    public OkGo setCacheTime(long cacheTime) {
        mCacheTime = cacheTime;
        return this;
    }

    /** How many times a request that failed with an IOException is sent again. */
    public OkGo setRetryCount(int retryCount) {
        mRetryCount = retryCount < 0 ? 0 : retryCount;
        return this;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public void cancelAll() {
        getOkHttpClient().dispatcher().cancelAll();
    }
}
