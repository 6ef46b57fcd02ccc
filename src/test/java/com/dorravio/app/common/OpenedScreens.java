package com.dorravio.app.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of a kind that the app opened from now on, even ones that closed again at once
 * (e.g. another area's screen whose data the stand-in does not hold).
 */
final class OpenedScreens implements Application.ActivityLifecycleCallbacks {
    private final Class<? extends Activity> kind;
    final List<Activity> opened = new ArrayList<>();

    private OpenedScreens(Class<? extends Activity> kind) {
        this.kind = kind;
    }

    static OpenedScreens of(Class<? extends Activity> kind) {
        OpenedScreens screens = new OpenedScreens(kind);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(screens);
        return screens;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
        if (kind.isInstance(activity)) opened.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
