/*
 * Gives a caller one AsyncHttp bound to its context and forwards post and get to it unchanged.
 */
package com.dorravio.app.bdt_common.http.http;

import android.content.Context;

import app.net.RequestCallback;

import com.dorravio.app.bdt_common.http.IRequest;

/**
 * 用于请求网络
 */

public class CommonDataSource {
    public CommonDataSource dataSource;
    public Context context;
    public AsyncHttp asyncHttp;

    public CommonDataSource(Context context) {
        this.context = context;
        asyncHttp = new AsyncHttp(this.context);
    }

    /**
     * Clears only this object's context; cancelRequests reads the context still held by asyncHttp,
     * so cancellation still works.
     */
    public void release() {
        context = null;
        asyncHttp.cancelRequests();
    }

    public void post(IRequest request, final RequestCallback callback) {
        asyncHttp.post(request, callback);
    }

    public void get(IRequest request, RequestCallback callback) {
        asyncHttp.get(request, callback);
    }

}
