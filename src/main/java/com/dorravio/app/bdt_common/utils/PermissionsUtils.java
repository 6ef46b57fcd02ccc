package com.dorravio.app.bdt_common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: checks a list, asks for the missing ones, and reports each answer to a
 * PremissionsCall from the Activity's onRequestPermissionsResult.
 */
public class PermissionsUtils {
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static final String SYSTEM_ALERT_WINDOW = Manifest.permission.SYSTEM_ALERT_WINDOW;

    public static final int REQUEST_CODE = 1001;

    public interface PremissionsCall {
        void onSuccessPremissions(String permission);

        void onErrorPremissions(String permission);
    }

    /**
     * True when every permission in the list is granted. Otherwise asks for the missing ones and
     * returns false; the answers arrive in onRequestPermissionsResult.
     */
    public static boolean requestPermission(Activity activity, List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }

    /**
     * The permissions the app needs to run: storage, camera and phone. Same contract as
     * requestPermission.
     */
    public static boolean getPermissions(Activity activity) {
        return requestPermission(activity, Arrays.asList(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE,
                CAMERA, READ_PHONE_STATE, CALL_PHONE));
    }

    /**
     * Checks the camera permission without asking for it.
     */
    public static boolean getCameraPermissions(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reports each answered permission to call, granted or refused.
     */
    public static void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PremissionsCall call) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                call.onSuccessPremissions(permissions[i]);
            } else {
                call.onErrorPremissions(permissions[i]);
            }
        }
    }

    /**
     * Tells the user a permission is missing and offers the app's settings page. With finish, the
     * activity closes when the notice is dismissed.
     */
    public static void permissionNotify(final boolean finish, final Activity activity) {
        new AlertDialog.Builder(activity).setTitle("帮助").setMessage("当前应用缺少必要权限。\n请点击“设置”-“权限”-“打开所需权限”")
                .setCancelable(false)
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finish) {
                            activity.finish();
                        }
                    }
                }).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                }).show();
    }
}
