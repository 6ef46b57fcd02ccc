/*
 * Looks up parts by a scanned code and shows the matching rows on a ScanView. searchParts posts
 * one select tagged with id 101, and onSuccess hands the rows for that id to showParts, ignoring
 * any other id. The data source is built from the view's context and released in destroy.
 */
package app.presenter3;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;

import app.contract.ScanContract;
import app.net.RequestCallback;
import app.request.OperateRequest;

import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

public class SearchPresenter implements RequestCallback, ScanContract {
    public ScanView view;
    public CommonDataSource dataSource;

    @Override
    public void start() {
    }

    public SearchPresenter(ScanView view) {
        this.view = view;
        dataSource = new CommonDataSource(view.getContext());
    }

    @Override
    public void destroy() {
        view = null;
        dataSource.release();
    }

    @Override
    public void onStart(int id) {
    }

    /**
     * Failure, no-data and server error all go to showMessage, each with its own fixed message.
     */
    @Override
    public void onFailure(int id, int errCode, Throwable throwable) {
        view.showMessage("请检查您的网络后再试");
    }

    @Override
    public void onNodata(int id, ApiResult<Object> response) {
        view.showMessage("没有更多的数据了");
    }

    @Override
    public void onServerError(int id, ApiResult<Object> response) {
        view.showMessage("服务器异常,请稍后再试");
    }

    @Override
    public void onSuccess(int id, ApiResult<Object> response) {
        // Response data for id 101 must be a ModelData, and its row list is passed on as is.
        switch (id) {
            case 101:
                view.showParts(((ModelData) response.data).getRowList());
                break;
        }
    }


    @Override
    public void searchParts(String code) {
        DataTableRequest item = new DataTableRequest();
        // filter column with the scanned code, then the columns to select
        item.addData(13, code, null);
        item.addItem(3);
        item.addItem(21);
        item.addItem(33);
        item.addItem(19);
        item.addItem(5);
        item.addItem(6);
        item.addItem(20);
        item.addItem(16);
        item.addItem(10);
        // The select reads at most 20 rows from offset 0, using the same first argument, 36, as
        // the paged list load in RecordListPresenter.
        IRequest request = new OperateRequest<>(view.getContext(),
                36, OperationType.Select.intValue(),
                0, 20, item);
        request.setRequestId(101);
        dataSource.post(request, this);
    }
}
