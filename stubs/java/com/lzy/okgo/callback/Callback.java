package com.lzy.okgo.callback;

/**
 * Stand-in for OkGo 3's Callback: the steps of one request. onStart runs before the request is
 * built (so it may still change its parameters); convertResponse runs on the okhttp thread; the
 * other steps run on the main Looper, onFinish last.
 */

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> extends Converter<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
