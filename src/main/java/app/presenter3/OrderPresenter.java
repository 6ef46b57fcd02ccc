/*
 * Presenter that loads, inserts, updates, deletes and pays for orders for an order view. Each
 * action builds a DataTableRequest and wraps it in an OperateRequest, or a PayRequest for card
 * payment. It tags the request with an id and posts it through the data source, with this object
 * as the callback. The result callbacks first dismiss the loading indicator that onStart shows,
 * then switch on the id to pick the matching view method. destroy nulls the view and releases the
 * data source.
 */
package app.presenter3;

import android.content.Context;
import android.text.TextUtils;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import app.contract.OrderContract;
import app.net.RequestCallback;
import app.pay.PayOrder;
import app.pay.PayRequest;
import app.request.OperateRequest;
import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

/**
 * Every request here posts with code 66 except the payment request. Callbacks are routed by
 * request id: 100 load, 101 submitInsert, 102 submitOrder, 103 syncGoodsNum, 104 payment,
 * 109 delete.
 */
public class OrderPresenter implements OrderContract, RequestCallback {
    public OrderContract.OrderView view;
    public CommonDataSource dataSource;
    public Context context;
    /**
     * loadOrders reads the custom ID from this stored manager, while payByCard looks up a fresh
     * instance from the view's context on each call.
     */
    public PreManagerCustom customManager;

    /**
     * Holds the last request given to submitOrder, submitInsert or syncGoodsNum, but not
     * submitDelete.
     */
    public DataTableRequest data = new DataTableRequest();

    public OrderPresenter(OrderContract.OrderView view) {
        dataSource = new CommonDataSource(view.getContext());
        this.view = view;
        context = view.getContext();
        customManager = PreManagerCustom.instance(context);
    }
    /**
     * One loading indicator serves every request. Each of the four result callbacks dismisses it
     * before dispatching.
     */
    @Override
    public void onStart(int requestId) {
        view.showLoading();
    }
    @Override
    public void start() {
        //empty
    }

    /**
     * Selects orders whose PAY_CUSTOM_ID is the stored custom ID and whose ORDER_STATUS is "0".
     * The last numeric argument is Integer.MAX_VALUE, where every other request here passes 1.
     * showList receives the row list.
     */
    @Override
    public void loadOrders() {
        DataTableRequest reqData = new DataTableRequest();
        reqData.addData("PAY_CUSTOM_ID", customManager.getCustomID(),null);
        reqData.addData("ORDER_STATUS", "" + 0,null);
        IRequest request = new OperateRequest<>(
                context,
                66,
                OperationType.Select.intValue(), 0, Integer.MAX_VALUE, reqData);
        request.setRequestId(100);
        dataSource.post(request, this);
    }

    /**
     * Posts the caller's data as an Update. On success result.data is cast to Integer for
     * onOrderSubmitted, so a reply carrying any other type throws ClassCastException in onSuccess.
     */
    @Override
    public void submitOrder(DataTableRequest data) {
        this.data = data;
        IRequest request = new OperateRequest<>(
                context,
                66,
                OperationType.Update.intValue(), 0, 1, data);
        request.setRequestId(102);
        dataSource.post(request, this);
    }

    /**
     * Same shape as submitOrder, but sent as an Insert. On success the whole ModelData, not only
     * its row list, goes to onInserted.
     */
    @Override
    public void submitInsert(DataTableRequest data) {
        this.data = data;
        IRequest request = new OperateRequest<>(
                context,
                66,
                OperationType.Insert.intValue(), 0, 1, data);
        request.setRequestId(101);
        dataSource.post(request, this);
    }

    @Override
    public void destroy() {
        view = null;
        dataSource.release();
    }

    /**
     * Deletes with the caller's data without storing it in the data field. Failure, server error
     * and no data all report onGoodsDeleteFailed.
     */
    @Override
    public void submitDelete(DataTableRequest reqData) {
        IRequest request = new OperateRequest<>(
                context,
                66,
                OperationType.Delete.intValue(), 0, 1, reqData);
        request.setRequestId(109);
        dataSource.post(request, this);
    }

