package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader: a title line that tells the refresh state
 * (pull, release, refreshing, done).
 */
public class ClassicsHeader extends TextView implements RefreshHeader {

    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_FAILED = "刷新失败";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    /**
     * Only the title is built here; the library's ClassicsHeader also shows an arrow, a progress
     * image and a last-update-time line.
     */
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setText(REFRESH_HEADER_PULLING);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
                if (oldState != RefreshState.RefreshFinish) {
                    setText(REFRESH_HEADER_PULLING);
                }
                break;
            case PullDownToRefresh:
                setText(REFRESH_HEADER_PULLING);
                break;
            case ReleaseToRefresh:
                setText(REFRESH_HEADER_RELEASE);
                break;
            case Refreshing:
                setText(REFRESH_HEADER_REFRESHING);
                break;
            default:
                break;
        }
    }

    /**
     * Returns nothing in this stub; the library's onFinish returns the milliseconds the finished
     * text stays before the header closes.
     */
    @Override
    public void onFinish(RefreshLayout layout, boolean success) {
        setText(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
    }
}
