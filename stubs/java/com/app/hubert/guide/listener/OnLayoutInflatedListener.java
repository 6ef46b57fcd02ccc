package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

/**
 * Stand-in for NewbieGuide's OnLayoutInflatedListener: gets a guide page's layout once it is
 * inflated, with the controller to move between pages or remove the guide.
 */
public interface OnLayoutInflatedListener {

    void onLayoutInflated(View view, Controller controller);
}
