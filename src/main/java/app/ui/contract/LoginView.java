package app.ui.contract;

import android.content.Context;

import com.dorravio.app.bdt_common.db.User;
import app.ui2.BasePresenter;
import app.ui2.LoadingView;

/**
 * Presenter side of a card's car binding. UI updates go through LoginPresenterCallback.
 */
public interface LoginView extends BasePresenter {

    interface LoginPresenterCallback extends LoadingView {

        void showVerifyError(String msg);

        void onCarBindingSaved();

        void onPasswordVerified();

    }

    /**
     * Type 3 binds carNo to the card, type 4 clears the binding.
     */
    void saveCarBinding(int type, Object cardId, String carNo, User user, Context context);

    void verifyPassword(String cardNo, String password);
}
