package contract;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import model.DataTableRequest;

/**
 * Insert, list, page, update and delete of goods sources (model 31). Each call reports to the
 * listener it was given.
 */
public interface ImagePickHost {

    void insert(DataTableRequest datas, ImagePickListener view);

    void loadGoods(DataTableRequest datas, SelectListener view);

    void loadMoreGoods(DataTableRequest datas, int page, SelectListener view);

    void delete(DataTableRequest datas, DeleteListener view);

    void publish(DataTableRequest datas, ImageUploadListener view);

    interface BaseView {
        Context getContext();

        void showLoading();

        void dismissLoading();
    }

    /**
     * Insert result.
     */
    interface ImagePickListener extends BaseView {
        void onPublishResult(boolean isSuccess, String msg);
    }

    /**
     * First page (showList) and following pages (showPageList).
     */
    interface SelectListener extends BaseView {
        void showList(List<HashMap<String, String>> list);

        void showPageList(List<HashMap<String, String>> list);
    }

    interface DeleteListener extends BaseView {
        void showResult(boolean isSuccess, String msg);
    }

    /**
     * Update result.
     */
    interface ImageUploadListener extends BaseView {
        void showResult(boolean isSuccess, String msg);
    }
}
