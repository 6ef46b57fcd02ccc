/*
 * Presenter contract that takes a PayOrder through setAdapter; ListCallback separates refreshed,
 * more-loaded and first-loaded results, each as a raw ApiResult, and also has an empty state.
 */
package app.ui.contract;

import app.pay.PayOrder;
import app.ui2.BasePresenter;
import app.ui2.LoadingView;
import model.ApiResult;

public interface ListView2 extends BasePresenter {
    public interface ListCallback extends LoadingView {
        void onRefreshed(ApiResult<Object> rst);

        void onMoreLoaded(ApiResult<Object> rst);

        void onItemsLoaded(ApiResult<Object> rst);

        void showEmpty(String api);
    }

    void setAdapter(PayOrder adapter);
}
