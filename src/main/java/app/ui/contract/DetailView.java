package app.ui.contract;

import app.pay.PayOrder;
import app.ui2.BasePresenter;
import app.ui2.LoadingView;
import model.ApiResult;

/**
 * Same shape as ListView2, with results delivered through DetailCallback.
 */
public interface DetailView extends BasePresenter {

    interface DetailCallback extends LoadingView {
        void onRefreshed(ApiResult<Object> rst);

        void onMoreLoaded(ApiResult<Object> rst);

        void onItemsLoaded(ApiResult<Object> rst);

        void showEmpty(String api);
    }

    /**
     * The adapter argument has type PayOrder.
     */
    void setAdapter(PayOrder listAdapter);
}
