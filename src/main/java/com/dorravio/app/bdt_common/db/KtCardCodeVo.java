/*
 * Carries one card's figures between the card queries and the screens, as data only. Balance and
 * totals of money or score are double, while counts and the class and status codes are int.
 * Identifiers, times, image references and several other values stay as strings exactly as set.
 * Being Serializable, an instance can travel in an Intent or Bundle extra.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

/**
 * One member card of the customer as the card queries return it. IS_CHECK ("1"/"0") and CHECK
 * are the picking state of the card lists; the server does not send them.
 */
public class KtCardCodeVo implements Serializable {
    /**
     * Fixed so serialized cards stay readable while the fields change; changing it makes older
     * serialized forms fail to read.
     */
    public static final long serialVersionUID = 1L;
    public String CARD_ID;
    public String CARD_CODE;
    /**
     * An int code, so it is compared as a number, not as text.
     */
    public int CARD_CLASS;
    public String CARD_CLASS_IMG;
    public String CARD_CLASS_COLOR;
    /**
     * A double amount, while CARD_BALANCE_SCORE beside it is a String. The score needs parsing
     * before any arithmetic, and Double.parseDouble throws NumberFormatException on non-numeric
     * text.
     */
    public double CARD_BALANCE_AMOUNT;
    public String CARD_BALANCE_SCORE;
    public String CARD_PASSWORD;
    public String CARD_ENCODE;
    public String CARD_BIND_MOBILE;
    public String CARD_BIND_CAR;
    public String CARD_BIND_DRIVER;
    /**
     * An int code whose values are not defined in this class.
     */
    public int CARD_STATUS;
    /**
     * CARD_TOTAL_RECHARGE, CARD_TOTAL_CONSUME and CARD_TOTAL_SCORE are double running totals, not
     * counts.
     */
    public double CARD_TOTAL_RECHARGE;
    public double CARD_TOTAL_CONSUME;
    public double CARD_TOTAL_SCORE;
    /**
     * Both times are kept as strings, so any date comparison or arithmetic needs parsing first.
     */
    public String LAST_CONSUME_TIME;
    public String LAST_RECHARGE_TIME;
    public String GROUP_ID;
    public String GROUP_NAME;
    public String GROUP_NAME32;
    public String CUSTOM_ID;
    /**
     * IS_CHECK and CHECK are independent fields: setting one does not update the other. Code that
     * changes the selection must keep both in step wherever both are read. A new instance starts
     * with IS_CHECK null and CHECK false.
     */
    public String IS_CHECK;
    public boolean CHECK;
    /**
     * An int count that differs from the double CARD_TOTAL_CONSUME only by the final S, so the two
     * are easy to mix up.
     */
    public int CARD_TOTAL_CONSUMES;
    /**
     * Likewise an int count, distinct from the double total CARD_TOTAL_RECHARGE.
     */
    public int CARD_TOTAL_RECHARGES;
    /**
     * A double total like the other CARD_TOTAL_ amounts.
     */
    public double CARD_TOTAL_AWARD;
    public String LAST_CONSUME_BILL;
    public String CLASS_RECHARGE_IMG;
    public String CLASS_SCAN_IMG;

    public String getCARD_ID() {
        return CARD_ID;
    }

    /**
     * Like every setter here, this one replaces the field without validation, and null is accepted
     * for each reference field.
     */
    public void setCARD_ID(String CARD_ID) {
        this.CARD_ID = CARD_ID;
    }

    public String getCARD_CODE() {
        return CARD_CODE;
    }

    public void setCARD_CODE(String CARD_CODE) {
        this.CARD_CODE = CARD_CODE;
    }

    public int getCARD_CLASS() {
        return CARD_CLASS;
    }

    public void setCARD_CLASS(int CARD_CLASS) {
        this.CARD_CLASS = CARD_CLASS;
    }

    public String getCARD_CLASS_IMG() {
        return CARD_CLASS_IMG;
    }

    public void setCARD_CLASS_IMG(String CARD_CLASS_IMG) {
        this.CARD_CLASS_IMG = CARD_CLASS_IMG;
    }

    public String getCARD_CLASS_COLOR() {
        return CARD_CLASS_COLOR;
    }

    public void setCARD_CLASS_COLOR(String CARD_CLASS_COLOR) {
        this.CARD_CLASS_COLOR = CARD_CLASS_COLOR;
    }

    public double getCARD_BALANCE_AMOUNT() {
        return CARD_BALANCE_AMOUNT;
    }

    public void setCARD_BALANCE_AMOUNT(double CARD_BALANCE_AMOUNT) {
        this.CARD_BALANCE_AMOUNT = CARD_BALANCE_AMOUNT;
    }

    public String getCARD_BALANCE_SCORE() {
        return CARD_BALANCE_SCORE;
    }

    public void setCARD_BALANCE_SCORE(String CARD_BALANCE_SCORE) {
        this.CARD_BALANCE_SCORE = CARD_BALANCE_SCORE;
    }

    public String getCARD_PASSWORD() {
        return CARD_PASSWORD;
    }

    public void setCARD_PASSWORD(String CARD_PASSWORD) {
        this.CARD_PASSWORD = CARD_PASSWORD;
    }

    public String getCARD_ENCODE() {
        return CARD_ENCODE;
    }

    public void setCARD_ENCODE(String CARD_ENCODE) {
        this.CARD_ENCODE = CARD_ENCODE;
    }

