/*
 * Declares an order status update and its completion callback, without extending BasePresenter.
 */
package app.contract;

import app.ui2.LoadingView;

public interface RouteContract {
    void updateStatus(String orderId, int tableId, String statusField);


    interface RouteView extends LoadingView {
        void onStatusUpdated();
    }

}
