package com.dorravio.app.bdt_common.utils;

import android.view.View;

/**
 * Click listener that drops a click coming within MIN_CLICK_DELAY_TIME of the last one it let
 * through, so a double tap does not start the same action twice.
 */
public abstract class OnSafetyClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    public long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onSafetyClick(v);
        }
    }

    public abstract void onSafetyClick(View v);
}
