package contract;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import model.DataTableRequest;

/**
 * Insert, list, page, update and delete of car sources (model 32). Each call reports to the view
 * it was given.
 */
public interface CarPublishModel {

    void insertItem(DataTableRequest where, RegionViewCallback view);

    void loadList(DataTableRequest where, ItemListView view);

    void loadPage(DataTableRequest where, int page, ItemListView view);

    void updateItem(DataTableRequest where, ItemSaveCallback view);

    void deleteItem(DataTableRequest where, ItemDeleteView view);

    interface BaseView {
        Context getContext();

        void showLoading();

        void dismissLoading();
    }

    /**
     * Insert result.
     */
    interface RegionViewCallback extends BaseView {
        void showInsertResult(boolean isSuccess, String message);
    }

    /**
     * First page (refresh) and following pages (load more).
     */
    interface ItemListView extends BaseView {
        void onRefreshData(List<HashMap<String, String>> list);

        void onLoadMoreData(List<HashMap<String, String>> list);
    }

    interface ItemDeleteView extends BaseView {
        void showDeleteResult(boolean isSuccess, String message);
    }

    interface ItemSaveCallback extends BaseView {
        void showSaveResult(boolean isSuccess, String message);
    }
}
