/*
 * Declares two sets of screen operations with no behaviour of their own. The outer methods show an
 * order with its code, notices, messages, tips, and payment details by card, card code and
 * creation time. The nested FuelCallback covers history and record lists, paging, loading,
 * refresh, retry, empty and status states, tab changes and finishing.
 */
package app.presenter4;

import java.util.HashMap;
import java.util.List;

public interface FuelView {

    interface FuelCallback {

        void showHistory(List<HashMap<String, String>> modelData);

        void showHistoryMore(List<HashMap<String, String>> rowList);

        void showRecords(List<HashMap<String, String>> rowList);

        void showMsg(String desc);

        void onLoadMore();

        void showLoading();

        void hideLoading();

        void showPage(int totalRows);

        void showEmpty();

        void showList(List<HashMap<String, String>> rowList, int i);

        void onRetry();

        void onRefresh();

        void setStatus(int status);
        void updateList(List<HashMap<String, String>> list, int lastIndex);

        void onTabChanged(int index);

        void stopLoading();

        void showRefreshing();

        void finish();
    }


    void showOrder(String orderNo, String code);

    void showNotice(String tip);

    void showMessage(String msg);

    void showTip(String desc);

    void showPayment(String payCard, String cardCode, String createTime);
}
