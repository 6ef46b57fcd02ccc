/*
 * Builds one OkHttpClient with the SslUtils socket factory, trust manager and hostname verifier,
 * and getInstance returns that same client.
 */
package com.dorravio.app.bdt_common.http.https;

import app.net.SslUtils;

import okhttp3.OkHttpClient;

/**
 * 修改Glide使用OkHttpClient加载图片的方法
 */

public final class HTTPSUtils {
    public OkHttpClient client;
    
    public HTTPSUtils() {
        client = new OkHttpClient.Builder()
                .sslSocketFactory(SslUtils.sslSocketFactory(), SslUtils.trustManager())
                .hostnameVerifier(SslUtils.hostnameVerifier())
                .build();
    }
    
    public OkHttpClient getInstance() {
        return client;
    }
}
