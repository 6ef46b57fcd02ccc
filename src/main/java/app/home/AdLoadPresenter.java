/*
 * Loads all banner ads as soon as it is built and hands their rows to the AdLoadCallback view.
 * Because the constructor calls load, creating the presenter posts request 101 at once, so
 * view.getContext must already work then. onStart shows loading, and every reply callback
 * dismisses it before acting on that id. destroy does nothing.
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
import app.home.contract.AdLoadView;

import java.util.ArrayList;

public class AdLoadPresenter implements RequestCallback, AdLoadView {
    public AdLoadCallback view;
    public CommonDataSource dataSource;


    public AdLoadPresenter(AdLoadCallback view) {
        this.view = view;
        dataSource = new CommonDataSource(view.getContext());
        // load runs after dataSource is assigned because it posts through it. Swapping the two
        // lines would post on a null data source.
        load();
    }


    @Override
    public void load() {
        // The empty DataTableRequest adds no filter. With row 0 and Integer.MAX_VALUE as the size,
        // the select asks for every row in one page.
        DataTableRequest dataTableRequest = new DataTableRequest();
        IRequest request = new OperateRequest<>(view.getContext(), 23, OperationType.Select.intValue(), 0, Integer.MAX_VALUE, dataTableRequest);
        request.setRequestId(101);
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
        if (requestId == 101) {
            view.showMessage("");
        }
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> apiResult) {
        view.dismissLoading();
        if (requestId == 101) {
            // Failure, no-data and server error all show the same empty message.
            view.showMessage("");
        }
    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> apiResult) {
        view.dismissLoading();
        if (requestId == 101) {
            view.showMessage("");
        }
    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> apiResult) {
        view.dismissLoading();
        if (requestId == 101) {
            ArrayList bannerInfos = ((ModelData) apiResult.data).getRowList();
            view.showAds(bannerInfos);
        }
    }
}
