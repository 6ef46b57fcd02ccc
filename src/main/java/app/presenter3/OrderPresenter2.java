/*
 * Sends order-related requests for the view (row updates, a select, a card payment and a row
 * delete) through one CommonDataSource, tagging each with a request id before posting it with this
 * presenter as the callback. The data source reports back through onStart and the four outcome
 * callbacks, which receive that id and pick a RequestView method with a switch on it. onStart
 * shows the loading indicator, and each outcome callback dismisses it before anything else.
 * destroy clears the view and releases the data source.
 */
package app.presenter3;

import android.content.Context;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import app.contract.RequestContract;
import app.net.RequestCallback;
import app.pay.PayOrder;
import app.request.OperateRequest;

import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

import app.pay.PayRequest;

public class OrderPresenter2 implements RequestContract, RequestCallback {
    public RequestView view;
    public CommonDataSource dataSource;
    public Context context;
    /**
     * This starts non-null. It is overwritten with the record most recently sent by submitOrder or
     * syncGoodsNum.
     */
    public DataTableRequest pendingRecord=new DataTableRequest();
    public PreManagerCustom customStore;
    @Override
    public void start(){}

    public OrderPresenter2(Context context, RequestView view) {
        this.view = view;
        this.context=context;
        // Each presenter creates its own data source from the given context, and destroy releases
        // it.
        dataSource=new CommonDataSource(context);
        // The custom store supplies the custom id that loadRecords uses as a filter value.
        customStore= PreManagerCustom.instance(this.context);
    }

    @Override
    public void submitOrder(DataTableRequest record) {
        pendingRecord=record;
        // submitOrder and syncGoodsNum send the same single-row update. Only their ids, 102 and
        // 103, lead to different handling.
        IRequest update = new OperateRequest<>(context,
                66, OperationType.Update.intValue(),
                0, 1, record);
        update.setRequestId(102);
        dataSource.post(update, this);
    }

    @Override
    public void syncGoodsNum(DataTableRequest request) {
        pendingRecord=request;
        IRequest update = new OperateRequest<>(context,
                66, OperationType.Update.intValue(),
                0, 1, request);
        update.setRequestId(103);
        dataSource.post(update, this);
    }

    @Override
    public void loadRecords(String businessName, String typeName,final int r,final int id) {
        // Builds a two-condition filter: the column named by businessName must equal the stored
        // custom id, and the column named by typeName must equal "0". The table and the request id
        // come from the caller, and the select starts at 0 with count -1, unlike the single-row
        // updates.
        DataTableRequest payRecord = new DataTableRequest();
        payRecord.addData(businessName, customStore.getCustomID(), null);
        payRecord.addData(typeName, "0", null);
        IRequest getRequests=new OperateRequest<>(context,
                r, OperationType.Select.intValue(),
                0, -1, payRecord);
        // Only ids 1001 and 1002 have success handling. The failure, no-data and server-error
        // switches list 1001 alone, so any other id only dismisses the loading indicator in those
        // cases.
        getRequests.setRequestId(id);
        dataSource.post(getRequests,this);
    }

    @Override
    public void payByCard(String code,String order) {
        // Only the card code and the order id vary per call, and pay type, consume type and
        // terminal are fixed values.
        PayOrder payOrder = new PayOrder();
        payOrder.setPayCard(code);
        payOrder.setPayType(10);
        payOrder.setOrderID(order);
        payOrder.setConsumeType(4);
        payOrder.setTerminal(4);
        // This uses PayRequest rather than OperateRequest. Its id 104 routes the unconverted
        // data to showRequestResult.
        IRequest query =new PayRequest(context,payOrder);
        query.setRequestId(104);
        dataSource.post(query,this);
    }

    @Override
    public void deleteGoods(DataTableRequest request) {
        // This deletes on the same table as submitOrder and syncGoodsNum. Success shows the empty
        // state, and every other outcome triggers onGoodsDeleteFailed.
        IRequest completeRequest=new OperateRequest<>(context,
                66, OperationType.Delete.intValue(),
                0, 1, request);
        completeRequest.setRequestId(109);
        dataSource.post(completeRequest,this);
    }

    @Override
    public void destroy() {
        view=null;
        dataSource.release();
    }

    @Override
    public void onStart(int id) {
        view.showLoading();
    }

    @Override
    public void onFailure(int id, int errCode, Throwable throwable) {
        view.dismissLoading();
        // Ids not in the switch, such as 1002, fall through with only the loading indicator
        // dismissed.
        switch (id){
            case 102:
                view.onConfirmed();
                break;
            case 103:view.showUpdateNumFailed();
                break;
            case 104:view.showHeader();
                break;
            case 1001:view.onCartLoadFailed();
                break;
            case 109:
                view.onGoodsDeleteFailed();
                break;
        }
    }

    @Override
    public void onNodata(int id, ApiResult<Object> response) {
        view.dismissLoading();
        switch (id){
            case 102:
                view.showDialog();
                break;
            case 103:
                view.showUpdateNumFailed();
                break;
            case 104:view.showNotice();
                break;
            case 1001:view.showEmptyCart();
                break;
            case 109:
                view.onGoodsDeleteFailed();
                break;
        }
    }

    @Override
    public void onServerError(int id, ApiResult<Object> response) {
        view.dismissLoading();
        switch (id){
            case 102:
                view.dismissDialog();
                break;
            case 103:
                view.showUpdateNumFailed();
                break;
            case 104:view.showFooter();
                break;
            case 1001:view.onCartServerError();
                break;
            case 109:
                view.onGoodsDeleteFailed();
                break;
        }
    }

    @Override
    public void onSuccess(int id, ApiResult<Object> response) {
        view.dismissLoading();
        // The cast for each id must match what the server returns: 102 and 103 expect an Integer,
        // 1001 and 1002 expect a ModelData, and a mismatch throws ClassCastException. 104 passes
        // the data on without a cast, and 109 ignores it.
        switch (id){
            case 102:
                view.setPage((Integer)response.data);
                break;
            case 103:
                view.onGoodsNumUpdated((Integer)response.data);
                break;
            case 104:
                view.showRequestResult(response.data);
                break;
            // Both list ids go to the same showRequestList, with the id passed along as its second
            // argument.
            case 1001:view.showRequestList((ModelData)response.data,1001);
                break;
            case 1002:view.showRequestList((ModelData)response.data,1002);
                break;
            case 109:
                view.onGoodsDeleted();
                break;
        }
    }
}
