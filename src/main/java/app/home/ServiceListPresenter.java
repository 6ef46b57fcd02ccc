/*
 * Loads the first page of a service list with a fixed set of items and hands the rows to the
 * ServiceListCallback view. loadServices shows loading and posts request 100. Each reply callback
 * dismisses loading and acts only on that id, with a distinct message for each failure kind.
 * destroy clears view and releases dataSource.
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
import app.home.contract.ServiceListView;

public class ServiceListPresenter implements RequestCallback, ServiceListView {


    public ServiceListCallback view;
    public CommonDataSource dataSource;

    public ServiceListPresenter(ServiceListCallback view) {
        this.view = view;
        dataSource = new CommonDataSource(view.getContext());
    }

    @Override
    public void loadServices() {
        DataTableRequest dataTableRequest = new DataTableRequest();
        // Eleven item numbers are asked for and no filter data is added. They go into the request
        // in the order written here.
        dataTableRequest.addItem(3);
        dataTableRequest.addItem(28);
        dataTableRequest.addItem(13);
        dataTableRequest.addItem(15);
        dataTableRequest.addItem(5);
        dataTableRequest.addItem(17);
        dataTableRequest.addItem(10);
        dataTableRequest.addItem(25);
        dataTableRequest.addItem(19);
        dataTableRequest.addItem(18);
        dataTableRequest.addItem(29);
        // The page starts at row 0 and holds 20 rows. The shop and ad presenters in this package
        // instead ask for Integer.MAX_VALUE rows.
        IRequest request = new OperateRequest<>(view.getContext(),
                24, OperationType.Select.intValue(), 0, 20, dataTableRequest);
        request.setRequestId(100);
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
        if (requestId == 100) {
            view.showMessage("请检查您的网络状态");
        }
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> apiResult) {
        view.dismissLoading();
        if (requestId == 100) {
            // A no-data reply shows a "no more data" message rather than an error.
            view.showMessage("没有更多数据了");
        }
    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> apiResult) {
        view.dismissLoading();
        if (requestId == 100) {
            view.showMessage("服务器异常,请稍后再试");
        }
    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> apiResult) {
        view.dismissLoading();
        if (requestId == 100) {
            // Data is cast to ModelData, and its row list goes to showServices unchecked.
            view.showServices(((ModelData) apiResult.data).getRowList());
        }
    }
}
