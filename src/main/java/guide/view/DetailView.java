package guide.view;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

public interface DetailView extends BasePresenter {
    interface DetailActionView  extends LoadingView{

        /**
         * The result arrives as text alongside the int request id.
         */
        void onCardRequestSuccess( String result,int requestId);

        void showPayNetworkError(String msg);

        void onPaySuccess(String msg);

        void onPayFailed(String msg);

        void showBindError(String msg);
    }

    void sendSmsCode(String cardNo, String userName, String idCode, String phone);

    void confirmBind(String accountNum, String accountName, String identification, String phone, String txSN, String code);

    /**
     * Widest call: the card and holder fields and the SMS code and txSN, plus the income card
     * number, a numeric amount and the bind id.
     */
    void payWithBankCard(String number, String cardNo, String userName, String idCode, String phone, String code, String sms, double amount, String bindId);
}
