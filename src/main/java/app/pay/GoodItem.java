/*
 * Serializable record of one line in a Cart: item number, item type, a model ID, quantity bought
 * and coupon IDs for that line alone. Setters store values as given, with no checks.
 */
package app.pay;

import java.io.Serializable;
import java.util.List;

public class GoodItem implements Serializable {
    public static final long serialVersionUID = 1L;
    public int id; // '商品编号',
    public int goodType; // '商品类型',
    public int modelID;
    /**
     * A double, so fractional quantities can be stored as well as whole ones.
     */
    public double num; // '购买份数',
    /**
     * Coupons for this line only; cart-wide coupons are in Cart.couponIDS.
     */
    public List<Integer> couponIds;


    public List<Integer> getCouponIds() {
        return couponIds;
    }

    public int getGoodType() {
        return goodType;
    }

    public int getId() {
        return id;
    }

    public int getModelID() {
        return modelID;
    }

    public double getNum() {
        return num;
    }

    public void setCouponIds(List<Integer> couponIds) {
        this.couponIds = couponIds;
    }

    public void setGoodType(int goodType) {
        this.goodType = goodType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModelID(int modelID) {
        this.modelID = modelID;
    }

    public void setNum(double num) {
        this.num = num;
    }
}
