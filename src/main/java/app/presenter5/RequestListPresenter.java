/*
 * Inserts a customer request and lists pending ones, both against target 154 through
 * OperateRequest. The two are told apart only by request id: 100 for the insert and 102 for the
 * select. Every callback switches on that id. Insert outcomes go to showError or onApplySuccess,
 * and list outcomes go to showMessage, onCustomerInfoFailed or onCustomerInfoLoaded. Ids other
 * than 100 and 102 are ignored by every callback. The PreManagerCustom instance is fetched once in
 * the constructor and reused.
 */
package app.presenter5;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import app.contract.RequestListContract;
import app.net.RequestCallback;
import app.request.OperateRequest;

import model.ApiResult;
import model.ModelData;
import model.OperationType;
import model.DataTableRequest;

import java.util.HashMap;
import java.util.List;

public class RequestListPresenter implements RequestListContract, RequestCallback {

    public View2 view;
    public CommonDataSource dataSource;
    /**
     * Cached at construction, so loadRequests reads the customer ID without looking the instance
     * up again.
     */
    public PreManagerCustom customManager;

    public RequestListPresenter(View2 view) {
        this.view = view;
        dataSource = new CommonDataSource(view.getContext());
        customManager = PreManagerCustom.instance(view.getContext());
    }

    @Override
    public void insertRequest(DataTableRequest params) {
        // The caller's params are posted unchanged. On success the response payload is not read,
        // and only onApplySuccess is called.
        IRequest request = new OperateRequest<>(view.getContext(), 154, OperationType.Insert.intValue(),
                0, 10, params);
        request.setRequestId(100);
        dataSource.post(request, this);
    }

    @Override
    public void loadRequests() {
        DataTableRequest params = new DataTableRequest();
        params.addData("custom_id", customManager.getCustomID(), null);
        // Together with the customer ID, this limits the select to this customer's rows whose
        // req_status is "0".
        params.addData("req_status", "0");
        IRequest request = new OperateRequest<>(view.getContext(), 154, OperationType.Select.intValue(),
                0, 10, params);
        request.setRequestId(102);
        dataSource.post(request, this);
    }

    @Override
    public void detachView() {
        view = null;
        dataSource.release();
    }

    @Override
    public void onFailure(int requestId, int errorCode, Throwable throwable) {
        // A network failure surfaces through showError for the insert but through showMessage for
        // the list load.
        switch (requestId){
            case 100:
                view.showError("请检查您的网络连接后再试");
                break;
            case 102:
                view.showMessage("请检查您的网络连接后再试");
                break;
        }

    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> result) {
        switch (requestId) {
            case 100:
                // An insert that returns no data gets the "no more data" error text, while an
                // empty list load triggers onCustomerInfoFailed instead.
                view.showError("没有更多的数据了");
                break;
            case 102:
                view.onCustomerInfoFailed();
                break;
        }

    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> result) {
        switch (requestId){
            case 100:
                view.showError(result.desc);
                break;
            case 102:
                view.showMessage(result.desc);
                break;
        }

    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> result) {
        switch (requestId){
            case 100:
                //视图更新
                view.onApplySuccess();
                break;
            case 102:
                // For id 102, result.data must be a ModelData. Its rows, each a map of string
                // fields, go straight to the view.
                List<HashMap<String, String>> requests = ((ModelData) result.data).getRowList();
                view.onCustomerInfoLoaded(requests);
                break;
        }

    }

    @Override
    public void start() {
    }

    @Override
    public void onStart(int requestId) {

    }
}
