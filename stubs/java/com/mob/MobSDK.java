package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK (ShareSDK's core): init records the application context; the share stand-in
 * reads it.
 */
public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }
}
