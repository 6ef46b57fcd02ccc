/*
 * Looks up one suggestion row for a given price value and passes it to the SuggestionCallback
 * view. loadSuggestions posts request 100 without showing loading. Only onSuccess acts, so
 * failure, no-data and server error leave the view untouched. destroy clears view and releases
 * dataSource.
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
import app.home.contract.SuggestionView;

public class SuggestionPresenter implements RequestCallback, SuggestionView {

    public SuggestionCallback view;
    public CommonDataSource dataSource;

    public SuggestionPresenter(SuggestionCallback view) {
        this.view = view;
        dataSource = new CommonDataSource(view.getContext());
    }

    @Override
    public void loadSuggestions(String postPrice) {
        DataTableRequest dataTableRequest = new DataTableRequest();
        dataTableRequest.addData(3, postPrice, null);
        // The value goes into field 3, and a page size of 1 from row 0 asks for at most one row.
        IRequest request = new OperateRequest<>(view.getContext(), 24, OperationType.Select.intValue(), 0, 1, dataTableRequest);
        request.setRequestId(100);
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

    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> apiResult) {

    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> apiResult) {

    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> apiResult) {
        switch (requestId) {
            case 100:
                // A null row list is skipped, so in that case the view is not called at all.
                if (((ModelData) apiResult.data).getRowList() != null)
                    view.showSuggestions(((ModelData) apiResult.data).getRowList());
                break;

        }
    }
}
