/*
 * Loads the province, city and district lists for a LoginActionView through a CommonDataSource
 * created from the view's context. Each load shows the loading indicator and posts an
 * OperateRequest Select on its own table, with this presenter as the callback. Each of the four
 * result callbacks dismisses the indicator first and then routes to the view method for that list
 * and outcome. destroy drops the view and releases the data source, and the callbacks use the view
 * without a null check, so destroy belongs after the last callback.
 */
package app.presenter2;

import android.content.Context;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;

import java.util.HashMap;

import app.net.RequestCallback;
import app.request.OperateRequest;
import guide.view.LoginView;
import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

/**
 * Posts three Select requests and dispatches every callback by request id: 1213 from loadProvinces,
 * 1313 from loadDistricts, 1312 from loadCities.
 */
public class DataListPresenter implements LoginView, RequestCallback {
    public LoginActionView view;
    public CommonDataSource dataSource;
    public Context context;

     public DataListPresenter(LoginActionView view) {
        dataSource = new CommonDataSource(view.getContext());
        this.view = view;
        this.context = view.getContext();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        view = null;
        dataSource.release();
    }

    public int pageIndex = 0;
    public int pageSize = 10;

    public HashMap params = new HashMap();
    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> response) {
        view.dismissLoading();
        switch (requestId) {
            case 1213:
                // response.data is cast to ModelData; a response holding another type fails here
                // with a ClassCastException.
                view.showProvinces((ModelData) response.data);
                break;
            case 1312:
                view.showCities((ModelData) response.data);
                break;
            case 1313:
                view.showDistricts((ModelData) response.data);
                break;
        }
    }

    @Override
    public void onFailure(int requestId, int errorCode, Throwable error) {
        view.dismissLoading();
        // errorCode and error are not passed on, so the view only learns which list failed.
        switch (requestId) {
            case 1213:
                view.onProvincesFailed();
                break;
            case 1312:
                view.onCitiesFailed();
                break;
            case 1313:
                view.onDistrictsFailed();
                break;
        }
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> response) {
        view.dismissLoading();
        // Empty results get their own view method per list, separate from both failure and server
        // error.
        switch (requestId) {
            case 1213:
                view.onProvincesEmpty();
                break;
            case 1312:
                view.onCitiesEmpty();
                break;
            case 1313:
                view.onDistrictsEmpty();
                break;
        }
    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> response) {
        view.dismissLoading();
        switch (requestId) {
            case 1213:
                view.onProvincesServerError();
                break;
            case 1312:
                view.showCitiesError();
                break;
            case 1313:
                view.onDistrictsServerError();
                break;
        }
    }

    @Override
    public void loadProvinces() {
        view.showLoading();
        // Table 3 is read with an empty DataTableRequest, so no filter is added, unlike the city
        // and district loads.
        IRequest payRequest = new OperateRequest<>(context, 3, OperationType.Select.intValue(), 0, Integer.MAX_VALUE, new DataTableRequest());
        payRequest.setRequestId(1213);
        dataSource.post(payRequest, this);
    }

    @Override
    public void loadDistricts(String provinceId, String cityId) {
        view.showLoading();
        DataTableRequest dataRequest = new DataTableRequest();
        // Districts are filtered by cityId alone, sent as the value for field 1 of table 5.
        dataRequest.addData(1, cityId, null);
        IRequest payRequest = new OperateRequest<>(context, 5, OperationType.Select.intValue(), 0, Integer.MAX_VALUE, dataRequest);
        payRequest.setRequestId(1313);
        dataSource.post(payRequest, this);
    }

    @Override
    public void loadCities(String provinceId) {
        view.showLoading();
        DataTableRequest dataRequest = new DataTableRequest();
        // Field index 1 carries the filter value here, on table 4, just as in loadDistricts.
        dataRequest.addData(1, provinceId, null);
        IRequest payRequest = new OperateRequest<>(context, 4, OperationType.Select.intValue(), 0, Integer.MAX_VALUE, dataRequest);
        payRequest.setRequestId(1312);
        dataSource.post(payRequest, this);
    }

}
