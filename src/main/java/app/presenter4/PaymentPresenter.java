/*
 * Turns payment input into a PayOrder whose cart holds one goods item and posts it. It also posts
 * staff and goods-type table queries, all through one CommonDataSource with this presenter as the
 * callback. Because the three requests share one callback, each handler branches on the request id
 * and reports to the PaymentCallback listener, and replies with unknown ids fall through silently.
 * A missing operator name stops pay with a toast before anything is sent.
 */
package app.presenter4;

import android.content.Context;
import android.text.TextUtils;

import app.net.RequestCallback;
import app.pay.Cart;
import app.pay.GoodItem;
import app.pay.PayOrder;
import app.request.AppPayRequest;
import app.request.OperateRequest;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.MyMath;
import com.dorravio.app.bdt_common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

/**
 * Posts one payment and two lookups. Replies are routed by request id: 103 for pay, 53 for goods
 * types, 77 for staff.
 */
public class PaymentPresenter implements PaymentView, RequestCallback {

    public PaymentCallback listener;
    public PreManagerCustom preManager;

    public CommonDataSource dataSource;
    public Context context;

    public PaymentPresenter(PaymentCallback listener, Context context) {
        this.context = context;
        this.listener = listener;
        preManager = PreManagerCustom.instance(context);
        dataSource = new CommonDataSource(context);

    }

    //  CHECKSTYLE:OFF
    @Override
    public void pay(boolean isSale, double amount, String payCard, int payType, int goodId, double nums, List<Integer> couponIds, String oilCode, String oilGun, boolean useCard, int price, String operator, String operatorID, String operatorGroupId) {
        //  CHECKSTYLE:ON
        PayOrder order = new PayOrder();
        // 设置支付金额
        order.setAmount(MyMath.round(amount, 2));
        // 设置支付码
        order.setPayCard(payCard);
        order.setPayType(10);
        order.setDesc("android扫卡消费");
        // A price of exactly 100 selects consume type 1; any other value, such as 98, selects type
        // 2.
        if (price == 100) {
            order.setConsumeType(1);
        } else {
            order.setConsumeType(2);
        }

        // A null or empty operator aborts here with a toast. The order built so far is dropped, no
        // request is posted and the listener gets no callback.
        if (TextUtils.isEmpty(operator)) {
            ToastUtil.showToast(context, "油气站加油员真实姓名为空无法充值，请填写后重试");
            return;
        }
        order.setOperator(operator);
        // Integer.valueOf throws NumberFormatException for a null or non-numeric id, before
        // anything is posted.
        order.setOperatorID(Integer.valueOf(operatorID));
        order.setOperatorGroupID(Integer.valueOf(operatorGroupId));
        order.setTerminal(4);

        // The cart always holds exactly one goods item, built from goodId, nums and couponIds.
        GoodItem goodItem = new GoodItem();
        // 设置模块ID
        goodItem.setModelID(53);
        // 设置商品ID
        goodItem.setId(goodId);
        goodItem.setNum(nums);
        goodItem.setCouponIds(couponIds);

        List<GoodItem> goodItems = new ArrayList<>();
        goodItems.add(goodItem);
        Cart cart = new Cart();
        cart.setGoodList(goodItems);

        order.setCart(cart);
        // The extra parameters travel as strings: carNum from oilCode, oilGunID from oilGun, and
        // the stored role, which the string concatenation turns into text.
        HashMap<String, String> pars = new HashMap<>();
        pars.put("carNum", oilCode);
        pars.put("oilGunID", oilGun);
        pars.put("roleId", PreManagerCustom.instance(context).getCUSTOM_ROLE() + "");
        order.setPars(pars);
        String paramsBeforeEncrypt = "网络请求加密之前的参数:" + new com.google.gson.Gson().toJson(order);
        IRequest request = new AppPayRequest(context, order);
        // Id 103 is the value the callbacks match to route the reply to showPayResult or
        // showPayError.
        request.setRequestId(103);
        dataSource.post(request, this);

    }

    @Override
    public void queryStaff(DataTableRequest dataRequest) {

        // Module 77 and request id 77 coincide; the id routes replies to showStaff or
        // showStaffError.
        IRequest request = new OperateRequest<>(context, 77, OperationType.Select.intValue(),0,10, dataRequest);
        request.setRequestId(77);
        dataSource.post(request,this);
    }

    @Override
    public void queryGoodsTypes(DataTableRequest dataRequest) {

        // Module 53 with request id 53; replies go to showGoodsTypes or showError.
        IRequest request = new OperateRequest<>(context, 53, OperationType.Select.intValue(),0,10, dataRequest);
        request.setRequestId(53);
        dataSource.post(request,this);
    }

    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void onFailure(int requestId, int status, Throwable e) {
        // Every failure gets the same network message, sent to the listener method that matches
        // the request; other ids are ignored.
        if (requestId == 53) listener.showError("网络错误，请稍后再试");
        else if (requestId == 103) listener.showPayError("网络错误，请稍后再试");
        else if (requestId == 77) listener.showStaffError("网络错误，请稍后再试");


    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> result) {
        // The server's description is forwarded unchanged, even when it is null.
        if (requestId == 53) listener.showError(result.getDesc());

        else if (requestId == 103) {
            // A pay error is shown only when the server gave a description; a null one leaves the
            // listener with no callback.
            if (result.getDesc() != null) listener.showPayError(result.getDesc());

        } else if (requestId == 77) listener.showStaffError(result.getDesc());


    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> result) {
        String message = "onSuccess: " + result;
        if (requestId == 53) {
            ModelData modelData = (ModelData) result.data;
            if (result.getCode() != 0) {
                List<HashMap<String, String>> rowList = modelData.getRowList();
                // Rows are shown only when both the total count and the returned list are
                // non-empty; otherwise the listener hears nothing.
                if (modelData.getTotalRows() > 0 && rowList.size() > 0) {
                    listener.showGoodsTypes(rowList);
                }
            }
        } else if (requestId == 103) {
            // String.valueOf turns a null payload into the text "null" instead of passing null.
            listener.showPayResult(result.getDesc(), String.valueOf(result.getData()));
        } else if (requestId == 77) {
            ModelData data = (ModelData) result.getData();
            List<HashMap<String, String>> rowList = data.getRowList();
            // Unlike the goods branch, only the returned row list is checked; an empty list
            // produces no callback.
            if (rowList.size() > 0) listener.showStaff(rowList);
        }
    }

    /**
     * Empty results produce no listener callback for any request.
     */
    @Override
    public void onNodata(int requestId, ApiResult<Object> result) {

    }
}
