/*
 * Contract for a driver-screen presenter that pushes driver details and the DataTableRequest
 * results of search, insert, update, select and list operations. The nested view interface covers
 * tab selection and tab states, city-list data and failures, refresh and progress indicators, the
 * search box, detail, messages, retry and back.
 */
package app.driver;

import java.util.HashMap;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

import model.DataTableRequest;
import model.ModelData;

public interface DriverView extends BasePresenter {

    void showDriverDetail(
            String id, String driverName, String driverPhone, String driverStatus);

    void showSearchResult(DataTableRequest searchTable);

    void showInsertResult(DataTableRequest data);

    void showUpdateResult(DataTableRequest data);

    void showDrivers(DataTableRequest data);

    void showSelectResult(DataTableRequest next);

    //定义拉取司机信息的行为
    interface DriverViewActions extends LoadingView {

        void showTab(int position);

        void showEmptyView();

        void showProgress();

        void showTabError();

        void showCount();

        void showCityList(ModelData<HashMap<String, String>> data);

        void showTabEmpty();

        void showRefresh();

        void showCityListError();

        void showCityListEmpty();

        void onRetry();

        void showSearchBox();

        void showDriverInfo(Object o);

        void showCityListFailed();

        void hideRefreshing();

        void showDetail();

        void showMessage(String message);

        void onBack();
    }

}
