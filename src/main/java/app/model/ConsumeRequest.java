/*
 * Serializable set of string fields for one consumption entry: goods price, name and quantity,
 * group name, paid amount, and optional thirdGroup, qrcode_str, HQTGroup, consume time, bill code
 * and a business type code. Every value is kept as text, numeric or not, so parsing is left to
 * whoever reads it. The three filling constructors all set the same five core fields and differ
 * only in which optional fields they add. Anything not passed stays null until a setter or a
 * direct field write fills it.
 */
package app.model;

import java.io.Serializable;

public class ConsumeRequest implements Serializable {
    public String good_price;
    public String group_name;
    public String pay_amount;
    public String good_name;
    public String good_nums;
    public String thirdGroup;
    public String qrcode_str;
    public String HQTGroup;
    public String CONSUME_TIME;
    public String CONSUME_BILL_CODE;
    /**
     * No constructor sets this field, so it stays null unless setBusinessTypeCode fills it.
     */
    public String businessTypeCode;

    public String getBusinessTypeCode() {
        return businessTypeCode;
    }

    public String getCONSUME_BILL_CODE() {
        return CONSUME_BILL_CODE;
    }

    public String getCONSUME_TIME() {
        return CONSUME_TIME;
    }

    public String getGood_name() {
        return good_name;
    }

    public String getGood_nums() {
        return good_nums;
    }

    public String getGood_price() {
        return good_price;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getHQTGroup() {
        return HQTGroup;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getQrcode_str() {
        return qrcode_str;
    }

    public String getThirdGroup() {
        return thirdGroup;
    }

    public void setBusinessTypeCode(String businessTypeCode) {
        this.businessTypeCode = businessTypeCode;
    }

    public void setCONSUME_BILL_CODE(String CONSUME_BILL_CODE) {
        this.CONSUME_BILL_CODE = CONSUME_BILL_CODE;
    }

    public void setCONSUME_TIME(String CONSUME_TIME) {
        this.CONSUME_TIME = CONSUME_TIME;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public void setGood_nums(String good_nums) {
        this.good_nums = good_nums;
    }

    public void setGood_price(String good_price) {
        this.good_price = good_price;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setHQTGroup(String HQTGroup) {
        this.HQTGroup = HQTGroup;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setQrcode_str(String qrcode_str) {
        this.qrcode_str = qrcode_str;
    }

    public void setThirdGroup(String thirdGroup) {
        this.thirdGroup = thirdGroup;
    }

    /**
     * Leaves every field null; values arrive afterwards through setters or direct field writes.
     */
    public ConsumeRequest() {

    }

    /**
     * Core form with the five shared fields; thirdGroup, qrcode_str, HQTGroup, CONSUME_TIME,
     * CONSUME_BILL_CODE and businessTypeCode stay null.
     */
    public ConsumeRequest(String good_price, String group_name, String pay_amount, String good_name, String good_nums) {
        this.good_price = good_price;
        this.group_name = group_name;
        this.pay_amount = pay_amount;
        this.good_name = good_name;
        this.good_nums = good_nums;
    }

    /**
     * Seven strings select this form, which adds thirdGroup and qrcode_str to the core five;
     * HQTGroup, the time and the bill code stay null.
     */
    public ConsumeRequest(String good_price, String group_name, String pay_amount, String good_name, String good_nums, String thirdGroup, String qrcode_str) {
        this.good_price = good_price;
        this.group_name = group_name;
        this.pay_amount = pay_amount;
        this.good_name = good_name;
        this.good_nums = good_nums;
        this.thirdGroup = thirdGroup;
        this.qrcode_str = qrcode_str;
    }

    /**
     * Eight strings select this form, which adds HQTGroup, CONSUME_TIME and CONSUME_BILL_CODE.
     * Every parameter is a String, so only the argument count tells it apart from the
     * seven-argument form, and arguments passed in the wrong order still compile.
     */
    public ConsumeRequest(String good_price, String group_name, String pay_amount, String good_name, String good_nums, String HQTGroup,String CONSUME_TIME,String CONSUME_BILL_CODE) {
        this.good_price = good_price;
        this.group_name = group_name;
        this.pay_amount = pay_amount;
        this.good_name = good_name;
        this.good_nums = good_nums;
        this.HQTGroup = HQTGroup;
        this.CONSUME_TIME = CONSUME_TIME;
        this.CONSUME_BILL_CODE = CONSUME_BILL_CODE;
    }
}
