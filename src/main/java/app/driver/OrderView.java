package app.driver;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

/**
 * Order list contract whose views receive orders either as a full list or appended to the current
 * one.
 */
public interface OrderView extends BasePresenter {

    void refreshOrders();

    void showOrderError(String string);

    interface OrderViewActions extends LoadingView {

        void showOrders(List<HashMap<String, String>> data);

        void appendOrders(List<HashMap<String, String>> data);
    }

}
