package app.home.contract;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

/**
 * Online customer service: the service institutions (groups), then the staff of one of them.
 */
public interface CustomerServiceView extends BasePresenter {

    void loadServiceInstitutions();

    void loadOnlineServices(String keyword);

    interface CustomerServiceCallback extends LoadingView {
        void showInstitutions(List<HashMap<String, String>> items);

        void showOnlineServices(List<HashMap<String, String>> items);

        /**
         * Nothing found for the request with this id.
         */
        void showEmptyState(int requestId);

        void showError(String message);
    }
}
