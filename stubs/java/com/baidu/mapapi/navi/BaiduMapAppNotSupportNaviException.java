package com.baidu.mapapi.navi;

/**
 * Stand-in for the Baidu SDK's BaiduMapAppNotSupportNaviException: thrown when the Baidu Map app
 * cannot take a navigation request.
 */
public class BaiduMapAppNotSupportNaviException extends Exception {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
