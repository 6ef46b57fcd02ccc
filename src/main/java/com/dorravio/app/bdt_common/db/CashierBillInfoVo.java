/*
 * Holds one cashier bill as a flat set of public fields covering amounts, codes, award values and
 * one line of goods detail, plus a pk map, each with a getter and setter that read or write it
 * directly. No method computes or checks anything, so totals such as ORDER_TOTAL_PRICE are never
 * derived from other fields here and stay whatever was stored. Uppercase and lowercase field
 * groups sit side by side as separate storage, and Java serialization writes all of them, the map
 * included.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

public class CashierBillInfoVo implements Serializable {

    /**
     * award_price is a String while the other award values below are doubles, so it must be parsed
     * before being combined with them.
     */
    public String award_price;

    /**
     * Doubles are binary floating point: adding 0.1 and 0.2 gives 0.30000000000000004, so sums of
     * these amounts can differ from decimal totals in the last digits.
     */
    public double BDT_AWARD_SCORE;
    public int CLIENT_TYPE_ID;
    public double CONSUME_AFTER_AMOUNT;
    /**
     * This score is text while CONSUME_AFTER_AMOUNT is a double, so the two need different
     * handling before any arithmetic joins them.
     */
    public String CONSUME_AFTER_SCROE;
    public double CONSUME_BILL_AMOUNT;
    public String CONSUME_BILL_CODE;
    /**
     * int status and type fields default to 0, so a bill with an unset CONSUME_BILL_STATUS cannot
     * be told from one set to 0; the same holds for CONSUME_TYPE, PAY_TYPE_ID and REDPACK_FLAG.
     */
    public int CONSUME_BILL_STATUS;
    public String CONSUME_CARD_CODE;
    public int CONSUME_CARD_ID;
    public String CONSUME_CAR_CODE;
    public double CONSUME_COUPON_AMOUNT;
    public String CONSUME_COUPON_NUM;
    /**
     * CONSUME_DATE_ID is a String and consume_date_id below is an int; Java is case sensitive, so
     * they are two fields with separate accessors, getCONSUME_DATE_ID and getConsume_date_id, and
     * setting one leaves the other untouched.
     */
    public String CONSUME_DATE_ID;
    public int CONSUME_ID;
    public double CONSUME_PAY_AMOUNT;
    public String CONSUME_TIME;
    public int CONSUME_TYPE;
    public String CONSUME_USERSCORE;
    public String CONSUME_USERSCORE_AMOUNT;
    public String CONSUME_UUID;
    public int GROUP_ID;
    public String GROUP_NAME;
    public String GROUP_TEL;
    /**
     * Stored as one String each; this class never splits or counts their contents.
     */
    public String GUN_GOOD_NUMS;
    public String GUN_IDS;
    /**
     * Stored, not computed: nothing here keeps it equal to good_nums times good_price or to any
     * sum of the payment fields.
     */
    public double ORDER_TOTAL_PRICE;
    public int PAY_TYPE_ID;
    public String PAY_TYPE_NAME;
    public double REDPACK_AMOUNT;
    public int REDPACK_FLAG;
    public double SHOP_AWARD_AMOUNT;
    public double SHOP_AWARD_SCORE;
    public int SHOP_ID;
    public String SHOP_SALES_NAME;
    public String STATION_NAME;
    public String THIRD_BILL_CODE;
    public double TOTAL_AWARD_AMOUNT;
    public double TOTAL_AWARD_SCORE;

    /**
     * The lowercase fields from here are separate storage from the uppercase ones; no accessor
     * copies a value between them, for example between create_time and CONSUME_TIME.
     */
    public int consume_date_id;
    public int detail_id;
    public String good_name;
    public double good_nums;
    public double good_price;
    public int status_id;
    public String status_name;
    /**
     * Stored as given: with good_nums 2.5 and good_price 8.0 nothing here sets it to 20.0, so a
     * caller wanting that product computes and sets it.
     */
    public double total_price;
    /**
     * Text with no parsing; string order matches time order only when every value shares one
     * fixed-width layout.
     */
    public String create_time;

    /**
     * getPk returns this same map and setPk keeps the caller's map, so edits through either
     * reference are visible in both; it stays null until set.
     */
    public HashMap<String,Integer> pk;

    /**
     * Accessors for the lowercase fields come first, then the uppercase ones, then award_price and
     * pk; every pair passes values straight through.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Under JavaBeans introspection this getter maps to property consume_date_id, distinct from
     * CONSUME_DATE_ID, whose name stays unchanged because its first two letters are uppercase.
     */
    public int getConsume_date_id() {
        return consume_date_id;
    }

    public void setConsume_date_id(int consume_date_id) {
        this.consume_date_id = consume_date_id;
    }

    public int getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(int detail_id) {
        this.detail_id = detail_id;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public double getGood_nums() {
        return good_nums;
    }

    public void setGood_nums(double good_nums) {
        this.good_nums = good_nums;
    }

    public double getGood_price() {
        return good_price;
    }

    public void setGood_price(double good_price) {
        this.good_price = good_price;
    }

    public int getStatus_id() {
        return status_id;
    }

    public void setStatus_id(int status_id) {
        this.status_id = status_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    /**
     * Setters on double fields take any double, including negative values, NaN and infinity,
     * without a check.
     */
    public double getBDT_AWARD_SCORE() {
        return BDT_AWARD_SCORE;
    }

    public void setBDT_AWARD_SCORE(double BDT_AWARD_SCORE) {
        this.BDT_AWARD_SCORE = BDT_AWARD_SCORE;
    }

    public int getCLIENT_TYPE_ID() {
        return CLIENT_TYPE_ID;
    }

    public void setCLIENT_TYPE_ID(int CLIENT_TYPE_ID) {
        this.CLIENT_TYPE_ID = CLIENT_TYPE_ID;
    }

    public double getCONSUME_AFTER_AMOUNT() {
        return CONSUME_AFTER_AMOUNT;
    }

    public void setCONSUME_AFTER_AMOUNT(double CONSUME_AFTER_AMOUNT) {
        this.CONSUME_AFTER_AMOUNT = CONSUME_AFTER_AMOUNT;
    }

    public String getCONSUME_AFTER_SCROE() {
        return CONSUME_AFTER_SCROE;
    }

    public void setCONSUME_AFTER_SCROE(String CONSUME_AFTER_SCROE) {
        this.CONSUME_AFTER_SCROE = CONSUME_AFTER_SCROE;
    }

    public double getCONSUME_BILL_AMOUNT() {
        return CONSUME_BILL_AMOUNT;
    }

    public void setCONSUME_BILL_AMOUNT(double CONSUME_BILL_AMOUNT) {
        this.CONSUME_BILL_AMOUNT = CONSUME_BILL_AMOUNT;
    }

    public String getCONSUME_BILL_CODE() {
        return CONSUME_BILL_CODE;
    }

    public void setCONSUME_BILL_CODE(String CONSUME_BILL_CODE) {
        this.CONSUME_BILL_CODE = CONSUME_BILL_CODE;
    }

    public int getCONSUME_BILL_STATUS() {
        return CONSUME_BILL_STATUS;
    }

    public void setCONSUME_BILL_STATUS(int CONSUME_BILL_STATUS) {
        this.CONSUME_BILL_STATUS = CONSUME_BILL_STATUS;
    }

    public String getCONSUME_CARD_CODE() {
        return CONSUME_CARD_CODE;
    }

    public void setCONSUME_CARD_CODE(String CONSUME_CARD_CODE) {
        this.CONSUME_CARD_CODE = CONSUME_CARD_CODE;
    }

    public int getCONSUME_CARD_ID() {
        return CONSUME_CARD_ID;
    }

    public void setCONSUME_CARD_ID(int CONSUME_CARD_ID) {
        this.CONSUME_CARD_ID = CONSUME_CARD_ID;
    }

    public String getCONSUME_CAR_CODE() {
        return CONSUME_CAR_CODE;
    }

    public void setCONSUME_CAR_CODE(String CONSUME_CAR_CODE) {
        this.CONSUME_CAR_CODE = CONSUME_CAR_CODE;
    }

    public double getCONSUME_COUPON_AMOUNT() {
        return CONSUME_COUPON_AMOUNT;
    }

    public void setCONSUME_COUPON_AMOUNT(double CONSUME_COUPON_AMOUNT) {
        this.CONSUME_COUPON_AMOUNT = CONSUME_COUPON_AMOUNT;
    }

    public String getCONSUME_COUPON_NUM() {
        return CONSUME_COUPON_NUM;
    }

    public void setCONSUME_COUPON_NUM(String CONSUME_COUPON_NUM) {
        this.CONSUME_COUPON_NUM = CONSUME_COUPON_NUM;
    }

    public String getCONSUME_DATE_ID() {
        return CONSUME_DATE_ID;
    }

    public void setCONSUME_DATE_ID(String CONSUME_DATE_ID) {
        this.CONSUME_DATE_ID = CONSUME_DATE_ID;
    }

    public int getCONSUME_ID() {
        return CONSUME_ID;
    }

    public void setCONSUME_ID(int CONSUME_ID) {
        this.CONSUME_ID = CONSUME_ID;
    }

    public double getCONSUME_PAY_AMOUNT() {
        return CONSUME_PAY_AMOUNT;
    }

    public void setCONSUME_PAY_AMOUNT(double CONSUME_PAY_AMOUNT) {
        this.CONSUME_PAY_AMOUNT = CONSUME_PAY_AMOUNT;
    }

    public String getCONSUME_TIME() {
        return CONSUME_TIME;
    }

    public void setCONSUME_TIME(String CONSUME_TIME) {
        this.CONSUME_TIME = CONSUME_TIME;
    }

    public int getCONSUME_TYPE() {
        return CONSUME_TYPE;
    }

    public void setCONSUME_TYPE(int CONSUME_TYPE) {
        this.CONSUME_TYPE = CONSUME_TYPE;
    }

    public String getCONSUME_USERSCORE() {
        return CONSUME_USERSCORE;
    }

    public void setCONSUME_USERSCORE(String CONSUME_USERSCORE) {
        this.CONSUME_USERSCORE = CONSUME_USERSCORE;
    }

    /**
     * CONSUME_USERSCORE and CONSUME_USERSCORE_AMOUNT are text, unlike CONSUME_PAY_AMOUNT, so they
     * need parsing before arithmetic with the double amounts.
     */
    public String getCONSUME_USERSCORE_AMOUNT() {
        return CONSUME_USERSCORE_AMOUNT;
    }

    public void setCONSUME_USERSCORE_AMOUNT(String CONSUME_USERSCORE_AMOUNT) {
        this.CONSUME_USERSCORE_AMOUNT = CONSUME_USERSCORE_AMOUNT;
    }

    public String getCONSUME_UUID() {
        return CONSUME_UUID;
    }

    public void setCONSUME_UUID(String CONSUME_UUID) {
        this.CONSUME_UUID = CONSUME_UUID;
    }

    public int getGROUP_ID() {
        return GROUP_ID;
    }

    public void setGROUP_ID(int GROUP_ID) {
        this.GROUP_ID = GROUP_ID;
    }

    public String getGROUP_NAME() {
        return GROUP_NAME;
    }

    public void setGROUP_NAME(String GROUP_NAME) {
        this.GROUP_NAME = GROUP_NAME;
    }

    public String getGROUP_TEL() {
        return GROUP_TEL;
    }

    public void setGROUP_TEL(String GROUP_TEL) {
        this.GROUP_TEL = GROUP_TEL;
    }

    public String getGUN_GOOD_NUMS() {
        return GUN_GOOD_NUMS;
    }

    public void setGUN_GOOD_NUMS(String GUN_GOOD_NUMS) {
        this.GUN_GOOD_NUMS = GUN_GOOD_NUMS;
    }

    public String getGUN_IDS() {
        return GUN_IDS;
    }

    public void setGUN_IDS(String GUN_IDS) {
        this.GUN_IDS = GUN_IDS;
    }

    public double getORDER_TOTAL_PRICE() {
        return ORDER_TOTAL_PRICE;
    }

    public void setORDER_TOTAL_PRICE(double ORDER_TOTAL_PRICE) {
        this.ORDER_TOTAL_PRICE = ORDER_TOTAL_PRICE;
    }

    public int getPAY_TYPE_ID() {
        return PAY_TYPE_ID;
    }

    public void setPAY_TYPE_ID(int PAY_TYPE_ID) {
        this.PAY_TYPE_ID = PAY_TYPE_ID;
    }

    public String getPAY_TYPE_NAME() {
        return PAY_TYPE_NAME;
    }

    public void setPAY_TYPE_NAME(String PAY_TYPE_NAME) {
        this.PAY_TYPE_NAME = PAY_TYPE_NAME;
    }

    /**
     * REDPACK_AMOUNT and REDPACK_FLAG are independent fields; setting the flag does not change the
     * amount, nor the reverse.
     */
    public double getREDPACK_AMOUNT() {
        return REDPACK_AMOUNT;
    }

    public void setREDPACK_AMOUNT(double REDPACK_AMOUNT) {
        this.REDPACK_AMOUNT = REDPACK_AMOUNT;
    }

    public int getREDPACK_FLAG() {
        return REDPACK_FLAG;
    }

    public void setREDPACK_FLAG(int REDPACK_FLAG) {
        this.REDPACK_FLAG = REDPACK_FLAG;
    }

    public double getSHOP_AWARD_AMOUNT() {
        return SHOP_AWARD_AMOUNT;
    }

    public void setSHOP_AWARD_AMOUNT(double SHOP_AWARD_AMOUNT) {
        this.SHOP_AWARD_AMOUNT = SHOP_AWARD_AMOUNT;
    }

    public double getSHOP_AWARD_SCORE() {
        return SHOP_AWARD_SCORE;
    }

    public void setSHOP_AWARD_SCORE(double SHOP_AWARD_SCORE) {
        this.SHOP_AWARD_SCORE = SHOP_AWARD_SCORE;
    }

    public int getSHOP_ID() {
        return SHOP_ID;
    }

    public void setSHOP_ID(int SHOP_ID) {
        this.SHOP_ID = SHOP_ID;
    }

    public String getSHOP_SALES_NAME() {
        return SHOP_SALES_NAME;
    }

    public void setSHOP_SALES_NAME(String SHOP_SALES_NAME) {
        this.SHOP_SALES_NAME = SHOP_SALES_NAME;
    }

    public String getSTATION_NAME() {
        return STATION_NAME;
    }

    public void setSTATION_NAME(String STATION_NAME) {
        this.STATION_NAME = STATION_NAME;
    }

    public String getTHIRD_BILL_CODE() {
        return THIRD_BILL_CODE;
    }

    public void setTHIRD_BILL_CODE(String THIRD_BILL_CODE) {
        this.THIRD_BILL_CODE = THIRD_BILL_CODE;
    }

    public double getTOTAL_AWARD_AMOUNT() {
        return TOTAL_AWARD_AMOUNT;
    }

    public void setTOTAL_AWARD_AMOUNT(double TOTAL_AWARD_AMOUNT) {
        this.TOTAL_AWARD_AMOUNT = TOTAL_AWARD_AMOUNT;
    }

    public double getTOTAL_AWARD_SCORE() {
        return TOTAL_AWARD_SCORE;
    }

    public void setTOTAL_AWARD_SCORE(double TOTAL_AWARD_SCORE) {
        this.TOTAL_AWARD_SCORE = TOTAL_AWARD_SCORE;
    }

    public String getAward_price() {
        return award_price;
    }

    public void setAward_price(String award_price) {
        this.award_price = award_price;
    }

    public HashMap<String, Integer> getPk() {
        return pk;
    }

    public void setPk(HashMap<String, Integer> pk) {
        this.pk = pk;
    }
}
