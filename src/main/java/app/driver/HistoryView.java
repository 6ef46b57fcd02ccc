/*
 * Contract for a history presenter that sets a subtitle, and for a view that shows history rows as
 * string maps or an empty state.
 */
package app.driver;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

public interface HistoryView extends BasePresenter {

    void showSubtitle(String string);

    interface HistoryViewActions extends LoadingView {

        void showHistory(List<HashMap<String, String>> data);

        void showHistoryEmpty();
    }

}
