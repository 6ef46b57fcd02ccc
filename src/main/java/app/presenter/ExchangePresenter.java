/*
 * Lists, cancels and pays for exchange records of a group. updateSetting selects the group's
 * records (id 100), saveSetting deletes one record by pk and order id (id 101), and
 * showSettingTitle builds a PayOrder and posts it as a PayRequest (id 104). Each request method
 * shows loading and each callback dismisses it, then routes by request id. List outcomes go to
 * showSettingList or showSettingValue, cancel outcomes to onCancelSuccess or showSettingError, and
 * payment outcomes to onSaveSuccess or onSaveFailure. destroy nulls the view and releases the data
 * source, so callbacks must arrive before it runs.
 */
package app.presenter;

import android.text.TextUtils;

import app.driver.SettingsView;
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

public class ExchangePresenter implements SettingsView, RequestCallback {


    public SettingsViewActions view;
    public CommonDataSource dataSource;

    public ExchangePresenter(SettingsViewActions view) {
        this.view = view;
        this.dataSource = new CommonDataSource(view.getContext());
    }

    @Override public void start() {

    }

    @Override public void updateSetting(String group_id, String customID) {
        view.showLoading();
        DataTableRequest wr = new DataTableRequest();
        wr.addData(Integer.valueOf(9), group_id, null);
        // An empty value with -1 as the third argument, the same form ConsumeRecordPresenter uses
        // for CONSUME_TIME.
        wr.addData("order_time", "", Integer.valueOf(-1));

        IRequest request = new OperateRequest(view.getContext(),
                19, OperationType.Select.intValue(), 0, -1, wr);
        request.setRequestId(100);
        dataSource.post(request, this);
    }

    @Override public void saveSetting(String customID, String orderId) {
        view.showLoading();
        DataTableRequest wr = new DataTableRequest();
        wr.addData("pk", customID, null);
        // The key is spelled oredr_id and is sent exactly as written.
        wr.addData("oredr_id", orderId, null);
        IRequest request = new OperateRequest(view.getContext(),
                19, OperationType.Delete.intValue(), 0, 10, wr);
        request.setRequestId(101);
        dataSource.post(request, this);
    }

    @Override public void destroy() {
        view = null;
        dataSource.release();
    }

    @Override public void onStart(int requestId) {

    }

    @Override public void onSuccess(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
        switch (requestId) {
            case 101:
                // Id 101 is the delete posted by saveSetting, so its success is reported as a
                // cancel.
                view.onCancelSuccess();
                break;
            case 104:
                view.onSaveSuccess();
                break;
            case 100:
                view.showSettingList(((ModelData) result.data).getRowList());
                break;
        }
    }

    @Override public void onNodata(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
        switch (requestId) {
            case 100:
                // No rows for the list is not an error: the view gets a "no exchange records yet"
                // message instead of an empty list.
                view.showSettingValue("您还没有兑换记录");
                break;
            case 101:
                // A delete that returns no data is treated as a cancel that may have failed, and
                // the user is asked to retry.
                view.showSettingError("若取消失败,请重新操作");
                break;
            case 104:
                // Every non-success outcome of the payment maps to the same onSaveFailure.
                view.onSaveFailure();
                break;
        }
    }

    @Override public void onFailure(int requestId, int expCode, Throwable throwable) {
        view.dismissLoading();
        switch (requestId) {
            case 100:
                view.showSettingValue("请检查您的网络后再试");
                break;
            case 101:
                view.showSettingError("请检查您的网络后再试");
                break;
            case 104:
                view.onSaveFailure();
                break;
        }
    }

    @Override public void onServerError(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
        switch (requestId) {
            case 100:
                view.showSettingValue("服务器异常,请稍后再试");
                break;
            case 101:
                view.showSettingError("服务器异常,请稍后再试");
                break;
            case 104:
                view.onSaveFailure();
                break;
        }
    }

    @Override
    public void showSettingTitle(String group_id ) {
        view.showLoading();
        PayOrder order = new PayOrder();
        order.setPayType(16);
        order.setOrderID(group_id);
        order.setTerminal(4);
        order.setOperatorGroupID(PreManagerCustom.instance(view.getContext()).getGroupID());
        // The stored custom id must be numeric: Integer.parseInt throws NumberFormatException on
        // an empty or non-numeric value after showLoading has run and before anything is posted.
        order.setOperatorID(Integer.parseInt(PreManagerCustom.instance(view.getContext()).getCustomID()));
        //操作人
        if (!TextUtils.isEmpty(PreManagerCustom.instance(view.getContext()).getcustomName())) {
            order.setOperator(PreManagerCustom.instance(view.getContext()).getcustomName());
        } else {
            order.setOperator(PreManagerCustom.instance(view.getContext()).gettelephoneNum());
        }

        HashMap<String,String> pars = new HashMap<>();
        // The operator's own group name travels in the extra parameters map, not in the order
        // fields.
        pars.put("GROUP_NAME",PreManagerCustom.instance(view.getContext()).getGroupName());
        order.setPars(pars);
        IRequest request = new PayRequest(view.getContext(),
                order);
        request.setRequestId(104);
        dataSource.post(request, this);
    }

}
