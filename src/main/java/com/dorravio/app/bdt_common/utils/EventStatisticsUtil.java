/*
 * Thin wrappers that forward custom events to Umeng's MobclickAgent.onEvent, with or without an
 * attribute map.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class EventStatisticsUtil {
    public static void onEvent(Context context, String eventID,
                               Map<String, String> map) {
        // Not wrapped in try/catch, unlike the overload below, so exceptions from MobclickAgent
        // reach the caller.
        MobclickAgent.onEvent(context, eventID, map);
    }

    public static void onEvent(Context context, String eventID) {
        try {
            MobclickAgent.onEvent(context, eventID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
