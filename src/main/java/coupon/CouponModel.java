package coupon;

import android.app.Activity;
import android.content.Context;

import com.dorravio.app.bdt_common.db.CouponsVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

import kh.e_2;
import network.JsonCallback2;
import response.ResponseData;
import tb.f_2;

/**
 * Loads the current customer's coupons, filtered by state, and reports them to the listener.
 */
public class CouponModel implements CouponRepository {

    public Context context;
    public CouponRepository.CouponListener listener;
    public e_2 callback;

    /**
     * context must be an Activity: each load casts it for the callback, throwing
     * ClassCastException otherwise.
     */
    public CouponModel(Context context, CouponRepository.CouponListener listener, e_2 callback) {
        this.context = context;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void loadCouponsByState(int[] state) {
        HashMap<String, Object> params = new HashMap<>();
        // The stored customer ID must be numeric; parseInt throws NumberFormatException otherwise,
        // before any request is sent.
        params.put("customId", Integer.parseInt(PreManagerCustom.instance(context).getCustomID()));
        params.put("state", state);
        ((ub.b_2) ib.b_2.h("https://app.example/market/coupon/getCustomCouponListByState"))
                .params("par", new com.google.gson.Gson().toJson(params))
                .execute(new JsonCallback2<ResponseData<List<CouponsVo>>>((Activity) context, false, callback) {
                    @Override
                    public void onFail(int code, String error) {
                        ToastUtil.showToast(mContext, error);
                    }

                    @Override
                    public void onSuccess(f_2<ResponseData<List<CouponsVo>>> response, String message) {
                        super.onSuccess(response, message);

                        List<CouponsVo> list = response.a().getData();
                        // On success a null list is dropped; listeners get null only from
                        // onSuccessNotData.
                        if (list != null) {
                            listener.onCouponsLoaded(list);
                        }
                    }

                    @Override
                    public void onSuccessNotData(f_2<ResponseData<List<CouponsVo>>> response, String message) {
                        super.onSuccessNotData(response, message);
                        listener.onCouponsLoaded(null);
                    }

                });
    }
}
