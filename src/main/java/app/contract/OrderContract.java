package app.contract;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

import model.DataTableRequest;
import model.ModelData;

public interface OrderContract extends BasePresenter {


    void loadOrders();

    void submitCreate(DataTableRequest request);
    void submitUpdate(DataTableRequest request);
    void submitDelete(DataTableRequest request);
    void submitCancel(DataTableRequest request);

    void queryByRange(String start, String end);

    interface OrderView extends LoadingView {

        void showList(List<HashMap<String, String>> list);
        void showNoData();
        void showEmptyView();
        void hideEmptyView();

        void showError(String msg);
        void showToast(String msg);

        void showProgress();
        void dismissProgress();
        void showMessage(String msg);

        void showResult(Object result);

        void clearList();
        void resetForm();

        void onSubmitSuccess();

        void showDetail(ModelData<HashMap<String, String>> data);

        void onRefresh();
        void onLoadMore();
        void finishPage();

        void setTabIndex(int index);

        void showStatus(int status);

        void onReload();
    }



}
