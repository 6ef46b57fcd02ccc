/*
 * Reports whether a service with a given class name is running under this app's own uid, by
 * scanning the running services that ActivityManager returns.
 */
package com.dorravio.app.bdt_common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ServiceExistedUtil {

    /**
     * The match is an exact equals on the fully qualified class name, so a simple name such as
     * MyService does not match. Entries whose uid differs from Process.myUid() are skipped even if
     * the name matches.
     */
    public static boolean isServiceExisted(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        int myUid = Process.myUid();
        for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
            if (runningServiceInfo.uid == myUid) {
                if (runningServiceInfo.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }
}
