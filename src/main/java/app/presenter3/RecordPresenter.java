/*
 * Presenter for a record screen. It looks up goods, finds or creates the user's unpaid order,
 * checks whether goods are in a cart order, submits a form as a new record and updates a goods
 * count. Each method posts one OperateRequest under its own id, from 100 to 105, with this object
 * as the callback. The callbacks return early once destroy has nulled the view, then dismiss
 * loading and switch on the id. loadUnpaidOrder and createOrder act as a find-or-create pair that
 * ends in either onOrderFound or onOrderCreated.
 */
package app.presenter3;

import android.text.TextUtils;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import app.contract.RecordContract;
import app.net.RequestCallback;
import app.request.OperateRequest;
import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

public class RecordPresenter implements RecordContract, RequestCallback {
    public RecordView view;
    public CommonDataSource dataSource;

    /**
     * No context or custom manager is stored. Every request method calls view.getContext() when it
     * builds its request, so it must run before destroy nulls the view.
     */
    public RecordPresenter(RecordView view) {
        this.view = view;
        dataSource = new CommonDataSource(view.getContext());
    }

    /**
     * Only loadUnpaidOrder shows loading, and it does so itself, yet every callback still calls
     * dismissLoading.
     */
    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void destroy() {
        view = null;
        dataSource.release();
    }

    @Override
    public void start() {
        //empty
    }

    /**
     * Selects up to the given count of rows of type 36 matching GOOD_ID, and sends the row list to
     * showGoodsDetail. Id 100 has no case in onNodata or onServerError, so those outcomes only
     * dismiss loading.
     */
    @Override
    public void loadGoodsInfo(String itemID) {
        DataTableRequest reqData = new DataTableRequest();
        reqData.addData("GOOD_ID", itemID,null);

        IRequest request = new OperateRequest<>(
                view.getContext(),
                36,
                OperationType.Select.intValue(), 0, 10, reqData);
        request.setRequestId(100);
        dataSource.post(request, this);
    }

    /**
     * Only ids 101, 103 and 105 have cases. A no-data reply for 100, 102 or 104 just dismisses
     * loading.
     */
    @Override
    public void onNodata(int requestId, ApiResult<Object> result) {
        if (view == null) return;
        view.dismissLoading();
        switch(requestId) {
            case 101:
                // No data for id 101 (loadUnpaidOrder) chains a second request: createOrder posts
                // an Insert under id 102.
                createOrder();
                break;
            case 103:
                view.onGoodsNotInOrder();
                break;
            case 105:
                view.onGoodsNumSaveFailed();
                break;
        }
    }

    /**
     * Every network failure shows the same title text, whatever the id; no id-specific hook is
     * called.
     */
    @Override
    public void onFailure(int requestId, int errorCode, Throwable throwable) {
        if (view == null) return;
        view.dismissLoading();
        view.showTitle("请检查您的网络后再试");
    }

    /**
     * Ids 101 to 103 share showServerError and 104 reports onGoodsAddFailed. Ids 100 and 105 only
     * dismiss loading.
     */
    @Override
    public void onServerError(int requestId, ApiResult<Object> result) {
        if (view == null) return;
        view.dismissLoading();
        switch(requestId) {
            case 101:
            case 102:
            case 103:
                view.showServerError();
                break;
            case 104:
                view.onGoodsAddFailed();
                break;
        }
    }

    /**
     * Matches rows by the pk ID under key 35 and the car number under key 1. Rows found go to
     * onGoodsInOrder, and no data goes to onGoodsNotInOrder.
     */
    @Override
    public void findCartGoods(String txtPkID, String txtCarNO, String txtDriverID) {
        DataTableRequest reqData = new DataTableRequest();
        reqData.addData(35, txtPkID,null);
        reqData.addData(1, txtCarNO,null);
        IRequest request = new OperateRequest<>(
                view.getContext(),
                66,
                OperationType.Select.intValue(), 0, 10, reqData);
        request.setRequestId(103);
        dataSource.post(request, this);
    }

