/*
 * Pairs a suggestion request keyed by a posted price string with a callback that receives the
 * suggestions as maps.
 */
package app.home.contract;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

/**
 * Suggestions for a posted price.
 */
public interface SuggestionView extends BasePresenter {

    void loadSuggestions(String postPrice);

    interface SuggestionCallback extends LoadingView {
        void showSuggestions(List<HashMap<String, Object>> suggestions);
    }
}
