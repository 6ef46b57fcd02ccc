package contract;

import java.util.ArrayList;

import widget.LogisticsBean;

/**
 * Loads the car length options. The options go to the screen through CarSourceViewCallback.
 */
public interface CarPresenter {

    void loadOptions();

    interface CarSourceViewCallback {
        void onLengthList(ArrayList<LogisticsBean> options);
    }
}
