/*
 * Holds one bill or order record as a Serializable bean whose values are all strings, apart from
 * child, a list of string-to-string maps. Every field is public and has a getter and setter, so
 * field access and accessors share the same storage. No value is parsed, checked or derived here.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Java serialization of the bean succeeds only if the List assigned to child is itself
 * serializable, as ArrayList is; the maps inside are HashMaps of strings, which are serializable.
 */
public class OrderBillBean implements Serializable {
    /**
     * Amounts such as CONSUME_AFTER_AMOUNT and CONSUME_PAY_AMOUNT are kept as text, so any sum or
     * comparison must parse them first and handle null or malformed values.
     */
    public String CONSUME_AFTER_AMOUNT;
    public String CONSUME_BILL_AMOUNT;
    public String CONSUME_BILL_CODE;
    public String CONSUME_CARD_CODE;
    public String CONSUME_CARD_ID;
    public String CONSUME_CAR_CODE;
    public String CONSUME_PAY_AMOUNT;
    /**
     * CONSUME_TIME is a raw string, so ordering bills by time needs parsing outside this class.
     */
    public String CONSUME_TIME;
    public String PAY_TYPE_NAME;
    public String GROUP_NAME;
    public String SHOP_SALES_NAME;
    /**
     * child is null until setMapList or a direct assignment provides a list.
     */
    public List<HashMap<String, String>> child;

    public String good_name;
    public String status_name;

    /**
     * The accessors for good_nums sit above its declaration; Java allows this because the order of
     * fields in a class does not affect access from methods.
     */
    public String getGood_nums() {
        return good_nums;
    }

    public void setGood_nums(String good_nums) {
        this.good_nums = good_nums;
    }

    public String good_nums;

    /**
     * good_price and good_nums are strings too, so a line total needs both parsed; for example "2"
     * and "3.50" give 7.00.
     */
    public String good_price;
    public String mc_id;
    public String order_id;
    public String status;
    public String unit;

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getGood_price() {
        return good_price;
    }

    public void setGood_price(String good_price) {
        this.good_price = good_price;
    }

    public String getMc_id() {
        return mc_id;
    }

    public void setMc_id(String mc_id) {
        this.mc_id = mc_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
    /**
     * This accessor pair is named mapList but reads and writes the child field, so both names
     * refer to one list, stored by reference without a copy.
     */
    public List<HashMap<String, String>> getMapList() {
        return child;
    }
    public void setMapList(List<HashMap<String, String>> mapList) {
        this.child = mapList;
    }


    public String getCONSUME_AFTER_AMOUNT() {
        return CONSUME_AFTER_AMOUNT;
    }

    public void setCONSUME_AFTER_AMOUNT(String CONSUME_AFTER_AMOUNT) {
        this.CONSUME_AFTER_AMOUNT = CONSUME_AFTER_AMOUNT;
    }

    public String getCONSUME_BILL_AMOUNT() {
        return CONSUME_BILL_AMOUNT;
    }

    public void setCONSUME_BILL_AMOUNT(String CONSUME_BILL_AMOUNT) {
        this.CONSUME_BILL_AMOUNT = CONSUME_BILL_AMOUNT;
    }

    public String getCONSUME_BILL_CODE() {
        return CONSUME_BILL_CODE;
    }

    public void setCONSUME_BILL_CODE(String CONSUME_BILL_CODE) {
        this.CONSUME_BILL_CODE = CONSUME_BILL_CODE;
    }

    public String getCONSUME_CARD_CODE() {
        return CONSUME_CARD_CODE;
    }

    public void setCONSUME_CARD_CODE(String CONSUME_CARD_CODE) {
        this.CONSUME_CARD_CODE = CONSUME_CARD_CODE;
    }

    public String getCONSUME_CARD_ID() {
        return CONSUME_CARD_ID;
    }

    public void setCONSUME_CARD_ID(String CONSUME_CARD_ID) {
        this.CONSUME_CARD_ID = CONSUME_CARD_ID;
    }

    public String getCONSUME_CAR_CODE() {
        return CONSUME_CAR_CODE;
    }

    public void setCONSUME_CAR_CODE(String CONSUME_CAR_CODE) {
        this.CONSUME_CAR_CODE = CONSUME_CAR_CODE;
    }

    public String getCONSUME_PAY_AMOUNT() {
        return CONSUME_PAY_AMOUNT;
    }

    public void setCONSUME_PAY_AMOUNT(String CONSUME_PAY_AMOUNT) {
        this.CONSUME_PAY_AMOUNT = CONSUME_PAY_AMOUNT;
    }

    public String getCONSUME_TIME() {
        return CONSUME_TIME;
    }

    public void setCONSUME_TIME(String CONSUME_TIME) {
        this.CONSUME_TIME = CONSUME_TIME;
    }
    public String getPAY_TYPE_NAME() {
        return PAY_TYPE_NAME;
    }

    public void setPAY_TYPE_NAME(String PAY_TYPE_NAME) {
        this.PAY_TYPE_NAME = PAY_TYPE_NAME;
    }

    public String getGROUP_NAME() {
        return GROUP_NAME;
    }

    public void setGROUP_NAME(String GROUP_NAME) {
        this.GROUP_NAME = GROUP_NAME;
    }
    public String getSHOP_SALES_NAME() {
        return SHOP_SALES_NAME;
    }

    public void setSHOP_SALES_NAME(String SHOP_SALES_NAME) {
        this.SHOP_SALES_NAME = SHOP_SALES_NAME;
    }
}
