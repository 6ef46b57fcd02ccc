package app.contract;

import java.util.HashMap;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

import model.DataTableRequest;
import model.ModelData;

public interface RequestContract extends BasePresenter {

    void loadRecords(String start, String end, int page, int size);

    void confirmRequest(DataTableRequest request);

    void cancelRequest(DataTableRequest request);


    void bindRequest(DataTableRequest request);


    void queryRange(String start, String end);


    interface RequestView extends LoadingView {
        void showRequestList(ModelData<HashMap<String, String>> modelData, int total);
        void showEmptyRequests();
        void hideEmptyRequests();
        void onRequestRefresh();
        void onRequestMore();
        void showRequestStatus(int isFirst);
        void showRequestResult(Object result);
        void resetRequest();
        void closeRequest();
        void showDialog();
        void dismissDialog();




        void setPage(int page);

        void showHeader();
        void showFooter();
        void showNotice();
        void onConfirmed();
    }
}
