/*
 * Pairs a request for the service list, loadServices, with a callback that gets the rows as maps
 * or a message.
 */
package app.home.contract;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

/**
 * The list of services.
 */
public interface ServiceListView extends BasePresenter {

    void loadServices();

    interface ServiceListCallback extends LoadingView {
        void showServices(List<HashMap<String, Object>> services);

        void showMessage(String message);
    }
}
