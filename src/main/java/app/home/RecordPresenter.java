/*
 * Sends three write operations built from caller-supplied DataTableRequests and reports each
 * result to the RecordCallback view. updateRecord sends an update under id 1011, insertRecord an
 * insert under 111, and updateRecordStatus an update under 112. The first uses a different target
 * number from the other two. onStart shows loading, and every reply callback dismisses it.
 * Failures and server errors only dismiss loading. destroy does nothing.
 */
package app.home;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;

import app.net.RequestCallback;
import app.request.OperateRequest;
import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;
import app.home.contract.RecordView;

import java.util.ArrayList;

public class RecordPresenter implements RequestCallback, RecordView {
    public RecordCallback view;
    public CommonDataSource dataSource;

    public RecordPresenter(RecordCallback preCallback) {
        this.view = preCallback;
        dataSource = new CommonDataSource(view.getContext());
    }

    @Override
    public void updateRecord(DataTableRequest dataTableRequest) {
        // The caller builds the request contents, and nothing is added here.
        IRequest request = new OperateRequest<>(view.getContext(), 24, OperationType.Update.intValue(), 0, Integer.MAX_VALUE, dataTableRequest);
        request.setRequestId(1011);
        dataSource.post(request, this);
    }


    @Override
    public void insertRecord(DataTableRequest dataTableRequest) {
        IRequest request = new OperateRequest<>(view.getContext(), 67, OperationType.Insert.intValue(), 0, Integer.MAX_VALUE, dataTableRequest);
        request.setRequestId(111);
        dataSource.post(request, this);
    }


    @Override
    public void updateRecordStatus(DataTableRequest dataTableRequest) {
        IRequest request = new OperateRequest<>(view.getContext(), 67, OperationType.Update.intValue(), 0, Integer.MAX_VALUE, dataTableRequest);
        request.setRequestId(112);
        dataSource.post(request, this);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void start() {

    }

    @Override
    public void onStart(int requestId) {
        view.showLoading();
    }

    @Override
    public void onFailure(int requestId, int errorCode, Throwable throwable) {
        view.dismissLoading();

    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> apiResult) {
        view.dismissLoading();
        switch (requestId) {
            case 1011:
                // Only the update under 1011 has a no-data branch. No-data for 111 or 112 just
                // dismisses loading.
                view.onUpdateEmpty();
                break;


        }
    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> apiResult) {
        view.dismissLoading();
    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> apiResult) {
        view.dismissLoading();

        switch (requestId) {

            case 112:
                view.onStatusUpdated();
                break;
            case 111:
                // Only the insert reply's data is read, as a ModelData row list shown through
                // showRecords. The two updates report success without reading any data.
                ArrayList businessInfos = ((ModelData) apiResult.data).getRowList();
                view.showRecords(businessInfos);
                break;
            case 1011:
                view.onUpdated();
                break;
        }
    }
}
