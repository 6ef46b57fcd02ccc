/*
 * Declares presenter calls for loading records by business and type names with table and request
 * ids, deleting goods, syncing quantities, submitting orders and paying by card, together with the
 * matching view callbacks. Besides result callbacks, the view exposes UI controls such as showing
 * and dismissing a dialog, setting the page, and header, footer and notice display.
 */
package app.contract;

import java.util.HashMap;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

import model.DataTableRequest;
import model.ModelData;

public interface RequestContract extends BasePresenter {

    void loadRecords(String businessName, String typeName, int tableId, int requestId);

    void deleteGoods(DataTableRequest request);

    void syncGoodsNum(DataTableRequest request);


    void submitOrder(DataTableRequest request);


    void payByCard(String cardId, String orderId);


    interface RequestView extends LoadingView {
        void showRequestList(ModelData<HashMap<String, String>> modelData, int total);
        void onGoodsDeleted();
        void showUpdateNumFailed();
        void onGoodsDeleteFailed();
        void onCartServerError();
        void onGoodsNumUpdated(int status);
        void showRequestResult(Object result);
        void showEmptyCart();
        void onCartLoadFailed();
        void showDialog();
        void dismissDialog();




        void setPage(int page);

        void showHeader();
        void showFooter();
        void showNotice();
        void onConfirmed();
    }
}
