/*
 * Serializable cart holding the goods being bought and the coupon IDs applied to the cart as a
 * whole, kept separate from the per-item coupons in GoodItem.
 */
package app.pay;

import java.io.Serializable;
import java.util.List;

public class Cart implements Serializable {
    public static final long serialVersionUID = 1L;
    public List<GoodItem> goodList;
    public List<Integer> couponIDS;

    public List<Integer> getCouponIDS() {
        return couponIDS;
    }

    public List<GoodItem> getGoodList() {
        return goodList;
    }

    public void setCouponIDS(List<Integer> couponIDS) {
        this.couponIDS = couponIDS;
    }

    public void setGoodList(List<GoodItem> goodList) {
        this.goodList = goodList;
    }
}
