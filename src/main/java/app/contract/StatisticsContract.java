/*
 * Requests paged statistics for a car, date and type; the view receives ModelData rows together
 * with an int type value.
 */
package app.contract;

import java.util.HashMap;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

import model.ModelData;

public interface StatisticsContract extends BasePresenter {


    void loadStatistics(String carId, String date, int type, int page);



    interface StatisticsView extends LoadingView {


        void showStatistics(ModelData<HashMap<String, String>> data, int type);

    }

}