    public String getCARD_BIND_MOBILE() {
        return CARD_BIND_MOBILE;
    }

    public void setCARD_BIND_MOBILE(String CARD_BIND_MOBILE) {
        this.CARD_BIND_MOBILE = CARD_BIND_MOBILE;
    }

    public String getCARD_BIND_CAR() {
        return CARD_BIND_CAR;
    }

    public void setCARD_BIND_CAR(String CARD_BIND_CAR) {
        this.CARD_BIND_CAR = CARD_BIND_CAR;
    }

    public String getCARD_BIND_DRIVER() {
        return CARD_BIND_DRIVER;
    }

    public void setCARD_BIND_DRIVER(String CARD_BIND_DRIVER) {
        this.CARD_BIND_DRIVER = CARD_BIND_DRIVER;
    }

    public int getCARD_STATUS() {
        return CARD_STATUS;
    }

    public void setCARD_STATUS(int CARD_STATUS) {
        this.CARD_STATUS = CARD_STATUS;
    }

    public double getCARD_TOTAL_RECHARGE() {
        return CARD_TOTAL_RECHARGE;
    }

    public void setCARD_TOTAL_RECHARGE(double CARD_TOTAL_RECHARGE) {
        this.CARD_TOTAL_RECHARGE = CARD_TOTAL_RECHARGE;
    }

    public double getCARD_TOTAL_CONSUME() {
        return CARD_TOTAL_CONSUME;
    }

    public void setCARD_TOTAL_CONSUME(double CARD_TOTAL_CONSUME) {
        this.CARD_TOTAL_CONSUME = CARD_TOTAL_CONSUME;
    }

    public double getCARD_TOTAL_SCORE() {
        return CARD_TOTAL_SCORE;
    }

    public void setCARD_TOTAL_SCORE(double CARD_TOTAL_SCORE) {
        this.CARD_TOTAL_SCORE = CARD_TOTAL_SCORE;
    }

    public String getLAST_CONSUME_TIME() {
        return LAST_CONSUME_TIME;
    }

    public void setLAST_CONSUME_TIME(String LAST_CONSUME_TIME) {
        this.LAST_CONSUME_TIME = LAST_CONSUME_TIME;
    }

    public String getLAST_RECHARGE_TIME() {
        return LAST_RECHARGE_TIME;
    }

    public void setLAST_RECHARGE_TIME(String LAST_RECHARGE_TIME) {
        this.LAST_RECHARGE_TIME = LAST_RECHARGE_TIME;
    }

    public String getGROUP_ID() {
        return GROUP_ID;
    }

    public void setGROUP_ID(String GROUP_ID) {
        this.GROUP_ID = GROUP_ID;
    }

    public String getGROUP_NAME() {
        return GROUP_NAME;
    }

    public void setGROUP_NAME(String GROUP_NAME) {
        this.GROUP_NAME = GROUP_NAME;
    }

    public String getGROUP_NAME32() {
        return GROUP_NAME32;
    }

    public void setGROUP_NAME32(String GROUP_NAME32) {
        this.GROUP_NAME32 = GROUP_NAME32;
    }

    public String getCUSTOM_ID() {
        return CUSTOM_ID;
    }

    public void setCUSTOM_ID(String CUSTOM_ID) {
        this.CUSTOM_ID = CUSTOM_ID;
    }

    public String getIS_CHECK() {
        return IS_CHECK;
    }

    public void setIS_CHECK(String IS_CHECK) {
        this.IS_CHECK = IS_CHECK;
    }

    /**
     * The boolean getter uses the get prefix rather than is.
     */
    public boolean getCHECK() {
        return CHECK;
    }

    public void setCHECK(boolean CHECK) {
        this.CHECK = CHECK;
    }

    public int getCARD_TOTAL_CONSUMES() {
        return CARD_TOTAL_CONSUMES;
    }

    public void setCARD_TOTAL_CONSUMES(int CARD_TOTAL_CONSUMES) {
        this.CARD_TOTAL_CONSUMES = CARD_TOTAL_CONSUMES;
    }

    public int getCARD_TOTAL_RECHARGES() {
        return CARD_TOTAL_RECHARGES;
    }

    public void setCARD_TOTAL_RECHARGES(int CARD_TOTAL_RECHARGES) {
        this.CARD_TOTAL_RECHARGES = CARD_TOTAL_RECHARGES;
    }

    public double getCARD_TOTAL_AWARD() {
        return CARD_TOTAL_AWARD;
    }

    public void setCARD_TOTAL_AWARD(double CARD_TOTAL_AWARD) {
        this.CARD_TOTAL_AWARD = CARD_TOTAL_AWARD;
    }

    public String getLAST_CONSUME_BILL() {
        return LAST_CONSUME_BILL;
    }

    public void setLAST_CONSUME_BILL(String LAST_CONSUME_BILL) {
        this.LAST_CONSUME_BILL = LAST_CONSUME_BILL;
    }

    public String getCLASS_RECHARGE_IMG() {
        return CLASS_RECHARGE_IMG;
    }

    public void setCLASS_RECHARGE_IMG(String CLASS_RECHARGE_IMG) {
        this.CLASS_RECHARGE_IMG = CLASS_RECHARGE_IMG;
    }

    public String getCLASS_SCAN_IMG() {
        return CLASS_SCAN_IMG;
    }

    public void setCLASS_SCAN_IMG(String CLASS_SCAN_IMG) {
        this.CLASS_SCAN_IMG = CLASS_SCAN_IMG;
    }
}
