/*
 * Builds a WeChat payment order from the customer data stored in PreManagerCustom and posts it
 * through a CommonDataSource with request id 105, showing a loading indicator first. Responses
 * come back through the RequestCallback methods. Each of them dismisses loading before updating
 * the view. A successful 105 hands a string map of pay parameters to the view, and a successful
 * 100 hands over a row list. After detachView clears the view, every callback returns early.
 */
package app.presenter5;

import android.text.TextUtils;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import app.contract.RechargeContract;
import app.net.RequestCallback;
import app.pay.PayOrder;
import app.request.WechatPayRequest;

import model.ApiResult;
import model.ModelData;

import java.util.HashMap;

public class RechargePresenter implements RequestCallback, RechargeContract {

    //view 层接口
    public View2 view;
    public CommonDataSource dataSource;

    public RechargePresenter(View2 view) {
        this.view = view;
        this.dataSource = new CommonDataSource(view.getContext());
    }

    @Override
    public void onFailure(int requestId, int errorCode, Throwable throwable) {
        // A response can arrive after detachView has set view to null, so the callback returns
        // without touching the UI.
        if (view == null) return;
        view.dismissLoading();
        view.showToast("请检查您的网络后再试");
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> result) {
        if (view == null) return;
        view.dismissLoading();
        view.showToast(result.desc);
    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> result) {
        if (view == null) return;
        view.dismissLoading();
        view.showToast(result.desc);
    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> result) {
        if (view == null) return;
        view.dismissLoading();
        // recharge only issues id 105. Id 100 expects a ModelData payload, and any other id only
        // dismisses loading.
        switch (requestId){
            case 100:
                view.onListLoaded(((ModelData) result.data).getRowList());
                break;
            case 105:
                // This is an unchecked cast: for id 105, result.data must be a map of strings, or
                // the cast fails here.
                HashMap<String, String> values = (HashMap<String, String>) result.data;
                view.onPayParams(values);
                break;
        }
    }

    @Override
    public void detachView() {
        // The view is cleared before the data source is released, so any later callback hits the
        // null checks and does nothing.
        view = null;
        dataSource.release();
    }

    @Override
    public void start() {

    }

    @Override
    public void recharge(String incomeCard, double amount) {
        PayOrder order = new PayOrder();
        order.setAmount(amount);
        // With an empty customer name the operator is the phone number alone. Otherwise it is
        // name-dash-phone, for example name "A" and phone "123" give "A-123".
        if(TextUtils.isEmpty(PreManagerCustom.instance(view.getContext()).getcustomName())){
            order.setOperator(PreManagerCustom.instance(view.getContext()).gettelephoneNum());
        } else {
            order.setOperator(PreManagerCustom.instance(view.getContext()).getcustomName() + "-" + PreManagerCustom.instance(view.getContext()).gettelephoneNum());
        }
        order.setOperatorGroupID(PreManagerCustom.instance(view.getContext()).getGroupID());
        // Integer.parseInt throws NumberFormatException if the stored customer ID is not integer
        // text, and no request is then sent.
        order.setOperatorID(Integer.parseInt(PreManagerCustom.instance(view.getContext()).getCustomID()));
        HashMap<String, String> map = new HashMap<>();
        map.put("GROUP_NAME" , PreManagerCustom.instance(view.getContext()).getGroupName());//集团名称
        map.put("rechargeType", "1");
        map.put("Trade_type", "APP");
        map.put("clientIP", "192.168.1.0");
        order.setPars(map);
        order.setDesc("android微信充值");
        order.setIncomeCard(incomeCard);
        order.setTerminal(4);
        IRequest request = new WechatPayRequest(view.getContext(), order);
        request.setRequestId(105);
        // Loading is shown before posting, and each callback path dismisses it.
        view.showLoading();
        dataSource.post(request, this);
    }

    @Override
    public void onStart(int requestId) {

    }
}
