/*
 * Looks up history rows for a search query. showSubtitle shows loading and posts a select under
 * request id 100 with the query as its only filter, and a successful response passes the rows to
 * showHistory. destroy nulls the view and releases the data source, and since every callback uses
 * the view, responses must arrive before it runs.
 */
package app.presenter;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;

import app.driver.HistoryView;
import app.net.RequestCallback;
import app.request.OperateRequest;

import java.util.ArrayList;
import java.util.HashMap;

import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

public class OrderSearchPresenter implements HistoryView, RequestCallback {


    public HistoryViewActions view;
    public CommonDataSource dataSource;

    public OrderSearchPresenter(HistoryViewActions view) {
        this.view = view;
        this.dataSource = new CommonDataSource(view.getContext());
    }

    @Override public void start() {

    }

    @Override public void showSubtitle(String query) {
        view.showLoading();
        DataTableRequest wr = new DataTableRequest();
        // The query is passed unchanged, with no % wrapping, unlike the station search in
        // GroupPresenter.
        wr.addData(Integer.valueOf(1), query,null);
        IRequest request = new OperateRequest(view.getContext(),
                18, OperationType.Select.intValue(), 0,
                2, wr);
        request.setRequestId(100);
        dataSource.post(request, this);
    }

    @Override public void destroy() {
        view = null;
        dataSource.release();
    }

    @Override public void onStart(int requestId) {

    }

    @Override public void onSuccess(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
        switch (requestId) {
            case 100:
                // The cast assumes the response data is a ModelData; any other type throws
                // ClassCastException.
                ArrayList<HashMap<String, String>> adspists = ((ModelData) result.data).getRowList();
                view.showHistory(adspists);
                break;
        }
    }

    /**
     * Every outcome calls dismissLoading. No-data, failure and server error then call
     * showHistoryEmpty.
     */
    @Override public void onNodata(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
        view.showHistoryEmpty();
    }

    @Override public void onFailure(int requestId, int expCode, Throwable throwable) {
        view.dismissLoading();
        view.showHistoryEmpty();
    }

    @Override public void onServerError(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
        view.showHistoryEmpty();
    }

}
