package com.app.hubert.guide.core;

import android.app.Activity;
import android.app.Fragment;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for NewbieGuide's Builder (what NewbieGuide.with returns): collects the guide's label,
 * pages, listener and whether it shows every time, and makes the Controller that shows it.
 */
public class Builder {

    Activity activity;
    String label;
    boolean alwaysShow;
    OnGuideChangedListener onGuideChangedListener;
    final List<GuidePage> guidePages = new ArrayList<>();

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder(Fragment fragment) {
        this.activity = fragment.getActivity();
    }

    public Builder(android.support.v4.app.Fragment fragment) {
        this.activity = fragment.getActivity();
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    public Builder alwaysShow(boolean b) {
        this.alwaysShow = b;
        return this;
    }

    public Controller build() {
        return new Controller(this);
    }

    /**
     * Unlike NewbieGuide's Builder, which throws IllegalArgumentException from build and show when
     * no label was set, this one does no such check and keeps a missing label as null.
     */
    public Controller show() {
        Controller controller = build();
        controller.show();
        return controller;
    }
}
