/*
 * Sends updates, inserts and a payment for a driver screen, each under its own request id.
 * showDrivers (1018), showSearchResult (1028) and showSelectResult (1038) post update requests,
 * showInsertResult posts an update (102) and showUpdateResult an insert (101), both against the
 * same table code, and showDriverDetail posts a PayRequest (104). onStart shows loading for every
 * request, so showInsertResult, showUpdateResult and showDriverDetail show it twice. Every
 * callback dismisses loading and then routes by request id to a view method specific to that
 * request and outcome.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.driver.DriverView;
import app.net.RequestCallback;
import app.pay.PayOrder;
import app.pay.PayRequest;
import app.request.OperateRequest;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import java.util.HashMap;

import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

public class PaymentPresenter implements DriverView, RequestCallback {

    public CommonDataSource dataSource;
    public DriverViewActions view;
    /**
     * The context is cached at construction, and most request methods build their requests from it
     * rather than from view.getContext().
     */
    public Context context;
    /**
     * Starts as an empty request and is replaced by the data passed to showInsertResult or
     * showUpdateResult, so it holds the last such data.
     */
    public DataTableRequest params;
    public PreManagerCustom preManager;

    public PaymentPresenter(DriverViewActions view) {
        this.params = new DataTableRequest();
        this.dataSource = new CommonDataSource(view.getContext());
        this.view = view;
        this.preManager = PreManagerCustom.instance(view.getContext());
        this.context = view.getContext();
    }

    @Override public void start() {

    }

    @Override
    public void showDrivers(DataTableRequest params) {
        IRequest request = new OperateRequest(context,
                18, OperationType.Update.intValue(), 0,
                1, params);
        request.setRequestId(1018);
        dataSource.post(request, this);
    }

    /**
     * Builds a pay order for card payCard and order id. status must not be null, because status.equals
     * is called on it. The stored custom id must be numeric: Integer.parseInt throws before
     * anything is posted if it is empty or non-numeric.
     */
    @Override public void showDriverDetail(String payCard,String id,String status,String group_id) {
        PayOrder order = new PayOrder();
        order.setPayCard(payCard);
        order.setPayType(13);
        order.setOrderID(id);
        order.setConsumeType(15);
        order.setTerminal(4);
        order.setOperatorGroupID(PreManagerCustom.instance(view.getContext()).getGroupID());
        order.setOperatorID(Integer.parseInt(PreManagerCustom.instance(view.getContext()).getCustomID()));
        HashMap<String,String> pars = new HashMap<>();
        pars.put("GROUP_NAME",PreManagerCustom.instance(view.getContext()).getGroupName());
        pars.put("order_status",status);
        pars.put("version","2.0");
        //根据状态添加门店id
        if (status.equals("1")){
            pars.put("store_id",group_id);
        }

        order.setPars(pars);
        //操作人
        if (!TextUtils.isEmpty(PreManagerCustom.instance(view.getContext()).getcustomName())) {
            order.setOperator(PreManagerCustom.instance(view.getContext()).getcustomName());
        } else {
            order.setOperator(PreManagerCustom.instance(view.getContext()).gettelephoneNum());
        }

        IRequest request = new PayRequest(context, order);
        request.setRequestId(104);
        dataSource.post(request, this);
        // Loading is requested after posting, in addition to the call made from onStart.
        view.showLoading();
    }

    @Override public void showSearchResult(DataTableRequest data) {
        IRequest request = new OperateRequest(context,
                18, OperationType.Update.intValue(), 0,
                1, data);
        request.setRequestId(1028);
        dataSource.post(request, this);
    }

    @Override public void showInsertResult(DataTableRequest data) {
        view.showLoading();
        this.params = data;
        IRequest request = new OperateRequest(context,
                19, OperationType.Update.intValue(), 0,
                1, data);
        request.setRequestId(102);
        dataSource.post(request, this);
    }

    @Override public void showUpdateResult(DataTableRequest data) {
        view.showLoading();
        this.params = data;
        IRequest request = new OperateRequest(context,
                19, OperationType.Insert.intValue(), 0,
                1, data);
        request.setRequestId(101);
        dataSource.post(request, this);
    }

    @Override public void showSelectResult(DataTableRequest data) {
        IRequest request = new OperateRequest(context,
              214, OperationType.Update.intValue(), 0,
                1, data);
        request.setRequestId(1038);
        dataSource.post(request, this);
    }

    @Override public void destroy() {
        view = null;
        dataSource.release();
    }

    @Override public void onStart(int requestId) {
        view.showLoading();
    }

    @Override public void onSuccess(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
        switch (requestId) {
            case 102:
                // For id 102 the data must be an Integer; any other type throws
                // ClassCastException, and a null value throws NullPointerException when unboxed.
                view.showTab((Integer) result.data);
                break;
            case 101:
                view.showCityList((ModelData) result.data);
                break;
            case 1018:
                view.showProgress();
                break;
            case 1028:
                view.showCount();
                break;
            case 104:
                // The payment result is passed on uncast, so the view decides how to read it.
                view.showDriverInfo(result.data);
                break;
            case 1038:
                view.showRefresh();
                break;
        }
    }

    @Override public void onNodata(int requestId, ApiResult<Object> result) {

        view.dismissLoading();
        switch (requestId) {
            case 104:
                view.showEmptyView();
                break;
            case 1018:
                // A settlement update with no data asks for a retry, as a server error does, while
                // a network failure goes back through onBack instead.
                view.onRetry();
                break;
            case 1028:
                view.showSearchBox();
                break;
            case 1038:
                view.hideRefreshing();
                break;
            case 102:
                view.showTabEmpty();
                break;
            case 101:
                view.showCityListEmpty();
                break;
        }
    }

    @Override public void onFailure(int requestId, int expCode, Throwable throwable) {
        view.dismissLoading();
        switch (requestId) {
            case 104:
                // A failed payment shows the detail view; no data shows the empty view, and a
                // server error shows only the server message.
                view.showDetail();
                break;
            case 1018:
                view.onBack();
                break;
            case 1028:
                view.showSearchBox();
                break;
            case 102:
                // A failed update under id 102 offers a retry, while no data and server error show
                // the tab's empty and error states.
                view.onRetry();
                break;

            case 1038:
                view.hideRefreshing();
                break;
            case 101:
                view.showCityListFailed();
                break;
        }
    }

    @Override public void onServerError(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
        switch (requestId) {
            case 1018:
                view.onRetry();
                break;
            case 1028:
                view.showSearchBox();
                break;
            case 102:
                view.showTabError();
                break;
            case 1038:
                view.hideRefreshing();
                break;
            case 101:
                view.showCityListError();
                break;
            case 104:
                // The server's description is shown only when it is non-empty; otherwise a payment
                // server error ends with loading dismissed and nothing else shown.
                if (!TextUtils.isEmpty(result.desc)) {
                    view.showMessage(result.desc + "");
                }
                break;
        }
    }
}
