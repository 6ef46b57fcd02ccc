/*
 * Loads record lists with three select requests and hands the resulting rows to an ItemView.
 * loadItems and refreshItems fetch whole lists, loadItem fetches a page, and onSuccess routes each
 * response by the id that was set before posting. The context for the data source and for every
 * request is taken from the view. onStart does nothing, so no loading state is managed here, and
 * every non-success outcome shows a single remark on the view whatever the id.
 */
package app.presenter3;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;

import app.contract.ItemContract;
import app.net.RequestCallback;
import app.request.OperateRequest;

import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

public class RecordListPresenter implements ItemContract,RequestCallback {
    public ItemView view;
    public CommonDataSource dataSource;
    @Override
    public void start() {}

    public RecordListPresenter(ItemView view) {
        this.view=view;
        dataSource = new CommonDataSource(view.getContext());
    }

    @Override
    public void loadItems() {
        DataTableRequest request = new DataTableRequest();
        IRequest getRecordList = new OperateRequest<>(view.getContext(),
                15, OperationType.Select.intValue(),
                0, -1, request);
        getRecordList.setRequestId(100);
        dataSource.post(getRecordList,this);
    }

    @Override
    public void loadItem(int start, DataTableRequest request) {
        // This fetches a page of up to 20 rows from start. Its id 101 makes the result go to
        // showBatch rather than showFilterItems.
        IRequest getRecordList = new OperateRequest<>(view.getContext(),
                36, OperationType.Select.intValue(),
                start, 20, request);
        getRecordList.setRequestId(101);
        dataSource.post(getRecordList,this);
    }

    @Override
    public void refreshItems() {
        // loadItems and refreshItems both send an empty request from 0 with count -1. They differ
        // only in the first argument, 15 or 25, and in the id, 100 or 99.
        DataTableRequest request = new DataTableRequest();
        IRequest getRecordList = new OperateRequest<>(view.getContext(),
                25, OperationType.Select.intValue(),
                0, -1, request);
        getRecordList.setRequestId(99);
        dataSource.post(getRecordList,this);
    }

    @Override
    public void destroy() {
        view=null;
        dataSource.release();
    }

    @Override
    public void onStart(int id) {
    }

    @Override
    public void onFailure(int id, int errCode, Throwable throwable) {
        view.showRemark("服务器异常,请稍后再试");
    }

    @Override
    public void onNodata(int id, ApiResult<Object> response) {
        view.showRemark("没有更多的数据了");
    }

    @Override
    public void onServerError(int id, ApiResult<Object> response) {
        // Unlike the other two outcomes, this shows the desc text carried by the server's response
        // rather than a fixed message.
        view.showRemark(response.desc);
    }

    @Override
    public void onSuccess(int id, ApiResult<Object> response) {
        // The request id set before posting is the only way to tell responses apart. Ids 99 and
        // 100 go to showFilterItems with the id passed along, 101 goes to showBatch, and any other id is
        // dropped.
        switch (id){
            case 99:
                view.showFilterItems(((ModelData)response.data).getRowList(),99);
                break;
            case 100:
                view.showFilterItems(((ModelData)response.data).getRowList(),100);
                break;
            case 101:
                view.showBatch(((ModelData)response.data).getRowList());
                break;
        }
    }
}
