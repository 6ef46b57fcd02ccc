package contract;

import java.util.ArrayList;

import widget.LogisticsBean;

/**
 * Loads the load-weight (tonnage) options. The options go to the screen through
 * CarCountyViewCallback.
 */
public interface CarCountyView {

    void loadOptions();

    interface CarCountyViewCallback {
        void onWeightOptionsLoaded(ArrayList<LogisticsBean> options);
    }
}
