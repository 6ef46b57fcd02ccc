/*
 * Fetches the current customer's consumption records a page at a time. The constructor shows
 * loading at once, and setCount posts a select of 20 rows for the given page under request id 100,
 * filtered by the stored customer id. Callbacks route by request id: 100 drives the first-page
 * methods and 1001 the next-page methods, but setCount itself only ever posts id 100. destroy
 * nulls the view and releases the data source, and every callback calls view.dismissLoading, so
 * callbacks rely on destroy not having run yet.
 */
package app.presenter;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import app.driver.CountView;
import app.net.RequestCallback;
import app.request.OperateRequest;

import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

public class ConsumeRecordPresenter implements CountView, RequestCallback {

    public CommonDataSource dataSource;
    public CountViewActions view;

    public ConsumeRecordPresenter(CountViewActions view) {
        this.view = view;
        // Loading is shown here rather than in onStart, which is empty, so only the first request
        // is covered; later setCount calls post without showing loading again.
        view.showLoading();
        this.dataSource = new CommonDataSource(view.getContext());
    }

    @Override public void start() {

    }

    @Override public void setCount(int page) {
        DataTableRequest wr = new DataTableRequest();
        // The customer id is read from stored preferences on every call, so a change of account is
        // picked up by the next page request.
        wr.addData(Integer.valueOf(3),
                PreManagerCustom.instance(view.getContext()).getCustomID());
        wr.addData(Integer.valueOf(51),"1", -1);
        // The type codes are sent as one comma-separated value.
        wr.addData(Integer.valueOf(15),"1,2,3,4,5,7,9");
        wr.addData("CONSUME_TIME", "", -1);
        IRequest request = new OperateRequest(view.getContext(),
                75, OperationType.Select.intValue(), page,
                20, wr);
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
        String data = "onSuccess: "+ ((ModelData)result.data).getRowList();
        switch (requestId) {
            case 100:
                view.showFirstPage(((ModelData)result.data).getRowList());
                break;
            case 1001:
                view.showNextPage(((ModelData)result.data).getRowList());
                break;
        }
    }

    @Override public void onNodata(int requestId, ApiResult<Object> result) {
        view.dismissLoading();

        switch (requestId) {
            case 100:
                // No rows on the first page means the list is empty, while no rows on a later page
                // only ends the load-more state.
                view.showEmptyList();
                break;
            case 1001:
                view.showLoadSuccess();
                break;
        }
    }

    @Override public void onFailure(int requestId, int expCode, Throwable throwable) {
        view.dismissLoading();

        switch (requestId) {
            case 100:
                // Failure and server error on the first page both fall back to showNoMore rather
                // than an error message.
                view.showNoMore();
                break;
            case 1001:
                view.showLoadSuccess();
                break;
        }
    }

    @Override public void onServerError(int requestId, ApiResult<Object> result) {
        view.dismissLoading();

        switch (requestId) {
            case 100:
                view.showNoMore();
                break;
            case 1001:
                view.showLoadSuccess();
                break;
        }
    }
}
