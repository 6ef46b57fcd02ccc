package app.home.contract;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

/**
 * The ads of one province.
 */
public interface AdListView extends BasePresenter {

    void loadAds(String provinceName);

    interface AdListCallback extends LoadingView {
        void showAds(List<HashMap<String, Object>> ads);

        void showMessage(String message);
    }
}
