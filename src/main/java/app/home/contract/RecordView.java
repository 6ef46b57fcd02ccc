package app.home.contract;

import java.util.HashMap;
import java.util.List;

import model.DataTableRequest;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

/**
 * Writes records the caller has built: an update, an insert and a status update.
 */
public interface RecordView extends BasePresenter {

    void updateRecord(DataTableRequest request);

    void insertRecord(DataTableRequest request);

    void updateRecordStatus(DataTableRequest request);

    interface RecordCallback extends LoadingView {
        void onUpdated();

        void onUpdateEmpty();

        void onStatusUpdated();

        void showRecords(List<HashMap<String, String>> records);
    }
}