    /**
     * Inserts a new order for the stored custom: the custom ID, name and group ID go under keys
     * 22, 23 and 53, and keys 2 and 8 are set to "0". Keys 22 and 2 are the same filter keys
     * loadUnpaidOrder uses. When reached from onNodata, the view was already checked for null
     * there.
     */
    @Override
    public void createOrder() {
        PreManagerCustom custom = PreManagerCustom.instance(view.getContext());
        DataTableRequest reqData = new DataTableRequest();
        reqData.addData(22, custom.getCustomID(),null);
        reqData.addData(23, custom.getcustomName(),null);
        reqData.addData(53, custom.getGroupID()+"",null);
        reqData.addData(2, "" + 0,null);
        reqData.addData(8, "" + 0,null);
        reqData.addItem(1);
        reqData.addItem(2);
        reqData.addItem(3);
        IRequest request = new OperateRequest<>(
                view.getContext(),
                66,
                OperationType.Insert.intValue(), 0, 10,reqData);
        request.setRequestId(102);
        dataSource.post(request, this);
    }

    /**
     * Every id except 104 and 105 casts result.data to ModelData and passes on its row list. 104
     * and 105 ignore the data.
     */
    @Override
    public void onSuccess(int requestId, ApiResult<Object> result) {
        if (view == null) return;
        view.dismissLoading();
        switch(requestId) {
            case 100:
                view.showGoodsDetail(((ModelData)result.data).getRowList());
                break;
            case 101:
                view.onOrderFound(((ModelData)result.data).getRowList());
                break;
            case 102:
                view.onOrderCreated(((ModelData)result.data).getRowList());
                break;
            case 103:
                view.onGoodsInOrder(((ModelData)result.data).getRowList());
                break;
            case 104:
                view.onGoodsAdded();
                break;
            case 105:
                view.onGoodsNumSaved();
                break;
        }
    }

    /**
     * Each field is added only when TextUtils.isEmpty is false, which treats null and "" alike. If
     * all eight are blank, the Insert is posted with no data added. payRemark shares key 39 with
     * updateGoodsNum's msg.
     */
    @Override
    public void submitForm(String pkID, String openID, String OrderTime, String userID,
                           String goodID, String OrderStatus, String AccountID, String payRemark) {

        DataTableRequest reqData = new DataTableRequest();
        if (!TextUtils.isEmpty(pkID)) {
            reqData.addData(35, pkID,null);
        }

        if (!TextUtils.isEmpty(openID)) {
            reqData.addData(32, openID,null);
        }

        if (!TextUtils.isEmpty(payRemark)) {
            reqData.addData(39, payRemark,null);
        }

        if (!TextUtils.isEmpty(OrderTime)) {
            reqData.addData(38, OrderTime,null);
        }

        if (!TextUtils.isEmpty(userID)) {
            reqData.addData(33, userID,null);
        }

        if (!TextUtils.isEmpty(goodID)) {
            reqData.addData(42, goodID,null);
        }

        if (!TextUtils.isEmpty(OrderStatus)) {
            reqData.addData(36, OrderStatus,null);
        }

        if (!TextUtils.isEmpty(AccountID)) {
            reqData.addData(58, AccountID,null);
        }

        IRequest request = new OperateRequest<>(
                view.getContext(),
                66,
                OperationType.Insert.intValue(), 0, 10, reqData);
        request.setRequestId(104);
        dataSource.post(request, this);
    }

    /**
     * Updates the row whose pk is itemID by writing msg under key 39. Success calls
     * onGoodsNumSaved and no data calls onGoodsNumSaveFailed.
     */
    @Override
    public void updateGoodsNum(String itemID, String msg) {

        DataTableRequest reqData = new DataTableRequest();
        reqData.addData("pk", itemID,null);
        reqData.addData(39, msg,null);
        IRequest request = new OperateRequest<>(
                view.getContext(),
                66,
                OperationType.Update.intValue(), 0, 10, reqData);
        request.setRequestId(105);
        dataSource.post(request, this);
    }

    @Override
    public void loadUnpaidOrder(String pkID) {
        DataTableRequest reqData = new DataTableRequest();
        reqData.addData(22, pkID,null);
        reqData.addData(2, "" + 0,null);
        reqData.addItem(1);
        reqData.addItem(2);
        reqData.addItem(3);
        IRequest request = new OperateRequest<>(
                view.getContext(),
                66,
                OperationType.Select.intValue(), 0, 10, reqData);
        request.setRequestId(101);
        // Loading is shown before posting. If no unpaid order exists, onNodata dismisses it and
        // then starts createOrder, whose own callback dismisses again.
        view.showLoading();
        dataSource.post(request, this);
    }
}
