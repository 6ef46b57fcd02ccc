package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

import guide.core.NewbieGuide;

/**
 * Stand-in for NewbieGuide's Controller: shows a guide's pages, one at a time, in a layer over the
 * activity's content (the page's background colour with its highlighted views left uncovered, and
 * its layout). A page closes, and the next one shows, on a tap on one of its close ids or, when
 * everywhere-cancelable, anywhere; after the last page the guide is removed. Unless set to show
 * every time, a guide shows once per label: the count of times shown is kept under the label in
 * the "NewbieGuide" preferences (NewbieGuide.resetGuideShown sets it back to 0).
 */
public class Controller {

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final OnGuideChangedListener onGuideChangedListener;
    private final List<GuidePage> guidePages;
    private final SharedPreferences sp;
    private GuideLayout currentLayout;
    private int current;

    Controller(Builder builder) {
        activity = builder.activity;
        label = builder.label;
        alwaysShow = builder.alwaysShow;
        onGuideChangedListener = builder.onGuideChangedListener;
        guidePages = builder.guidePages;
        sp = activity.getSharedPreferences(NewbieGuide.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void show() {
        int showed = sp.getInt(label, 0);
        if ((!alwaysShow && showed >= 1) || guidePages.isEmpty()) {
            return;
        }
        showPage(0);
        if (onGuideChangedListener != null) {
            onGuideChangedListener.onShowed(this);
        }
        sp.edit().putInt(label, showed + 1).apply();
    }

    public void showPage(int position) {
        if (position < 0 || position >= guidePages.size()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (currentLayout != null) {
            content.removeView(currentLayout);
        }
        current = position;
        currentLayout = new GuideLayout(activity, guidePages.get(position));
        content.addView(currentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GuidePage page = guidePages.get(position);
        if (page.getLayoutResId() != 0) {
            View view = LayoutInflater.from(activity).inflate(page.getLayoutResId(), currentLayout, false);
            currentLayout.addView(view);
            for (int id : page.getClickToDismissIds()) {
                View dismiss = view.findViewById(id);
                if (dismiss != null) {
                    dismiss.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showNext();
                        }
                    });
                }
            }
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
            }
        }
    }

    private void showNext() {
        if (current < guidePages.size() - 1) {
            showPage(current + 1);
        } else {
            remove();
        }
    }

    /**
     * Removes this guide, or, for a controller that showed nothing, any guide layer on the activity.
     */
    public void remove() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (currentLayout == null) {
            for (int i = content.getChildCount() - 1; i >= 0; i--) {
                if (content.getChildAt(i) instanceof GuideLayout) {
                    content.removeViewAt(i);
                }
            }
            return;
        }
        content.removeView(currentLayout);
        currentLayout = null;
        if (onGuideChangedListener != null) {
            onGuideChangedListener.onRemoved(this);
        }
    }

    class GuideLayout extends FrameLayout {

        private final GuidePage page;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setWillNotDraw(false);
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(page.getBackgroundColor());
            int[] origin = new int[2];
            getLocationInWindow(origin);
            int[] location = new int[2];
            for (View view : page.getHighLights()) {
                view.getLocationInWindow(location);
                int left = location[0] - origin[0];
                int top = location[1] - origin[1];
                canvas.drawRect(left, top, left + view.getWidth(), top + view.getHeight(), clearPaint);
            }
            canvas.restoreToCount(layer);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && page.isEverywhereCancelable()) {
                showNext();
            }
            return true;
        }
    }
}
