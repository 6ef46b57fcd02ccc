package app.driver;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

/**
 * Shop list contract: the shops (table 214) that stock a good, or the groups (table 7), optionally
 * filtered by province.
 */
public interface MapView2 extends BasePresenter {

    void loadGroups(String goodId, String province, boolean withCourier);

    void loadGoodShops(String goodId, String province, boolean withCourier);

    interface MapViewActions extends LoadingView {

        void showShops(List<HashMap<String, String>> data);

        void showNoShops(String region);

    }

}
