/*
 * Binds or unbinds a card and checks a card password through a shared CommonDataSource, then
 * reports each outcome to the ExchangeViewCallback view. bindCard posts an update as request 105,
 * and verifyPassword posts a select as request 104. Every reply callback comes back to this same
 * object and is routed by that request id. bindType carries the requested type from bindCard to
 * its success reply. A second bindCard made before the first reply arrives therefore makes both
 * replies report the later type. destroy clears view and releases dataSource.
 */
package app.card;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;

import app.net.RequestCallback;
import app.request.OperateRequest;
import app.ui.contract.ExchangeView;
import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

public class CardBindPresenter implements ExchangeView, RequestCallback {
    public ExchangeViewCallback view;
    public CommonDataSource dataSource;


    /**
     * Written by bindCard and read in onSuccess for request 105, so onBindChanged reports the type
     * that was asked for, not anything taken from the reply.
     */
    public int bindType;


    public CardBindPresenter(ExchangeViewCallback preCallback) {
        this.view = preCallback;
        dataSource = new CommonDataSource(view.getContext());
    }



    @Override
    public void bindCard(String cardId, int type) {
        DataTableRequest dataTableRequest = new DataTableRequest();
        // The card id goes under the "pk" key, and both bind and unbind send it.
        dataTableRequest.addData("pk", cardId, null);
        //1 绑定 0 解除绑定
        this.bindType = type;
        // Type 1 writes the stored custom id from PreManagerCustom into field 2, and type 0 writes
        // "0" there. Any other type sends only the "pk" key.
        if (type == 1) {
            dataTableRequest.addData(2, PreManagerCustom.instance(view.getContext()).getCustomID());
        } else if (type == 0) {
            dataTableRequest.addData(2, "0", null);
        }
        // Request id 105 ties this reply to the bind cases in onSuccess and onNodata. The page
        // arguments are 0 and 10.
        IRequest request = new OperateRequest<>(view.getContext(), 52, OperationType.Update.intValue(), 0, 10, dataTableRequest);
        request.setRequestId(105);
        // The loading shown here is dismissed by whichever reply callback runs.
        view.showLoading();
        dataSource.post(request, this);
    }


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
        view.dismissLoading();
        ToastUtil.showToast(view.getContext(), "网络异常,请检查您的网络后再试");
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> apiResult) {
        // A no-data reply means a wrong password for 104 and a failed bind for 105. Any other id
        // only dismisses loading.
        view.dismissLoading();
        switch (requestId) {
            case 104:
                view.showPasswordError("密码错误，请重新操作");
                break;
            case 105:
                view.showBindFailed("绑定失败,请重新绑定");
                break;
        }

    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> apiResult) {
        view.dismissLoading();
        ToastUtil.showToast(view.getContext(), "服务器异常,请稍候再试");
    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> apiResult) {
        // This also runs for request 104, although verifyPassword opens no loading of its own.
        view.dismissLoading();
        switch (requestId) {
            case 102:
                view.onLoadStart();
                break;
            case 104:
                // The reply data is cast to ModelData, and its row list is handed to the view
                // unchanged. Data of another type throws ClassCastException.
                view.onPasswordVerified(((ModelData) apiResult.data).getRowList());
                break;
            case 105:
                view.onBindChanged(bindType);
                break;
            case 101:
                view.showItems(((ModelData) apiResult.data).getRowList());
                break;


        }
    }

    @Override
    public void verifyPassword(String cardNo, String password) {
        DataTableRequest dataTableRequest = new DataTableRequest();
        // Card number and password go into fields 1 and 7 and are posted as a select under id 104.
        // Unlike bindCard, no loading is shown first.
        dataTableRequest.addData(1, cardNo, null);
        dataTableRequest.addData(7, password, null);
        IRequest request = new OperateRequest<>(view.getContext(), 52, OperationType.Select.intValue(), 0, 10, dataTableRequest);
        request.setRequestId(104);
        dataSource.post(request, this);
    }

}
