/*
 * Gives one device identifier. It tries TelephonyManager.getDeviceId only when READ_PHONE_STATE is
 * granted, and catches a SecurityException the call can still raise. It falls back to
 * Settings.Secure ANDROID_ID whenever the first step leaves null or empty text.
 */
package com.dorravio.app.bdt_common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import static android.Manifest.permission.READ_PHONE_STATE;

public class CommonUtil {

    /**
     * The phone's IMEI when the phone-state permission is granted and the system gives it,
     * otherwise the Android ID.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String deviceId = null;
        if (ContextCompat.checkSelfPermission(context, READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                }
            } catch (SecurityException e) {
                // Only printed; deviceId stays null, so the ANDROID_ID fallback below runs.
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }
}
