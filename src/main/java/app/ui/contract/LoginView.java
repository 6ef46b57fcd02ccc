package app.ui.contract;

import android.content.Context;

import com.dorravio.app.bdt_common.db.User;
import app.ui2.BasePresenter;
import app.ui2.LoadingView;

/**
 * Presenter side of login. UI updates go through LoginPresenterCallback.
 */
public interface LoginView extends BasePresenter {

    interface LoginPresenterCallback extends LoadingView {

        void showCaptcha(String tip);

        void onLoginStart();

        void onLoginEnd();

    }

    /**
     * Parameter names are kept as they stand.
     */
    void onLoginSuccess(int Code, Object result, String WEBUSSESSION, User usermodel, Context mContext);

    void showLoginError(String tag, String tip);
}
