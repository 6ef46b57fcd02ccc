package app.contract;

import java.util.HashMap;
import java.util.List;

import app.ui2.LoadingView;

import model.DataTableRequest;

/**
 * ETC applications of the current user (app.presenter5.RequestListPresenter).
 */
public interface RequestListContract {

    void start();

    void detachView();

    void insertRequest(DataTableRequest params);

    void loadRequests();

    interface View2 extends LoadingView {

        void showError(String message);

        void showMessage(String message);

        void onApplySuccess();

        void onCustomerInfoLoaded(List<HashMap<String, String>> data);

        void onCustomerInfoFailed();
    }
}
