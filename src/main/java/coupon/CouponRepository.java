package coupon;

import com.dorravio.app.bdt_common.db.CouponsVo;

import java.util.List;

/**
 * Contract for loading coupons by an array of states, with results delivered to a listener.
 */
public interface CouponRepository {
    interface CouponListener {
        void onCouponsLoaded(List<CouponsVo> couponsVoList);
    }

    void loadCouponsByState(int[] state);

}
