package com.dorravio.app.bdt_common.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import org.greenrobot.eventbus.EventBus;

/**
 * The "android" object of the app's web pages. share() asks the hosting screen to open its share
 * menu: it posts the screen's class name on the EventBus, which RunWorldActivity and
 * BillRedWorldActivity listen for.
 */
public class JavaScriptinterface {
    public Activity activity;

    public JavaScriptinterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void share() {
        EventBus.getDefault().post(activity.getClass().getSimpleName());
    }
}
