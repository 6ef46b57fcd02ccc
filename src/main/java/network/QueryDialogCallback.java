package network;

import android.app.Activity;

import com.bakumon.statuslayoutmanager.library.StatusLayoutManager;
import com.dorravio.app.bdt_common.newhttp.callback.QueryJsonCallback;
import com.dorravio.app.bdt_common.newhttp.callback.view.RequestDialog;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * QueryJsonCallback for an HttpResult body (query.QueryPresenter), bound to an Activity: shows the
 * RequestDialog while the request runs when showDialog is set, and drives the StatusLayoutManager when one is given
 * (loading, then content, empty or error). The hooks do only that; callers override what they need.
 */
public class QueryDialogCallback<T> extends QueryJsonCallback<T> {

    public Activity activity;
    public boolean showDialog;
    public StatusLayoutManager statusLayoutManager;
    public RequestDialog dialog;

    public QueryDialogCallback(Activity activity, boolean showDialog, StatusLayoutManager statusLayoutManager) {
        super(activity);
        this.activity = activity;
        this.showDialog = showDialog;
        this.statusLayoutManager = statusLayoutManager;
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
    public void onError(String desc) {
        if (statusLayoutManager != null) {
            statusLayoutManager.showErrorLayout();
        }
    }
}
