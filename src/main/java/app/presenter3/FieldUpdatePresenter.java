/*
 * Presenter that sends one Update request setting a single status column on one record, then tells
 * the route view when the server reports success. The constructor takes the Context from the view
 * and builds the data source and custom manager from it. updateStatus builds the row data and
 * posts it with this object as the callback. Only onSuccess reaches the view; the failure,
 * server-error, no-data and start callbacks have empty bodies.
 */
package app.presenter3;

import android.content.Context;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import app.contract.RouteContract;
import app.net.RequestCallback;
import app.request.OperateRequest;
import model.ApiResult;
import model.DataTableRequest;
import model.OperationType;

public class FieldUpdatePresenter implements RouteContract, RequestCallback{
    public Context context;
    public CommonDataSource dataSource;
    public RouteContract.RouteView view;
    public PreManagerCustom customManager;

    public FieldUpdatePresenter(RouteContract.RouteView view) {
        this.view = view;
        context = view.getContext();
        dataSource = new CommonDataSource(context);
        customManager = PreManagerCustom.instance(context);
    }

    @Override
    public void updateStatus(String orderID, int requestType, String ConsumeStatus) {
        DataTableRequest reqData = new DataTableRequest();
        reqData.addData("pk", orderID, null);
        // The caller chooses which column to write through ConsumeStatus, but the value is always
        // the string "2".
        reqData.addData(ConsumeStatus, "" + 2,null);
        IRequest request = new OperateRequest<>(
                context,
                requestType,
                OperationType.Update.intValue(), 0,1, reqData
        );
        // The id 102 is attached, but none of the callbacks here switch on it.
        request.setRequestId(102);
        dataSource.post(request, this);
    }

    @Override
    public void onFailure(int requestId, int errorCode, Throwable throwable) {

    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> result) {

    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> result) {

    }

    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> result) {
        view.onStatusUpdated();
    }
}
