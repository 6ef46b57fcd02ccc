package com.baidu.mapapi.navi;

import android.content.Context;

/**
 * Stand-in for the Baidu SDK's BaiduMapNavigation: navigation is handed to the Baidu Map app, which
 * is not installed here, so openBaiduMapNavi always throws BaiduMapAppNotSupportNaviException.
 */
public class BaiduMapNavigation {

    public static void openBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("The Baidu Map app is not installed");
    }
}
