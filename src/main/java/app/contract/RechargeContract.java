package app.contract;

import java.util.HashMap;
import java.util.List;

import app.ui2.LoadingView;

/**
 * WeChat recharge of one card (app.presenter5.RechargePresenter).
 */
public interface RechargeContract {

    void start();

    void detachView();

    void recharge(String incomeCard, double amount);

    interface View2 extends LoadingView {

        void showToast(String msg);

        void onListLoaded(List<HashMap<String, String>> list);

        void onPayParams(HashMap<String, String> params);
    }
}
