package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsFooter: a title line that tells the load-more state
 * (pull, release, loading, done, no more data).
 */
public class ClassicsFooter extends TextView implements RefreshFooter {

    public static String REFRESH_FOOTER_PULLING = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_FAILED = "加载失败";
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    protected boolean noMoreData = false;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    /**
     * Only the title text is built here; the library's ClassicsFooter also shows an arrow and a
     * progress image beside the title.
     */
    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setText(REFRESH_FOOTER_PULLING);
    }

    public ClassicsFooter setTextSizeTitle(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case None:
                if (oldState != RefreshState.LoadFinish) {
                    setText(REFRESH_FOOTER_PULLING);
                }
                break;
            case PullUpToLoad:
                setText(REFRESH_FOOTER_PULLING);
                break;
            case ReleaseToLoad:
                setText(REFRESH_FOOTER_RELEASE);
                break;
            case Loading:
                setText(REFRESH_FOOTER_LOADING);
                break;
            default:
                break;
        }
    }

    /**
     * Returns nothing in this stub; in the library onFinish returns the milliseconds the finished
     * text stays before the footer closes.
     */
    @Override
    public void onFinish(RefreshLayout layout, boolean success) {
        if (!noMoreData) {
            setText(success ? REFRESH_FOOTER_FINISH : REFRESH_FOOTER_FAILED);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            setText(noMoreData ? REFRESH_FOOTER_NOTHING : REFRESH_FOOTER_PULLING);
        }
        return true;
    }
}
