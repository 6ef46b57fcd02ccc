package guide.view;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;
import model.ModelData;

import java.util.HashMap;

public interface LoginView extends BasePresenter
{

    /**
     * Callbacks that carry data receive ModelData wrapping a string-to-string map.
     */
    interface LoginActionView extends LoadingView {

        void showLoading4();

        void loadProfile(ModelData<HashMap<String, String>> data);

        void showEmpty();

        void loadMore();

        void hideLoading();

        void loadBanner(ModelData<HashMap<String, String>> data);

        void logout();

        void loadAddress(ModelData<HashMap<String, String>> page);

        void clearCache();

        void refreshData();

        void onRetry();

        void showNetworkError();
    }

	/**
	 * identifier and credential are passed as plain strings.
	 */
	void onAccountLogin(String identifier, String credential);

	void onLoginFail(String payload);

	void onLoginStart();
}
