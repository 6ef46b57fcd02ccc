package app.home.contract;

import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

/**
 * One loan calculation with the given parameters; the answer is a single map.
 */
public interface SearchView extends BasePresenter {

    void calculate(HashMap<String, String> params);

    interface SearchCallback extends LoadingView {
        void showData(LinkedTreeMap<String, String> data);

        void showMessage(String message);
    }
}
