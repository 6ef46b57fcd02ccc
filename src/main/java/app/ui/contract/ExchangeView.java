/*
 * Presenter contract for binding a card by id and type and for checking a card number with its
 * password; ExchangeViewCallback receives errors, the bind type, item lists and the verified
 * cards.
 */
package app.ui.contract;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

public interface ExchangeView extends BasePresenter {

    void bindCard(String cardId, int type);

    void verifyPassword(String cardNo, String password);

    interface ExchangeViewCallback extends LoadingView {
        void showPasswordError(String msg);

        void showBindFailed(String msg);


        void onBindChanged(int type);

        void showItems(List<HashMap<String, String>> list);

        void onPasswordVerified(List<HashMap<String, String>> cards);

        void onLoadStart();
    }
}
