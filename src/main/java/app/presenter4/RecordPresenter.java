/*
 * Loads two kinds of records from module 43 with the same item selection and a filter on column 3,
 * posting through CommonDataSource with this presenter as the callback. Request id 43 marks card
 * records and 143 marks oil records. The reply handlers branch on that id to pick a listener
 * method or a toast.
 */
package app.presenter4;

import android.content.Context;

import app.net.RequestCallback;
import app.request.OperateRequest;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

public class RecordPresenter implements RecordView, RequestCallback {

    public CommonDataSource dataSource;
    public RecordListener listener;
    public Context context;

    public RecordPresenter(Context context, RecordListener listener){
        this.context = context;
        this.listener = listener;
        dataSource = new CommonDataSource(context);
    }

    @Override
    public void loadOilRecords(String orderNo) {
        DataTableRequest tableRequest = new DataTableRequest();
        // Uses the same filter and item list as loadCardRecords; only the request id differs.
        tableRequest.addData(3, orderNo, null);
        tableRequest.addItem(2);
        tableRequest.addItem(3);
        tableRequest.addItem(4);
        tableRequest.addItem(5);
        tableRequest.addItem(6);
        tableRequest.addItem(8);
        tableRequest.addItem(11);
        IRequest request = new OperateRequest<>(context, 43, OperationType.Select.intValue(),0,10, tableRequest);
        // Id 143 rather than the module number keeps oil replies apart from card replies, which
        // use 43.
        request.setRequestId(143);
        dataSource.post(request,this);
    }

    @Override
    public void loadCardRecords(String key) {
        DataTableRequest dataRequest = new DataTableRequest();
        dataRequest.addData(3, key, null);
        dataRequest.addItem(2);
        dataRequest.addItem(3);
        dataRequest.addItem(4);
        dataRequest.addItem(5);
        dataRequest.addItem(6);
        dataRequest.addItem(8);
        dataRequest.addItem(11);
        IRequest request = new OperateRequest<>(context, 43, OperationType.Select.intValue(),0,10, dataRequest);
        request.setRequestId(43);
        dataSource.post(request,this);
    }

    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void onFailure(int requestId, int status, Throwable e) {
        // Failures for both requests show the same toast; the listener is not told.
        ToastUtil.showToast(context,"网络错误，请稍后再试");

    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> result) {
        // Card errors go to the listener and oil errors to a toast; in both cases the description
        // is passed unchanged.
        if (requestId == 43) listener.showError(result.desc);
        else if (requestId == 143) ToastUtil.showToast(context, result.desc);
    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> result) {
        if (requestId == 43) {
            ModelData modelData = (ModelData) result.getData();
            // The raw List goes to showCardRecords, which declares LinkedTreeMap rows; the element
            // type is not checked here.
            List rowList = modelData.getRowList();
            // Nothing reaches the listener when either the total count or the returned row list is
            // empty.
            if (modelData.getTotalRows() > 0 && rowList.size() > 0) {
                listener.showCardRecords(rowList);
            }
        } else if (requestId == 143) {
            ModelData modelData = (ModelData) result.getData();
            List<HashMap<String, String>> rowList = modelData.getRowList();
            if (modelData.getTotalRows() > 0 && rowList.size() > 0) {
                listener.showOilRecords(rowList);
            }
        }
    }

    /**
     * No-data replies are dropped, so an empty search leaves the screen unchanged.
     */
    @Override
    public void onNodata(int requestId, ApiResult<Object> result) {

    }
}
