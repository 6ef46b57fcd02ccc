/*
 * Converts dp to pixels and reports screen height and a view's on-screen bottom edge, using the
 * context's display metrics.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5, not the truncated 4.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Bottom edge of the view in screen coordinates.
     */
    public static int getScreenViewBottomHeight(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1] + view.getHeight();
    }
}
