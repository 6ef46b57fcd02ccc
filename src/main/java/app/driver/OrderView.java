package app.driver;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

/**
 * List contract whose views receive stations as a full list (showStations) or orders appended to
 * the current one (appendOrders).
 */
public interface OrderView extends BasePresenter {

    void refreshOrders();

    void searchStations(String name);

    interface OrderViewActions extends LoadingView {

        void showStations(List<HashMap<String, String>> data);

        void appendOrders(List<HashMap<String, String>> data);
    }

}
