/*
 * Fetches service institutions and online service entries over one shared CommonDataSource and
 * routes each reply to the CustomerServiceCallback view. Each load method shows loading itself
 * before posting, and every reply callback dismisses it first. Both lookups share one data source
 * and one view, so they can be in flight together and are told apart by request id alone. destroy
 * clears view and releases dataSource.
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
import app.home.contract.CustomerServiceView;

/**
 * Runs two lookups: loadServiceInstitutions as request 100 and loadOnlineServices as request 101.
 * All handling below is keyed only on these ids.
 */
public class CustomerServicePresenter implements CustomerServiceView, RequestCallback {
    public CustomerServiceCallback view;
    public CommonDataSource dataSource;

    public CustomerServicePresenter( CustomerServiceCallback preCallback) {
        this.view = preCallback;
        dataSource = new CommonDataSource(view.getContext());
    }

    @Override
    public void loadServiceInstitutions() {
        DataTableRequest dataTableRequest = new DataTableRequest();
        // Field 23 is fixed at "11", and items 1, 2 and 5 are asked for. The page is up to 100
        // rows from row 0.
        dataTableRequest.addData(23, "11", null);
        dataTableRequest.addItem(1);
        dataTableRequest.addItem(2);
        dataTableRequest.addItem(5);
        IRequest request = new OperateRequest<>(view.getContext(), 7, OperationType.Select.intValue(), 0, 100, dataTableRequest);
        request.setRequestId(100);
        // Loading is shown here rather than in onStart, which is empty.
        view.showLoading();
        dataSource.post(request, this);
    }


    @Override
    public void loadOnlineServices(String keyword) {
        DataTableRequest dataTableRequest = new DataTableRequest();
        // The keyword fills field 3, alongside a fixed "6" in field 2. Items 1, 5, 7 and 20 are
        // asked for, again up to 100 rows.
        dataTableRequest.addData(3, keyword, null);
        dataTableRequest.addData(2, "6", null);
        dataTableRequest.addItem(1);
        dataTableRequest.addItem(5);
        dataTableRequest.addItem(7);
        dataTableRequest.addItem(20);
        IRequest request = new OperateRequest<>(view.getContext(), 30, OperationType.Select.intValue(), 0, 100, dataTableRequest);
        request.setRequestId(101);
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
        // Each id has its own failure text. An id other than 100 or 101 only dismisses loading.
        switch (requestId) {
            case 100:
                view.showError("获取客服机构失败");
                break;


            case 101:
                view.showError("获取在线客服失败");
                break;


        }
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> apiResult) {
        view.dismissLoading();
        // No-data is not split by id here. The raw id goes to showEmptyState, so the view picks
        // which list is empty.
        view.showEmptyState(requestId);
    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> apiResult) {
        view.dismissLoading();
        switch (requestId) {
            case 100:
                view.showError("获取客服机构异常");
                break;


            case 101:
                view.showError("获取在线客服异常");
                break;


        }
    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> apiResult) {
        view.dismissLoading();
        switch (requestId) {
            case 100:
                // Each success casts data to ModelData and passes its row list on unchecked.
                view.showInstitutions(((ModelData) apiResult.data).getRowList());
                break;

            case 101:
                view.showOnlineServices(((ModelData) apiResult.data).getRowList());
                break;

        }
    }


}
