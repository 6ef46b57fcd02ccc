/*
 * Writes debug messages under the tag bdt; a null message logs as "null".
 */
package com.dorravio.app.bdt_common.utils;

import android.util.Log;

public class LogPrint {
    public static final String TAG = "bdt";

    public static void printLog(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
