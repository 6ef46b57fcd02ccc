/*
 * Describes presenter calls for finding goods in a cart, submitting a form, creating an order,
 * updating a goods quantity, loading goods info and loading an unpaid order, plus the view that
 * reports their results. Most results arrive as lists of string maps. Adding goods and saving a
 * quantity each have paired success and failure callbacks.
 */
package app.contract;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

public interface RecordContract extends BasePresenter{


    void findCartGoods(String goodId, String orderId, String driverId);


    void submitForm(String password, String order, String surname, String signature, String m, String lastName, String action, String selectedRole);

    void createOrder();

    void updateGoodsNum(String pk, String goodNum);

    void loadGoodsInfo(String goodId);

    void loadUnpaidOrder(String customId);

    interface RecordView extends LoadingView {





        void onGoodsInOrder(List<HashMap<String, String>> list);

        void onGoodsAdded();


        void showGoodsDetail(List<HashMap<String, String>> maps);


        void onGoodsNumSaveFailed();

        void showServerError();

        void onGoodsNotInOrder();

        void onOrderCreated(List<HashMap<String, String>> orders);

        void onGoodsAddFailed();

        void showTitle(String title);

        void onOrderFound(List<HashMap<String, String>> details);










        void onGoodsNumSaved();
    }
}
