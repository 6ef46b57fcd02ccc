/*
 * Loads the signed-in customer's coupons for the given states with one GET request and reports the
 * result to the listener. The request sends a single "par" query parameter holding the JSON of the
 * customer id and the states. The response is handled by a JsonCallback2 that receives the context
 * as an Activity and the status-layout manager.
 */
package coupon;

import android.app.Activity;
import android.content.Context;

import com.dorravio.app.bdt_common.db.CouponsVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

import com.bakumon.statuslayoutmanager.library.StatusLayoutManager;
import network.JsonCallback2;
import model.ResponseData;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

public class CouponModel implements CouponRepository {

    public Context context;
    public CouponRepository.CouponListener listener;
    public StatusLayoutManager callback;

    /**
     * The context must be an Activity, because the request callback casts it to one.
     */
    public CouponModel(Context context, CouponRepository.CouponListener listener, StatusLayoutManager callback) {
        this.context = context;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void loadCouponsByState(int[] state) {
        HashMap<String, Object> params = new HashMap<>();
        // The custom ID is stored as a string and parsed here. A non-numeric ID throws
        // NumberFormatException before any request is made.
        params.put("customId", Integer.parseInt(PreManagerCustom.instance(context).getCustomID()));
        // The array serializes as a JSON list. For example, id 42 with states {0, 1} becomes one
        // object with customId 42 and state [0,1], in whatever key order the HashMap yields.
        params.put("state", state);
        ((GetRequest) OkGo.get("https://app.example/market/coupon/getCustomCouponListByState"))
                .params("par", new com.google.gson.Gson().toJson(params))
                .execute(new JsonCallback2<ResponseData<List<CouponsVo>>>((Activity) context, false, callback) {
                    @Override
                    public void onFail(int code, String error) {
                        // Failures show the error text as a toast, and the listener is not called.
                        ToastUtil.showToast(mContext, error);
                    }

                    @Override
                    public void onSuccess(Response<ResponseData<List<CouponsVo>>> response, String message) {
                        super.onSuccess(response, message);

                        List<CouponsVo> list = response.body().getData();
                        // When the body carries null data, the listener is not called at all; an
                        // empty list is still passed on.
                        if (list != null) {
                            listener.onCouponsLoaded(list);
                        }
                    }

                    @Override
                    public void onSuccessNotData(Response<ResponseData<List<CouponsVo>>> response, String message) {
                        super.onSuccessNotData(response, message);
                        // The no-data path reports null, so the listener must handle a null list.
                        listener.onCouponsLoaded(null);
                    }

                });
    }
}
