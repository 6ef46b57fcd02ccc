package com.bakumon.statuslayoutmanager.library;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for StatusLayoutManager: shows, in the place of a content view, a loading, empty or
 * error layout, and puts the content back with showSuccessLayout. The swap happens in the content's
 * parent, at the same index and with the same layout params. Layouts not given to the Builder are
 * simple defaults (a progress bar; a "暂无数据" or "加载失败" text). Clicks on the error layout's
 * click view go to the OnStatusChildClickListener.
 */
public class StatusLayoutManager {

    private final View contentLayout;
    private final View emptyLayout;
    private final int errorLayoutID;
    private final int errorClickViewID;
    private final int defaultBackgroundColor;
    private final OnStatusChildClickListener onStatusChildClickListener;

    private View currentLayout;
    private View loadingLayout;
    private View shownEmptyLayout;
    private View errorLayout;

    private StatusLayoutManager(Builder builder) {
        contentLayout = builder.contentLayout;
        emptyLayout = builder.emptyLayout;
        errorLayoutID = builder.errorLayoutID;
        errorClickViewID = builder.errorClickViewID;
        defaultBackgroundColor = builder.defaultBackgroundColor;
        onStatusChildClickListener = builder.onStatusChildClickListener;
        currentLayout = contentLayout;
    }

    private Context context() {
        return contentLayout.getContext();
    }

    private View textLayout(String text) {
        TextView textView = new TextView(context());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private void setErrorClick(View layout) {
        // errorClickViewID is 0 unless set, so a default error layout has no click view and never
        // reaches onErrorChildClick; the library's own default error layout has a retry button
        // wired to that callback.
        if (errorClickViewID == 0 || onStatusChildClickListener == null) {
            return;
        }
        View clickView = layout.findViewById(errorClickViewID);
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStatusChildClickListener.onErrorChildClick(v);
                }
            });
        }
    }

    private void showStatusLayout(View layout) {
        layout.setBackgroundColor(defaultBackgroundColor);
        replaceLayout(layout);
    }

    private void replaceLayout(View layout) {
        if (layout == currentLayout) {
            return;
        }
        ViewGroup parent = (ViewGroup) currentLayout.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(currentLayout);
        ViewGroup.LayoutParams params = currentLayout.getLayoutParams();
        parent.removeViewAt(index);
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        parent.addView(layout, index, params);
        currentLayout = layout;
    }

    public void showLoadingLayout() {
        if (loadingLayout == null) {
            // The library inflates its own default loading layout from its resources; this stub
            // shows only a bare ProgressBar.
            loadingLayout = new ProgressBar(context());
        }
        showStatusLayout(loadingLayout);
    }

    /**
     * No click is ever wired on the empty layout in this stub, so onEmptyChildClick is never
     * called, unlike the library, which sends clicks on the empty layout's click view there.
     */
    public void showEmptyLayout() {
        if (shownEmptyLayout == null) {
            shownEmptyLayout = emptyLayout != null ? emptyLayout : textLayout("暂无数据");
        }
        showStatusLayout(shownEmptyLayout);
    }

    public void showErrorLayout() {
        if (errorLayout == null) {
            errorLayout = errorLayoutID != 0 ? LayoutInflater.from(context()).inflate(errorLayoutID, null) : textLayout("加载失败");
            setErrorClick(errorLayout);
        }
        showStatusLayout(errorLayout);
    }

    public void showSuccessLayout() {
        replaceLayout(contentLayout);
    }

    public static final class Builder {
        private final View contentLayout;
        private View emptyLayout;
        private int errorLayoutID;
        private int errorClickViewID;
        private int defaultBackgroundColor = 0xFFF0F0F0;
        private OnStatusChildClickListener onStatusChildClickListener;

        public Builder(View contentLayout) {
            this.contentLayout = contentLayout;
        }

        public Builder setEmptyLayout(View emptyLayout) {
            this.emptyLayout = emptyLayout;
            return this;
        }

        public Builder setErrorLayout(int errorLayoutID) {
            this.errorLayoutID = errorLayoutID;
            return this;
        }

        public Builder setErrorClickViewID(int errorClickViewID) {
            this.errorClickViewID = errorClickViewID;
            return this;
        }

        public Builder setDefaultLayoutsBackgroundColor(int defaultBackgroundColor) {
            this.defaultBackgroundColor = defaultBackgroundColor;
            return this;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            this.onStatusChildClickListener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
