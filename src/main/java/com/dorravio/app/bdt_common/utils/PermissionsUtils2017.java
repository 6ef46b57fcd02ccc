package com.dorravio.app.bdt_common.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for a set of permissions under a request code and answers through ApplyPermission:
 * doSuccess when all are granted, doFailed otherwise.
 */
public class PermissionsUtils2017 {
    public static ApplyPermission applyPermission;

    public interface ApplyPermission {
        void doSuccess(int requestCode);

        void doFailed(int requestCode);
    }

    public static void setApplyPermission(ApplyPermission apply) {
        applyPermission = apply;
    }

    /**
     * Answers at once when everything is already granted; otherwise asks, and the answer comes
     * from onRequestPermissionsResult.
     */
    public static void needPermission(Activity activity, String[] permissions, int requestCode, ApplyPermission apply) {
        applyPermission = apply;
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            apply.doSuccess(requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (applyPermission == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            applyPermission.doSuccess(requestCode);
        } else {
            applyPermission.doFailed(requestCode);
        }
    }
}
