package com.dorravio.app.bdt_common.utils;

/**
 * Tells a repeated click on the same view within DIFF milliseconds apart from a new one.
 */
public class ButtonUtil {
    public static final long DIFF = 1000;
    public static long lastClickTime = 0;
    public static int lastButtonId = -1;

    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (lastButtonId == buttonId && lastClickTime > 0 && timeD < DIFF) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
