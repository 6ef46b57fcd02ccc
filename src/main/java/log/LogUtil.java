/*
 * Debug logging under one shared tag; a null message prints as "null".
 */
package log;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "bdt_http";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
