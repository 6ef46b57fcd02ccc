/*
 * Sets the status bar colour and whether the layout extends beneath it. `setColor` keeps content
 * below the bar and darkens the given colour by alpha. The translucent and transparent variants
 * all go through `drawUnderStatusBar`, which lets the layout reach the top of the screen and
 * paints the bar black at the given alpha, or clear. The ImageView variants then push an offset
 * view down by the bar height. `setLightMode` only adds a flag, so it can follow any of them.
 */
package com.dorravio.app.bdt_common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers: a solid colour, a translucent or fully transparent bar with the content
 * drawn beneath it, and dark icons for a light bar.
 */
public class StatusBarUtil {
    /**
     * 112 of 255, about 44 percent black.
     */
    public static final int DEFAULT_STATUS_BAR_ALPHA = 112;

    /**
     * alpha 0 keeps the colour as given; 255 makes it black.
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
    }

    public static void setTranslucent(Activity activity) {
        setTranslucent(activity, DEFAULT_STATUS_BAR_ALPHA);
    }

    public static void setTranslucent(Activity activity, int statusBarAlpha) {
        // Alpha 112 gives the bar colour 0x70000000.
        drawUnderStatusBar(activity, Color.argb(statusBarAlpha, 0, 0, 0));
    }

    public static void setTransparent(Activity activity) {
        drawUnderStatusBar(activity, Color.TRANSPARENT);
    }

    public static void transparentStatusBar(Activity activity) {
        drawUnderStatusBar(activity, Color.TRANSPARENT);
    }

    /**
     * The content is drawn under a translucent bar. needOffsetView, when given, is moved down by
     * the bar height so it does not sit beneath it.
     */
    public static void setTranslucentForImageView(Activity activity, View needOffsetView) {
        setTranslucentForImageView(activity, DEFAULT_STATUS_BAR_ALPHA, needOffsetView);
    }

    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        drawUnderStatusBar(activity, Color.argb(statusBarAlpha, 0, 0, 0));
        addMarginTop(activity, needOffsetView);
    }

    public static void setTranslucentForImageViewInFragment(Activity activity, int statusBarAlpha, View needOffsetView) {
        setTranslucentForImageView(activity, statusBarAlpha, needOffsetView);
    }

    public static void setTransparentForImageViewInFragment(Activity activity, View needOffsetView) {
        // Alpha 0 makes the bar fully clear.
        setTranslucentForImageView(activity, 0, needOffsetView);
    }

    /**
     * Dark status bar icons, for a light bar colour. Needs API 23.
     */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // OR keeps flags set earlier, such as the layout flags from `drawUnderStatusBar`.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; if it is absent, the height is 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private static void drawUnderStatusBar(Activity activity, int barColor) {
        Window window = activity.getWindow();
        // The window applies `setStatusBarColor` only while `FLAG_TRANSLUCENT_STATUS` is clear and
        // `FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS` is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content start at the top of the screen; LAYOUT_STABLE keeps the
        // reported insets steady.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(barColor);
    }

    private static void addMarginTop(Activity activity, View needOffsetView) {
        if (needOffsetView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = needOffsetView.getLayoutParams();
        // Views whose layout params carry no margins are left where they are.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            // The height is added to the existing margin, so each call on the same view shifts it
            // down again.
            mlp.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(mlp);
        }
    }

    private static int calculateStatusColor(int color, int alpha) {
        // With alpha 0 the colour is returned unchanged, including its own alpha byte.
        if (alpha == 0) {
            return color;
        }
        // Example: colour 0xFF3366 with alpha 112 gives a = 0.5608, so red 255 becomes 143, green
        // 51 becomes 29 and blue 102 becomes 57, which is 0xFF8F1D39.
        float a = 1 - alpha / 255f;
        int red = (int) (((color >> 16) & 0xff) * a + 0.5);
        int green = (int) (((color >> 8) & 0xff) * a + 0.5);
        int blue = (int) ((color & 0xff) * a + 0.5);
        // The input alpha byte is dropped; the result is always opaque.
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
