/*
 * Declares a presenter contract for phone login and sending a verification code, with a nested
 * view interface that receives the code-sent result, error messages, login success and network
 * errors.
 */
package article.view;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;
import model.ApiResult;

public interface ArticleView extends BasePresenter {
    void login(String tel, String password, String deviceId, boolean hasPassword);

    void sendVerifyCode(String tel);


    interface ArticleActionView extends LoadingView{

        void onVerifyCodeSent(ApiResult<Object> obj);

        void showVerifyCodeError(String msg);

        void showLoginError(String msg);

        void onLoggedIn();

        void showNetworkError(String msg);
    }
}