    /**
     * Uses the same Update operation as submitOrder and is told apart only by its id, so its
     * Integer result goes to onGoodsNumSynced. Failure has its own hook, while server error and no
     * data both call onGoodsNumSyncFailed.
     */
    @Override
    public void syncGoodsNum(DataTableRequest data) {
        this.data = data;
        IRequest request = new OperateRequest<>(
                context,
                66,
                OperationType.Update.intValue(), 0, 1, data);
        request.setRequestId(103);
        dataSource.post(request, this);
    }
    /**
     * Builds a card payment for the scanned code and order, with pay type 10, consume type 4 and
     * terminal 4 fixed. The operator ID is the stored custom ID parsed as an int, so a null or
     * non-numeric ID throws NumberFormatException before anything is posted.
     */
    @Override
    public void payByCard(String qrcodeValue, String orderID) {
        PayOrder order = new PayOrder();
        order.setPayCard(qrcodeValue);
        order.setPayType(10);
        order.setOrderID(orderID);
        order.setConsumeType(4);
        order.setTerminal(4);
        order.setOperatorID(Integer.parseInt(PreManagerCustom.instance(view.getContext()).getCustomID()));
        // A null or empty stored name falls back to the literal operator name "name_null".
        if (!TextUtils.isEmpty(PreManagerCustom.instance(view.getContext()).getcustomName())) {
            order.setOperator(PreManagerCustom.instance(view.getContext()).getcustomName());
        } else {
            order.setOperator("name_null");
        }

        // Payment goes through PayRequest rather than OperateRequest, so no data table or
        // operation type is sent.
        IRequest request = new PayRequest(context, order);
        request.setRequestId(104);
        dataSource.post(request, this);
    }

    /**
     * How result.data is cast depends on the id: ModelData for 100 and 101, Integer for 102 and
     * 103, and passed unchanged for 104. Every id posted by this class has a case.
     */
    @Override
    public void onSuccess(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
        switch(requestId) {
            case 100:
                view.showList(((ModelData)result.data).getRowList());
                break;
            case 101:
                view.onInserted((ModelData)result.data);
                break;
            case 102:
                view.onOrderSubmitted((Integer)result.data);
                break;
            case 103:
                view.onGoodsNumSynced((Integer)result.data);
                break;
            case 104:
                view.onPaySuccess(result.data);
                break;

            case 109:
                view.onGoodsDeleted();
                break;
        }
    }

    /**
     * errorCode and throwable are not passed on. The payment request shows a fixed text, and each
     * other id calls its own failure hook.
     */
    @Override
    public void onFailure(int requestId, int errorCode, Throwable throwable) {
        view.dismissLoading();
        switch(requestId) {
            case 100:
                view.onOrdersLoadFailed();
                break;
            case 101:
                view.onInsertFailed();
                break;
            case 102:
                view.onOrderSubmitFailed();
                break;
            case 103:
                view.onGoodsNumSyncFailed();
                break;
            case 104:
                view.showError("请检查您的网络后再试");
                break;

            case 109:
                view.onGoodsDeleteFailed();
                break;
        }
    }

    /**
     * For payment, appending "" turns a null desc into the text "null" instead of throwing. For
     * example, desc = null displays "null".
     */
    @Override
    public void onServerError(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
        switch(requestId) {
            case 100:
                view.onOrdersServerError();
                break;
            case 101:
                view.onInsertServerError();
                break;
            case 102:
                view.onOrderSubmitServerError();
                break;
            case 103:
                view.onGoodsNumSyncFailed();
                break;
            case 104:
                view.showMessage(result.desc + "");
                break;

            case 109:
                view.onGoodsDeleteFailed();
                break;
        }
    }

    /**
     * Routing matches onServerError, except that payment uses showToast and the load, insert and
     * submit ids get their own empty-result hooks.
     */
    @Override
    public void onNodata(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
        switch (requestId) {
            case 100:
                view.onOrdersEmpty();
                break;
            case 101:
                view.onInsertEmpty();
                break;
            case 102:
                view.onOrderSubmitEmpty();
                break;
            case 103:
                view.onGoodsNumSyncFailed();
                break;
            case 104:
                view.showToast(result.desc+"");
                break;

            case 109:
                view.onGoodsDeleteFailed();
                break;
        }
    }
}
