package app.ui.contract;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

/**
 * Presenter side of the exchange screen. Results return through ExchangeViewCallback.
 */
public interface ExchangeView extends BasePresenter {

    void showCode(String exchangeKind, int width);

    void showStatus(String exchangeId, String status);

    /**
     * Implemented by the view. Loading state comes from LoadingView.
     */
    interface ExchangeViewCallback extends LoadingView {
        void showTip(String tip);

        void showError(String error);


        void setCount(int exchangeCount);

        void showItems(List<HashMap<String, String>> list);

        void appendItems(List<HashMap<String, String>> list);

        void onLoadStart();
    }
}
