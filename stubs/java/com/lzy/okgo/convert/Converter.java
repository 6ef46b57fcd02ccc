package com.lzy.okgo.convert;

/**
 * Stand-in for OkGo 3's Converter: turns the okhttp3 response into the callback's body type. It runs
 * on the okhttp thread, before the result is handed to the main Looper.
 */
public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
