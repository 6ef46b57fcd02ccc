/*
 * Loads the current customer's records with a single select request (id 100) and passes the rows
 * and the total row count to the view. A network failure or server error shows a toast. An empty
 * result switches the view to its no-data state. None of these callbacks check for a null view.
 */
package app.presenter5;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import app.contract.RecordListContract;
import app.net.RequestCallback;
import app.request.OperateRequest;

import model.ApiResult;
import model.ModelData;
import model.OperationType;
import model.DataTableRequest;

public class RecordListPresenter implements RecordListContract, RequestCallback {

    public CommonDataSource dataSource;
    public RecordListContract.View2 view;

    public RecordListPresenter(RecordListContract.View2 view) {
        this.view = view;
        dataSource = new CommonDataSource(view.getContext());
    }

    @Override
    public void detachView() {
        view = null;
        dataSource.release();
    }

    @Override
    public void onFailure(int requestId, int errorCode, Throwable throwable) {
        view.showToast("请检查您的网络后再试");
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> result) {
        // An empty result is reported as a no-data state rather than as a toast.
        view.showNoData();
    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> result) {
        view.showToast("服务器异常,请稍后再试");
    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> result) {
        switch (requestId) {
            case 100:
                // result.data is cast to ModelData twice, once for the rows and once for the total
                // count used for display.
                view.showRecords(((ModelData) result.data).getRowList(),((ModelData) result.data).getTotalRows());
                break;
            default:
                break;
        }
    }

    @Override
    public void loadRecords() {
        DataTableRequest params = new DataTableRequest();
        // Filters on the stored customer ID and on DELETE_FLAG "1". The third argument is passed
        // as null.
        params.addData("CUSTOM_ID39", PreManagerCustom.instance(view.getContext()).getCustomID(), null);
        params.addData("DELETE_FLAG", "1", null);
        IRequest request = new OperateRequest<>(view.getContext(), 82, OperationType.Select.intValue(),
                0, -1, params);
        // Id 100 matches the only case in onSuccess. A response with any other id falls to default
        // and is ignored.
        request.setRequestId(100);
        dataSource.post(request, this);
    }

    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void start() {

    }
}
