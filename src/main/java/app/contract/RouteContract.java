package app.contract;

import app.ui2.LoadingView;

public interface RouteContract {
    void onNavigate(String carId, int driverId, String uri);


    interface RouteView extends LoadingView {
        void showNavigation();
    }

}
