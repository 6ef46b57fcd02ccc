/*
 * Pairs a presenter that loads items, refreshes them and loads a single item by index with a
 * loading-capable view that receives filtered rows, a remark and a batch list.
 */
package app.contract;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

import model.DataTableRequest;

public interface ItemContract extends BasePresenter {

    void loadItems();

    void loadItem(int index, DataTableRequest request);

    void refreshItems();

    interface ItemView extends LoadingView {
        void showFilterItems(List<HashMap<String, String>> list, int state);

        void showRemark(String remark);

        void showBatch(List<HashMap<String, String>> items);
    }


}
