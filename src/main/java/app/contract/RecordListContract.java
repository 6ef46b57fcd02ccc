package app.contract;

import java.util.HashMap;
import java.util.List;

import app.ui2.LoadingView;

/**
 * Bound bank cards of the current user (app.presenter5.RecordListPresenter).
 */
public interface RecordListContract {

    void start();

    void detachView();

    void loadRecords();

    interface View2 extends LoadingView {

        void showToast(String msg);

        void showNoData();

        void showRecords(List<HashMap<String, String>> list, int total);
    }
}
