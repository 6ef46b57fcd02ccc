/*
 * Presenter contract for loading provinces, cities by province id, and districts by province and
 * city id. Each level reports to the view through its own show, empty and failed callbacks plus a
 * further error callback.
 */
package guide.view;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;
import model.ModelData;

import java.util.HashMap;

public interface LoginView extends BasePresenter
{

    interface LoginActionView extends LoadingView {

        void showCitiesError();

        void showProvinces(ModelData<HashMap<String, String>> data);

        void onProvincesFailed();

        void onDistrictsServerError();

        void onCitiesEmpty();

        void showDistricts(ModelData<HashMap<String, String>> data);

        void onDistrictsEmpty();

        void showCities(ModelData<HashMap<String, String>> page);

        void onProvincesEmpty();

        void onCitiesFailed();

        void onProvincesServerError();

        void onDistrictsFailed();
    }

	/**
	 * provinceId and cityId are passed as plain strings.
	 */
	void loadDistricts(String provinceId, String cityId);

	void loadCities(String provinceId);

	void loadProvinces();
}
