package app.contract;

import java.util.HashMap;
import java.util.List;

import app.ui2.LoadingView;

/**
 * Recharge records looked up by income card (app.presenter5.SearchPresenter).
 */
public interface RechargeQueryContract {

    void start();

    void detachView();

    void search(String incomeCard);

    interface RechargeQueryCallback extends LoadingView {

        void showToast(String msg);

        void showRechargeInfo(List<HashMap<String, String>> list);
    }
}
