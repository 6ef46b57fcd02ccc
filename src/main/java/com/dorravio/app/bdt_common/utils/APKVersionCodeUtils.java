package com.dorravio.app.bdt_common.utils;

import android.content.Context;

/**
 * The installed version name; the same value as VersionUtils.getVersionName.
 */
public class APKVersionCodeUtils {

    public static String getVerName(Context context) {
        return VersionUtils.getVersionName(context);
    }
}
