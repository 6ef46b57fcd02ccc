/*
 * Sends a loan calculation built from a caller's string map and shows the result on the
 * SearchCallback view. calculate shows loading before posting, and each reply callback dismisses
 * it first. Failure shows a fixed network message. The other three replies read their data as a
 * Gson LinkedTreeMap and fall back to the reply's description when it is null. destroy clears view
 * and releases dataSource.
 */
package app.home;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;

import app.net.RequestCallback;
import app.request.LoanCounterRequest;
import app.home.contract.SearchView;
import com.google.gson.internal.LinkedTreeMap;
import model.ApiResult;

import java.util.HashMap;

/**
 * Runs one loan calculation as REQUEST_ID_CALCULATE and treats no-data, server-error and
 * success replies alike.
 */
public class SearchPresenter implements RequestCallback, SearchView {
    /**
     * Shared by calculate and all four reply callbacks, so the sent id and the tested id cannot
     * drift apart.
     */
    public static final int REQUEST_ID_CALCULATE = 1001;
    public SearchCallback view;
    public CommonDataSource dataSource;

    public SearchPresenter(SearchCallback searchCallback) {
        this.view = searchCallback;
        this.dataSource = new CommonDataSource(view.getContext());
    }

    @Override
    public void start() {
    }

    @Override
    public void calculate(HashMap<String, String> hashMap) {

        // Loading is raised here, before the post, because onStart is left empty.
        view.showLoading();
        // The map goes into LoanCounterRequest as given, and its keys and values are not checked
        // here.
        IRequest request = new LoanCounterRequest<>(view.getContext(), hashMap);
        request.setRequestId(REQUEST_ID_CALCULATE);
        dataSource.post(request, this);
    }

    @Override
    public void destroy() {
        view = null;
        dataSource.release();
    }

    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void onFailure(int requestId, int errorCode, Throwable throwable) {
        view.dismissLoading();
        switch (requestId) {
            case REQUEST_ID_CALCULATE:
                view.showMessage("请检查您的网络后再试");
                break;
        }
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> apiResult) {
        view.dismissLoading();
        if (requestId == REQUEST_ID_CALCULATE) {
            // A no-data reply can still carry a LinkedTreeMap, which is then shown like a success.
            // Without one, the server's description is shown. A payload that is not a LinkedTreeMap
            // throws ClassCastException.
            LinkedTreeMap rowMap = (LinkedTreeMap) apiResult.getData();
            if (rowMap != null) {
                view.showData(rowMap);
            } else {
                view.showMessage(apiResult.getDesc());
            }
        }
    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> apiResult) {
        view.dismissLoading();
        if (requestId == REQUEST_ID_CALCULATE) {
            // A server-error reply that still carries a map is shown through showData, like a
            // success, rather than as an error.
            LinkedTreeMap rowMap = (LinkedTreeMap) apiResult.getData();
            if (rowMap != null) {
                view.showData(rowMap);
            } else {
                view.showMessage(apiResult.getDesc());
            }
        }
    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> apiResult) {
        view.dismissLoading();
        if (requestId == REQUEST_ID_CALCULATE) {
            // Even on success, null data leads to showMessage with the reply's description instead
            // of showData.
            LinkedTreeMap rowMap = (LinkedTreeMap) apiResult.getData();
            if (rowMap != null) {
                view.showData(rowMap);
            } else {
                view.showMessage(apiResult.getDesc());
            }
        }
    }
}
