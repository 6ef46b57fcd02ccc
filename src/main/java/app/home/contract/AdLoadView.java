package app.home.contract;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

/**
 * The banner ads.
 */
public interface AdLoadView extends BasePresenter {

    void load();

    interface AdLoadCallback extends LoadingView {
        void showAds(List<HashMap<String, Object>> ads);

        void showMessage(String message);
    }
}
