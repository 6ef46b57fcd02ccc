package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshHeader: the view shown above the content while it is
 * pulled down or refreshing; it is told each state change.
 */
public interface RefreshHeader {

    View getView();

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /**
     * Called when the refresh ends, with how it ended.
     */
    void onFinish(RefreshLayout layout, boolean success);
}
