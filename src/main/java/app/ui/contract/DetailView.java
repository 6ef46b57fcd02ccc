/*
 * Presenter contract for submitting a PayOrder; DetailCallback reports success, no data or a
 * server error with the ApiResult, or else a plain error message.
 */
package app.ui.contract;

import app.pay.PayOrder;
import app.ui2.BasePresenter;
import app.ui2.LoadingView;
import model.ApiResult;

public interface DetailView extends BasePresenter {

    interface DetailCallback extends LoadingView {
        void onOrderSubmitted(ApiResult<Object> rst);

        void onOrderNoData(ApiResult<Object> rst);

        void onOrderServerError(ApiResult<Object> rst);

        void showOrderError(String msg);
    }

    /**
     * The order argument has type PayOrder.
     */
    void submitOrder(PayOrder payOrder);
}
