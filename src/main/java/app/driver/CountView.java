/*
 * Contract for a presenter that receives a count, and for a loading view that gets first and next
 * pages of string-map rows, a load-success signal, an empty list or an end-of-data signal.
 */
package app.driver;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

public interface CountView extends BasePresenter {

    void setCount(int count);

    interface CountViewActions extends LoadingView {

        void showFirstPage(List<HashMap<String, String>> data);

        void showLoadSuccess();

        void showNextPage(List<HashMap<String, String>> data);

        void showEmptyList();

        void showNoMore();
    }
}
