package com.dorravio.app.bdt_common.http;

import android.content.Context;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.lang.reflect.Type;

/**
 * A request of the AsyncHttp (okhttputils) path: the url with its parameters, the type its
 * ApiResult body is parsed into, and an id handed back to the RequestCallback.
 */
public abstract class IRequest<T> {

    public Context context;
    public Gson mGson = new Gson();
    public int requestId;

    public IRequest(Context context) {
        this.context = context;
    }

    public abstract String getUrl();

    public abstract String getParamJson();

    public abstract Type getParserType();

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /** The form POST for this request, tagged with the context so AsyncHttp can cancel it. */
    public RequestParams getParams() {
        return new RequestParams(OkHttpUtils.post().tag(context));
    }

    public static class RequestParams {
        public PostFormBuilder postFormBuilder;

        public RequestParams(PostFormBuilder postFormBuilder) {
            this.postFormBuilder = postFormBuilder;
        }

        public PostFormBuilder getPostFormBuilder() {
            return postFormBuilder;
        }

        @Override
        public String toString() {
            return "";
        }
    }
}
