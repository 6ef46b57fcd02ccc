package com.lzy.okgo.exception;

/**
 * Stand-in for OkGo 3's HttpException: the error a request reports when the server answers with
 * 404 or a 5xx code.
 */
public class HttpException extends RuntimeException {

    public HttpException(okhttp3.Response response) {
        super("HTTP " + response.code() + " " + response.message());
    }
}
