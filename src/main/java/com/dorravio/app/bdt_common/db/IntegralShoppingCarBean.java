/*
 * Holds one item entry: identity, name, image, quantities, stock, price, score, a selection flag
 * and a nested pk record. Gson is used, and PkBean relies on @SerializedName to map numeric JSON
 * keys onto Java fields. Every accessor is a plain field read or write except getGood_score, which
 * returns the score rounded to two decimals while the public field keeps the raw value.
 */
package com.dorravio.app.bdt_common.db;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class IntegralShoppingCarBean implements Serializable {

    /**
     * good_num and good_nums are separate fields with no link between them; setting one leaves the
     * other unchanged.
     */
    public int good_num;
    public int user_id;
    public double good_score;
    public int id;
    public int good_id;
    public PkBean pk;
    public String good_name;
    public int good_id_pri;
    public int good_nums;
    public String good_image0;
    /**
     * The flag is not declared transient, so it is included in both Java and Gson serialization;
     * it defaults to false.
     */
    public boolean isChecked;
    public int good_warehous;
    /**
     * The price is kept as text while good_score is a double; nothing here parses or checks the
     * price.
     */
    public String good_price;
    public String good_pay_type;
    public String seckill_flag;


    public int getGood_num() {
        return good_num;
    }

    public void setGood_num(int good_num) {
        this.good_num = good_num;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public double getGood_score() {
        // BigDecimal.valueOf takes the double's shortest decimal form, so 2.675 rounds to 2.68.
        // A NaN or infinite good_score makes this call throw NumberFormatException.
        BigDecimal b = BigDecimal.valueOf(good_score);
        // The value is set to scale 2 with HALF_UP and then converted back to double, so 3.14159
        // gives 3.14 and 0.30000000000000004 gives 0.3. The stored field is never changed, so
        // repeated calls return the same value.
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void setGood_score(double good_score) {
        this.good_score = good_score;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGood_id() {
        return good_id;
    }

    public void setGood_id(int good_id) {
        this.good_id = good_id;
    }

    public PkBean getPk() {
        return pk;
    }

    public void setPk(PkBean pk) {
        this.pk = pk;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public int getGood_id_pri() {
        return good_id_pri;
    }

    public void setGood_id_pri(int good_id_pri) {
        this.good_id_pri = good_id_pri;
    }

    public int getGood_nums() {
        return good_nums;
    }

    public void setGood_nums(int good_nums) {
        this.good_nums = good_nums;
    }

    public String getGood_image0() {
        return good_image0;
    }

    public void setGood_image0(String good_image0) {
        this.good_image0 = good_image0;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getGood_warehous() {
        return good_warehous;
    }

    public void setGood_warehous(int good_warehous) {
        this.good_warehous = good_warehous;
    }

    public String getGood_price() {
        return good_price;
    }

    public void setGood_price(String good_price) {
        this.good_price = good_price;
    }

    public String getGood_pay_type() {
        return good_pay_type;
    }

    public void setGood_pay_type(String good_pay_type) {
        this.good_pay_type = good_pay_type;
    }

    public String getSeckill_flag() {
        return seckill_flag;
    }

    public void setSeckill_flag(String seckill_flag) {
        this.seckill_flag = seckill_flag;
    }

    @Override
    public String toString() {
        // Only the fields up to good_warehous are included: good_price, good_pay_type and
        // seckill_flag are left out, and good_score is printed unrounded.
        return "IntegralShoppingCarBean{" +
                "good_num='" + good_num + '\'' +
                ", user_id=" + user_id +
                ", good_score='" + good_score + '\'' +
                ", id='" + id + '\'' +
                ", good_id='" + good_id + '\'' +
                ", pk=" + pk +
                ", good_name=" + good_name +
                ", good_id_pri=" + good_id_pri +
                ", good_nums=" + good_nums +
                ", good_image0=" + good_image0 +
                ", isChecked=" + isChecked +
                ", good_warehous=" + good_warehous +
                '}';
    }

    /**
     * A static nested class, so it can be built without an enclosing object; it holds two ints
     * whose JSON keys are the digits named in the annotations.
     */
    public static class PkBean implements Serializable {
        public int get_$1() {
            return _$1;
        }

        public void set_$1(int _$1) {
            this._$1 = _$1;
        }

        /**
         * Gson reads and writes the JSON key "1" into _$1, because a bare digit cannot be a Java
         * field name.
         */
        @SerializedName("1")
        public int _$1;
        public int get_$5() {
            return _$5;
        }

        public void set_$5(int _$5) {
            this._$5 = _$5;
        }

        @SerializedName("5")
        public int _$5;

    }
}
