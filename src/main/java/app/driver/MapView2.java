package app.driver;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

/**
 * Map contract that takes latitude and longitude as strings rather than numbers.
 */
public interface MapView2 extends BasePresenter {

    void moveMarker(String latitude, String longitude, boolean address);

    void addMarker(String latitude, String longitude, boolean address);

    interface MapViewActions extends LoadingView {

        void showNearby(List<HashMap<String, String>> data);

        void showAddress(String string);

    }

}
