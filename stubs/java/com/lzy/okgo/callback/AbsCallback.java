package com.lzy.okgo.callback;

/**
 * Stand-in for OkGo 3's AbsCallback: a Callback whose optional steps do nothing, so subclasses
 * override only convertResponse, onSuccess and the steps they need.
 */

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onError(Response<T> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    @Override
    public void onFinish() {
    }
}
