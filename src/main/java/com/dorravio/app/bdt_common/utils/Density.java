/*
 * Rescales an Activity's display metrics so that a fixed design size, 360dp wide or 667dp tall,
 * spans the screen. setDensity must run first, from the Application, to record the original
 * density and scaled density in the static fields and to keep the scaled density in step with
 * font-scale changes. setAppOrientation derives the new values from those fields and writes them
 * into the Activity's metrics; setDefault and setOrientation only forward to it.
 */
package com.dorravio.app.bdt_common.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**适配屏幕
 */
public class Density {
    /**
     * Application metrics saved by setDensity; setAppOrientation reads its pixel sizes, so it
     * throws NullPointerException if setDensity never ran.
     */
    public static DisplayMetrics appDisplayMetrics;
    public static float appDensity;
    public static float appScaledDensity;

    /**
     * 将当前Activity的方向设置为竖屏
     * @param activity 当前屏幕
     */
    public static void setDefault(Activity activity) {
        setAppOrientation(activity, "width");
    }

    /**
     * 设置生效范围：当前Activity。 Density 需要使用 Density.setDensity() 提前配置
     * width 按 360dp 宽度适配，height 按 667dp 高度适配
     *
     * @param activity       需要修改方向的屏幕 当前activity
     * @param widthOrHeight  width表示竖屏，height表示横屏
     */
    public static void setOrientation(Activity activity, String widthOrHeight) {
        setAppOrientation(activity, widthOrHeight);
    }

    /**
     * 按宽或高计算目标密度并应用到当前activity
     * @param widthOrHeight   width表示竖屏，height表示横屏
     */
    public static void setAppOrientation(@Nullable Activity activity, String widthOrHeight) {
        float targetDensity = 0;
        try {
            if (widthOrHeight.equals("height")) {
                targetDensity = appDisplayMetrics.heightPixels / 667f;
            } else {
                targetDensity = appDisplayMetrics.widthPixels / 360f;
            }
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }

        // Keeps the user's font scale: widthPixels 1080 gives 1080/360 = 3.0, and a scaled-to-base
        // ratio of 1.15 then gives 3.45, with densityDpi 160 × 3.0 = 480.
        float targetScaledDensity = targetDensity * (appScaledDensity / appDensity);
        int targetDensityDpi = (int) (160 * targetDensity);


        if (activity != null) {
            DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
            activityDisplayMetrics.density = targetDensity;
            activityDisplayMetrics.scaledDensity = targetScaledDensity;
            activityDisplayMetrics.densityDpi = targetDensityDpi;
        }
    }

    /**
     * 记录应用的初始密度，并在字体缩放变化时更新缩放密度
     *
     * @param application 当前应用程序
     */
    public static void setDensity(@NonNull Application application) {
        appDisplayMetrics = application.getResources().getDisplayMetrics();
        // The zero check captures the original values on the first call only; later calls just
        // refresh appDisplayMetrics.
        if (appDensity == 0) {
            appDensity = appDisplayMetrics.density;
            appScaledDensity = appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        appScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }
    }

}
