/*
 * Looks up recharge information for an income card. search shows loading and then posts a select
 * on target 80 with request id 100. Each callback dismisses loading first. Success passes the row
 * list to the view, and every other outcome shows a fixed toast.
 */
package app.presenter5;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;

import app.contract.RechargeQueryContract;
import app.net.RequestCallback;
import app.request.OperateRequest;

import model.ApiResult;
import model.ModelData;
import model.OperationType;
import model.DataTableRequest;

public class SearchPresenter implements RechargeQueryContract, RequestCallback {

    public RechargeQueryContract.RechargeQueryCallback view;
    public CommonDataSource dataSource;

    public SearchPresenter(RechargeQueryContract.RechargeQueryCallback view) {
        this.view = view;
        dataSource = new CommonDataSource(view.getContext());
    }

    @Override
    public void search(String incomeCard){
        DataTableRequest params = new DataTableRequest();
        // The filter key here is the integer 1 rather than a column name, and it is passed as
        // given.
        params.addData(1, incomeCard, null);
        IRequest request = new OperateRequest<>(view.getContext(), 80,
                OperationType.Select.intValue(), 0, 100, params);
        // Id 100 is the only case onSuccess handles.
        request.setRequestId(100);
        view.showLoading();
        dataSource.post(request, this);
    }

    @Override
    public void detachView() {
        view = null;
        dataSource.release();
    }

    @Override
    public void start() {

    }

    @Override
    public void onFailure(int requestId, int errorCode, Throwable throwable) {
        view.dismissLoading();
        view.showToast("请检查您的网络后再试");
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
        view.showToast("没有更多的数据了");
    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
        view.showToast("服务器异常,请稍后再试");
    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> result) {
        // Loading is dismissed before the switch, so it ends even for an id that is not handled.
        view.dismissLoading();
        switch (requestId){
            case 100:
                ModelData data = (ModelData) result.data;
                view.showRechargeInfo(data.getRowList());
                break;
        }
    }

    @Override
    public void onStart(int requestId) {

    }
}
