/*
 * Both requests turn the caller's map into one JSON string under par and POST it to the same
 * endpoint, then let DialogJsonCallback do its base handling before each override routes the body
 * to the OrderBillCallback. Success and no-data results go to the show methods, failures to the
 * matching error method with the failure text. The bill query passes results through a filter that
 * drops empty bills, so polling an unpaid code produces no callback at all.
 */
package app.orderbill;

import android.app.Activity;

import com.dorravio.app.bdt_common.db.WJOrderBillVo;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

import model.ApiResponse;
import network.DialogJsonCallback;

/**
 * Pay-code page requests to the card service's pubInterface: the pay status poll, which hands on
 * a paid bill, and the pay code itself. The service may answer with data under the success code
 * or under the no-data code, so both hand the data on when there is some.
 */
public class OrderBillPresenter implements OrderBillView {
    /**
     * Shared by both requests; the posted parameters, not the path, decide which operation the
     * service runs.
     */
    public static final String PUB_INTERFACE_URL = "https://app.cardpay.example/app/pubInterface";

    public Activity activity;
    public OrderBillCallback callback;

    public OrderBillPresenter(Activity activity, OrderBillCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void queryOrderBill(HashMap<String, String> params) {
        OkGo.<ApiResponse<WJOrderBillVo>>post(PUB_INTERFACE_URL)
                .params("par", new Gson().toJson(params))
                .execute(new DialogJsonCallback<ApiResponse<WJOrderBillVo>>(activity, false) {
                    @Override
                    public void onSuccess(Response<ApiResponse<WJOrderBillVo>> response, String desc) {
                        // The base handling runs first, and only then is the bill passed on.
                        super.onSuccess(response, desc);
                        // showOrderBill drops a missing bill or one with no inner data, so an
                        // unpaid code reaches neither callback method.
                        showOrderBill(response.body().data);
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse<WJOrderBillVo>> response, String desc) {
                        super.onSuccessNotData(response, desc);
                        // A no-data answer can still carry a bill, so it goes through the same
                        // filter as a success.
                        showOrderBill(response.body().data);
                    }

                    @Override
                    public void onFail(int code, String desc) {
                        super.onFail(code, desc);
                        // Only failures reach showOrderBillError; an unpaid code stays silent.
                        callback.showOrderBillError(desc);
                    }
                });
    }

    private void showOrderBill(WJOrderBillVo orderBill) {
        // No bill yet means the code has not been paid.
        if (orderBill != null && orderBill.getData() != null) {
            // Reached only when both the wrapper and its inner data are present.
            callback.showOrderBill(orderBill);
        }
    }

    @Override
    public void requestPubData(HashMap<String, String> params) {
        OkGo.<ApiResponse<HashMap<String, String>>>post(PUB_INTERFACE_URL)
                .params("par", new Gson().toJson(params))
                .execute(new DialogJsonCallback<ApiResponse<HashMap<String, String>>>(activity, false) {
                    @Override
                    public void onSuccess(Response<ApiResponse<HashMap<String, String>>> response, String desc) {
                        super.onSuccess(response, desc);
                        // The success path hands on data as it is, even null, whereas the no-data
                        // path below checks for null first.
                        callback.showDataMap(response.body().data);
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse<HashMap<String, String>>> response, String desc) {
                        super.onSuccessNotData(response, desc);
                        if (response.body().data != null) {
                            callback.showDataMap(response.body().data);
                        }
                    }

                    @Override
                    public void onFail(int code, String desc) {
                        super.onFail(code, desc);
                        // Failures of this request go to showDataError, kept apart from the bill
                        // poll's errors.
                        callback.showDataError(desc);
                    }
                });
    }
}
