package com.zhy.http.okhttp.builder;

/**
 * Stand-in for okhttputils' PostFormBuilder: a form POST to a url (the project's parameters travel
 * in the url), with a tag and a request id that is handed back to every callback step.
 */

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.FormBody;

public class PostFormBuilder {

    private String url;
    private Object tag;
    private int id;

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostFormBuilder id(int id) {
        this.id = id;
        return this;
    }

    public RequestCall build() {
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).tag(tag).post(new FormBody.Builder().build()).build();
        return new RequestCall(request, id);
    }
}
