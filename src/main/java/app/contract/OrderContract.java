/*
 * Declares the order presenter's operations and the view that receives their outcomes: loading
 * orders, submitting, inserting, deleting, syncing goods quantities and paying by card. Each
 * operation except loading and payment takes a DataTableRequest. Loading, submission and insertion
 * each have success, empty, server-error and failure callbacks. Deletion and quantity sync have
 * only success and failure callbacks, and payment has only a success callback.
 */
package app.contract;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

import model.DataTableRequest;
import model.ModelData;

public interface OrderContract extends BasePresenter {


    void loadOrders();

    void submitOrder(DataTableRequest request);
    void submitInsert(DataTableRequest request);
    void submitDelete(DataTableRequest request);
    void syncGoodsNum(DataTableRequest request);

    void payByCard(String cardId, String orderId);

    interface OrderView extends LoadingView {

        void showList(List<HashMap<String, String>> list);
        void onInsertEmpty();
        void onGoodsDeleted();
        void onGoodsNumSyncFailed();

        void showError(String msg);
        void showToast(String msg);

        void onOrderSubmitEmpty();
        void onOrderSubmitServerError();
        void showMessage(String msg);

        void onPaySuccess(Object result);

        void onInsertServerError();
        void onOrdersEmpty();

        void onOrderSubmitFailed();

        void onInserted(ModelData<HashMap<String, String>> data);

        void onGoodsDeleteFailed();
        void onOrdersServerError();
        void onOrdersLoadFailed();

        void onOrderSubmitted(int result);

        void onGoodsNumSynced(int result);

        void onInsertFailed();
    }



}
