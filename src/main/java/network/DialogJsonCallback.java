package network;

import android.app.Activity;

import com.bakumon.statuslayoutmanager.library.StatusLayoutManager;
import com.dorravio.app.bdt_common.newhttp.callback.JsonCallback;
import com.dorravio.app.bdt_common.newhttp.callback.view.RequestDialog;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * JsonCallback for an ApiResponse body, bound to an Activity: shows the RequestDialog while the
 * request runs when showDialog is set, and drives the StatusLayoutManager when one is given
 * (loading, then content, empty or error) or ends the refresh of a SmartRefreshLayout. The hooks do
 * only that; callers override what they need.
 */
public class DialogJsonCallback<T> extends JsonCallback<T> {

    public Activity activity;
    public boolean showDialog;
    public StatusLayoutManager statusLayoutManager;
    // private: the callers' anonymous subclasses mean their own refreshLayout field, not this one
    private SmartRefreshLayout refreshLayout;
    public RequestDialog dialog;

    public DialogJsonCallback(Activity activity) {
        this(activity, true, (StatusLayoutManager) null);
    }

    public DialogJsonCallback(Activity activity, boolean showDialog) {
        this(activity, showDialog, (StatusLayoutManager) null);
    }

    public DialogJsonCallback(Activity activity, boolean showDialog, StatusLayoutManager statusLayoutManager) {
        super(activity);
        this.activity = activity;
        this.showDialog = showDialog;
        this.statusLayoutManager = statusLayoutManager;
    }

    /** With the list's SmartRefreshLayout, whose refresh and load-more end when the request ends. */
    public DialogJsonCallback(Activity activity, boolean showDialog, SmartRefreshLayout refreshLayout) {
        this(activity, showDialog, (StatusLayoutManager) null);
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (showDialog && activity != null && !activity.isFinishing()) {
            dialog = new RequestDialog(activity);
            dialog.show();
        }
        if (statusLayoutManager != null) {
            statusLayoutManager.showLoadingLayout();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onSuccess(Response<T> response, String desc) {
        if (statusLayoutManager != null) {
            statusLayoutManager.showSuccessLayout();
        }
    }

    @Override
    public void onSuccessNotData(Response<T> response, String desc) {
        if (statusLayoutManager != null) {
            statusLayoutManager.showEmptyLayout();
        }
    }

    @Override
    public void onFail(int code, String desc) {
        if (statusLayoutManager != null) {
            statusLayoutManager.showErrorLayout();
        }
    }

    @Override
    public void onFail(String desc) {
    }

    @Override
    public void onError(String desc) {
        if (statusLayoutManager != null) {
            statusLayoutManager.showErrorLayout();
        }
    }
}
