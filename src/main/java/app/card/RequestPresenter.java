/*
 * Submits a pay order through the shared CommonDataSource and forwards each reply, with its
 * ApiResult, to the DetailCallback view. The callbacks do not look at the request id, so every
 * reply delivered here goes to the order methods. Each callback returns early once destroy has
 * cleared view.
 */
package app.card;

import app.net.RequestCallback;
import app.pay.PayOrder;
import app.request.PayConsumeRequest;
import app.ui.contract.DetailView;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;

import model.ApiResult;

public class RequestPresenter implements DetailView, RequestCallback {
    public CommonDataSource dataSource;
    public DetailCallback view;


    public RequestPresenter(DetailCallback detailCallback) {
        dataSource = new CommonDataSource(detailCallback.getContext());
        this.view = detailCallback;

    }

    @Override
    public void submitOrder(PayOrder payOrder) {
        IRequest request = new PayConsumeRequest(view.getContext(), payOrder);
        // No callback below reads this id, and every reply is treated as the order's reply.
        request.setRequestId(1995);
        dataSource.post(request, this);
    }

    /**
     * Clears view and releases dataSource so late replies no longer reach the closed view.
     */
    @Override
    public void destroy() {
        view = null;
        dataSource.release();
    }

    @Override
    public void start() {

    }

    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void onFailure(int requestId, int errorCode, Throwable throwable) {
        if (view == null) return;
        // A network failure gets a fixed message. The other outcomes pass the whole ApiResult, so
        // the view decides what to show.
        view.showOrderError("网络错误，请稍后再试");
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> apiResult) {
        if (view == null) return;
        view.onOrderNoData(apiResult);
    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> apiResult) {
        if (view == null) return;
        view.onOrderServerError(apiResult);
    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> apiResult) {
        if (view == null) return;
        view.onOrderSubmitted(apiResult);
    }
}
