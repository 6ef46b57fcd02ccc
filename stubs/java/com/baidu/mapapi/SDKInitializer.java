package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu SDK's SDKInitializer: the real one loads the SDK's native code and checks
 * the app key. Here initialize only records the context it was given.
 */
public class SDKInitializer {

    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context;
    }
}
