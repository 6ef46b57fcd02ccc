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





        void showRecords(List<HashMap<String, String>> list);

        void showRetry();


        void showHistory(List<HashMap<String, String>> maps);


        void showPending();

        void showCompleted();

        void onGoodsNotInOrder();

        void showOrders(List<HashMap<String, String>> orders);

        void showSummary();

        void showTitle(String title);

        void showDetails(List<HashMap<String, String>> details);










        void hideLoading();
    }
}
