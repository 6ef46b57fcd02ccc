/*
 * Presenter that runs select queries for a statistics view and hands each result back tagged with
 * the id it was requested under. loadStatistics lets the caller choose both the request type
 * (status) and the request id. onSuccess shows data only for ids 1001 to 1004. Failure, server
 * error and no data just dismiss the loading indicator. destroy nulls the view and releases the
 * data source.
 */
package app.presenter3;

import android.content.Context;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import app.contract.StatisticsContract;
import app.net.RequestCallback;
import app.request.OperateRequest;
import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

public class QueryPresenter implements StatisticsContract, RequestCallback{
    public StatisticsView view;
    public CommonDataSource dataSource;
    public Context context;
    public PreManagerCustom customManager;


    public QueryPresenter(StatisticsView view) {
        dataSource = new CommonDataSource(view.getContext());
        this.view = view;
        context = view.getContext();
        customManager = PreManagerCustom.instance(context);
    }

    @Override
    public void onStart(int requestId) {
        view.showLoading();
    }

    /**
     * Shows the loading indicator without posting a request.
     */
    @Override
    public void start() {
        view.showLoading();
    }

    @Override
    public void destroy() {
        view = null;
        dataSource.release();
    }

    /**
     * status does double duty: it chooses the filter layout and is also passed as the request
     * type. With status 19 the filter puts the custom and group IDs under numeric keys 9 and 44,
     * and adds key 13 with an empty value and -1. Any other status puts the custom ID under the
     * caller's pk name and adds key 4 in the same way as key 13.
     */
    @Override
    public void loadStatistics(String pk, String quote, int status, int requestId) {
        DataTableRequest reqData = new DataTableRequest();
        if (status == 19) {
            reqData.addData(9, customManager.getCustomID(),null);
            reqData.addData(44, customManager.getGroupID()+"",null);
            reqData.addData(13, "",-1);
        } else {
            reqData.addData(pk, customManager.getCustomID(),null);
            reqData.addData(4, "",-1);
        }

        IRequest request = new OperateRequest<>(
                context,
                status,
                OperationType.Select.intValue(), 0, -1, reqData);
        // The caller's requestId comes back unchanged in every callback. For example, requestId
        // 1003 reaches showStatistics with 1003, while 1005 would only dismiss loading.
        request.setRequestId(requestId);
        dataSource.post(request, this);
    }

    @Override
    public void onFailure(int requestId, int errorCode, Throwable throwable) {
        view.dismissLoading();
    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
        switch(requestId) {
            case 1001:
                view.showStatistics((ModelData)result.data, 1001);
                break;
            case 1002:
                view.showStatistics((ModelData)result.data, 1002);
                break;
            case 1003:
                view.showStatistics((ModelData)result.data, 1003);
                break;
            case 1004:
                view.showStatistics((ModelData)result.data, 1004);
                break;
        }
    }
    @Override
    public void onServerError(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
    }
    @Override
    public void onNodata(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
    }
}
