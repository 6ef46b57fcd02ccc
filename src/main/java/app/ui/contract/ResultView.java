/*
 * Handles a state string and reports a title, subtitle and order number to the callback.
 */
package app.ui.contract;

import app.ui2.LoadingView;

public interface ResultView {

    void handle(ResultCallback callback, String state);

    interface ResultCallback extends LoadingView{
        void showResult(String title, String subTitle, String orderNo);
    }
}
