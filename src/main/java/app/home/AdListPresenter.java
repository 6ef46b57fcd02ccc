/*
 * Loads the ad list for one province and hands its rows to the AdListCallback view. loadAds posts
 * request 101. onStart shows loading, and each reply callback dismisses it before acting on that
 * id. The Context is passed in separately from the view and feeds both the data source and each
 * request. destroy leaves view and dataSource in place.
 */
package app.home;

import android.content.Context;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;

import app.net.RequestCallback;
import app.request.OperateRequest;
import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;
import app.home.contract.AdListView;

import java.util.ArrayList;

public class AdListPresenter implements RequestCallback, AdListView {
    public Context context;
    public AdListCallback view;
    public CommonDataSource dataSource;


    public AdListPresenter(Context context, AdListCallback view) {
        this.context = context;
        this.view = view;
        dataSource = new CommonDataSource(context);
    }


    @Override
    public void loadAds(String provinceName) {
        DataTableRequest dataTableRequest = new DataTableRequest();
        // The province name is the only filter, placed in field 25. Rows start at 0 with
        // Integer.MAX_VALUE as the size, so the whole list is asked for in one page.
        dataTableRequest.addData(25, provinceName, null);
        IRequest request = new OperateRequest<>(context, 24, OperationType.Select.intValue(), 0, Integer.MAX_VALUE, dataTableRequest);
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
            // Failure, no-data and server error all show the same empty message, so the text does
            // not tell them apart.
            view.showMessage("");
        }
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> apiResult) {
        view.dismissLoading();
        if (requestId == 101) {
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
            // The data is cast to ModelData, and its raw row list is passed on without checks.
            // Data of another type throws ClassCastException.
            ArrayList shopInfos = ((ModelData) apiResult.data).getRowList();
            view.showAds(shopInfos);
        }
    }
}
