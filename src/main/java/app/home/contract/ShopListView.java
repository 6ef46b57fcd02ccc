package app.home.contract;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

/**
 * The shops that sell one good, optionally in one province.
 */
public interface ShopListView extends BasePresenter {

    void loadShops(String goodId, String provinceName);

    interface ShopListCallback extends LoadingView {
        void showShops(List<HashMap<String, String>> shops);

        void showMessage(String message);
    }
}
